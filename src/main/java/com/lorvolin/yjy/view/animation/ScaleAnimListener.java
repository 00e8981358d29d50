package com.lorvolin.yjy.view.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Scale animation listener that, on end, passes its view to the optional AnimationEndListener. A
 * null listener means nothing happens, and start and repeat are ignored.
 */
class ScaleAnimListener implements Animation.AnimationListener {

    private final AnimationEndListener listener;
    private final View view;

    ScaleAnimListener(AnimationEndListener listener, View view) {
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
