/*
 * Flips the stored update-notification preference when a touch on the dialog's checkbox image
 * ends, and swaps the image to match.
 */
package com.lorvolin.yjy.api;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.Prefs;

class UpdateToggleListener implements View.OnTouchListener {
    final UpdateCheckTask updateTask;

    private final ImageView toggleIcon;

    private final Prefs prefs;

    UpdateToggleListener(UpdateCheckTask updateTask, Prefs prefs, ImageView iv) {
        this.updateTask = updateTask;
        this.prefs = prefs;
        this.toggleIcon = iv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on UP or CANCEL makes each touch toggle once. Returning true for every
        // event, DOWN included, keeps the rest of the gesture coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                String update_notification = prefs.get("update.notification");

                // Mirrors showResult: any value other than "on" counts as off and becomes "on",
                // while "on" or a missing value becomes "off".
                if ((update_notification != null) && (!update_notification.equals("on"))) {
                    prefs.put("update.notification", "on", true);
                    this.toggleIcon.setBackgroundResource(R.drawable.checkbox);
                } else {
                    prefs.put("update.notification", "off", true);
                    this.toggleIcon.setBackgroundResource(R.drawable.checkbox_sect);
                }

                break;
        }

        return true;
    }
}
