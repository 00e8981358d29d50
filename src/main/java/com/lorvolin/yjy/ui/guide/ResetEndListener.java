package com.lorvolin.yjy.ui.guide;

import android.view.View;

import com.lorvolin.yjy.view.animation.AnimationEndListener;

/**
 * End callback with no work; the settled top page stays in the stack.
 */
class ResetEndListener implements AnimationEndListener
{
    final PageSwitcher owner;
    ResetEndListener(PageSwitcher owner)
    {
        this.owner = owner;
    }
    @Override
    public void onAnimationFinished(View v)
    {
        return ;
    }
}
