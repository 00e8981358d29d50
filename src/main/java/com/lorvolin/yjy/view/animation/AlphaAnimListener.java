/*
 * Animation listener that, when the animation ends, passes its stored view to the given
 * AnimationEndListener. A null listener makes the end do nothing, and start and repeat are
 * ignored.
 */
package com.lorvolin.yjy.view.animation;

import android.view.View;
import android.view.animation.Animation;

class AlphaAnimListener implements Animation.AnimationListener{

    private final AnimationEndListener listener;
    private final View view;

    AlphaAnimListener(AnimationEndListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(listener != null) {
            listener.onAnimationFinished(view);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
