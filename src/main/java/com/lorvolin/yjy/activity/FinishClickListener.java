/*
 * Positive-button handler of AndroidActivity.showAlert: it dismisses the dialog, then finishes the
 * activity given at construction.
 */
package com.lorvolin.yjy.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	
    final AndroidActivity activity;

    FinishClickListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
