/*
 * Animation end callback used by slideBackFromRight. When the top page's slide ends, it removes
 * that page from the owner's container. It then calls onTouchStart on the removed page if it is a
 * TouchStateListener.
 */
package com.lorvolin.yjy.ui.guide;

import android.view.View;

import com.lorvolin.yjy.view.animation.AnimationEndListener;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;

class RemovePageListener implements AnimationEndListener
{
    final PageSwitcher owner;
    private final View currentView;

    RemovePageListener(PageSwitcher owner,final View currentView)
    {
        this.owner = owner;
        this.currentView = currentView;
    }

    @Override
    public void onAnimationFinished(View view)
    {
        owner.container.removeView(currentView);
        if( currentView instanceof TouchStateListener )
            ((TouchStateListener) currentView).onTouchStart();
    }
}
