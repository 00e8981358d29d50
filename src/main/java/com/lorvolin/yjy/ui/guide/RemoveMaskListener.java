/*
 * Animation end callback for the page beneath in slideBackFromRight. It takes the mask out of that
 * page once its slide ends, and skips a null mask.
 */
package com.lorvolin.yjy.ui.guide;

import android.view.View;
import android.view.ViewGroup;

import com.lorvolin.yjy.view.animation.AnimationEndListener;

class RemoveMaskListener implements AnimationEndListener
{
    final PageSwitcher owner;
    private final View maskView;
    private final View previousPage;

    RemoveMaskListener( PageSwitcher owner,final View maskView,final View previousPage)
    {
        this.owner = owner;
        this.maskView = maskView;
        this.previousPage = previousPage;
    }
    @Override
    public void onAnimationFinished(View view)
    {
        if( maskView != null )
            ((ViewGroup)previousPage).removeView(maskView);
    }
}
