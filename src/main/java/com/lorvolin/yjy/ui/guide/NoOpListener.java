package com.lorvolin.yjy.ui.guide;

import android.view.View;

import com.lorvolin.yjy.view.animation.AnimationEndListener;

/**
 * End callback with no work: after slideUpIntoView the top page stays in the stack, and after a
 * settle the pages stay where the slide left them.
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
    }
}
