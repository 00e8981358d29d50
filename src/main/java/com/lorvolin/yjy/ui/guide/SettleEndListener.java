package com.lorvolin.yjy.ui.guide;

import android.view.View;

import com.lorvolin.yjy.view.animation.AnimationEndListener;

/**
 * End callback with no work; the page beneath stays in place after settling.
 */
class SettleEndListener implements AnimationEndListener
{
    final PageSwitcher owner;

    SettleEndListener(PageSwitcher owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationFinished(View v) {

    }
}
