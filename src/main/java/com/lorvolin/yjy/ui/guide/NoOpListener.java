package com.lorvolin.yjy.ui.guide;

import android.view.View;

import com.lorvolin.yjy.view.animation.AnimationEndListener;

/**
 * End callback with no work, so dismissUpward leaves the top page in the stack.
 */
class NoOpListener implements AnimationEndListener
{
    final PageSwitcher owner;

    NoOpListener(PageSwitcher owner)
    {
        this.owner = owner;
    }
    @Override
    public void onAnimationFinished(View view)
    {
        return ;
    }
}
