package com.lorvolin.yjy.activity;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

    final AppPhoneActivity activity;

    DismissClickListener2(AppPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog only; the activity is left as it is.
        dialog.dismiss();
    }
}
