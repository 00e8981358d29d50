/*
 * Closes the dialog whose button was pressed, whichever button it was; the held activity is not
 * used when handling the click.
 */
package com.lorvolin.yjy.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
    final AndroidActivity activity;

    DismissClickListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        // The button index is ignored, so every button of the dialog simply closes it.
        dialogInterface.dismiss();
    }
}
