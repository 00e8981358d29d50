/*
 * Touch handler for the intro's enter button that raises INTRO_OUT when the finger is released.
 */
package com.lorvolin.yjy.ui.guide;

import android.view.MotionEvent;
import android.view.View;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

class EnterTouchListener implements View.OnTouchListener
{
    final GuideView guideView;

    EnterTouchListener(GuideView view)
    {
        guideView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
            ViewHelper.dispatchEvent(guideView.itemCallback, UiAction.INTRO_OUT);
            break;
        }
        // Returning true for every event consumes ACTION_DOWN, which Android requires before the
        // later ACTION_UP is delivered here.
        return true;
    }
}
