package com.lorvolin.yjy.ui.guide;

import android.view.View;
import android.view.ViewGroup;

import com.lorvolin.yjy.view.animation.AnimationEndListener;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;

/**
 * Does the same as DismissListener for the left slide: drops the mask, removes the top page, then
 * calls its onTouchStart.
 */
class SlideOutListener implements AnimationEndListener
{
    final PageSwitcher owner;
    private final View previousView;
    private final View maskView;
    private final View currentView;

    SlideOutListener(PageSwitcher owner ,final View previousView, final View maskView,final View currentView )
    {
        this.owner = owner;
        this.previousView = previousView;
        this.maskView = maskView;
        this.currentView = currentView;
    }
    @Override
    public void onAnimationFinished(View v)
    {
        ((ViewGroup)previousView).removeView(maskView);
        owner.container.removeView(currentView);
        if( currentView instanceof TouchStateListener )
            ((TouchStateListener) currentView).onTouchStart();
    }
}
