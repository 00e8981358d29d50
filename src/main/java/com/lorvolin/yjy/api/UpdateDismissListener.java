package com.lorvolin.yjy.api;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {
    final UpdateCheckTask updateTask;

    UpdateDismissListener(UpdateCheckTask timer) {
        this.updateTask = timer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
