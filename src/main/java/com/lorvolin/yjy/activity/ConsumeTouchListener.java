/*
 * Touch listener that returns true from onTouch for every event, so the view it is attached to
 * consumes all touches.
 */
package com.lorvolin.yjy.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch event.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final AppPhoneActivity activity;

    ConsumeTouchListener(AppPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
