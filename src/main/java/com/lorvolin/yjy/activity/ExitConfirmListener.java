/*
 * Dialog button handler that dismisses the dialog, finishes the activity and then resets the
 * shared AppSession, whatever button was pressed.
 */
package com.lorvolin.yjy.activity;

import android.content.DialogInterface;

import com.lorvolin.yjy.api.AppSession;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final AppPhoneActivity activity;

    ExitConfirmListener(AppPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        AppSession.reset();
    }
}
