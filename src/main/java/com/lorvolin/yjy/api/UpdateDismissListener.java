/*
 * Closes the update dialog when its second button is pressed, with no other effect.
 */
package com.lorvolin.yjy.api;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {
    final UpdateCheckTask updateTask;

    UpdateDismissListener(UpdateCheckTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
