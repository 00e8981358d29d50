/*
 * Translate animation listener that, on end, makes the move permanent by adding the offsets to the
 * view's FrameLayout margins, then notifies the optional AnimationEndListener.
 */
package com.lorvolin.yjy.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class TranslateAnimListener implements Animation.AnimationListener {

    private final View view;
    private final int offsetX;
    private final int offsetY;
    private final AnimationEndListener listener;

    TranslateAnimListener(View view, int offsetX, int offsetY, AnimationEndListener listener) {
        this.view = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Commit the translated position to the layout margins
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The layout params must be FrameLayout.LayoutParams, or the cast above throws. For
        // example, leftMargin 20 with offsetX 100 becomes 120.
        lp.leftMargin = lp.leftMargin + offsetX;
        lp.topMargin = lp.topMargin + offsetY;
        view.setLayoutParams(lp);
        // The finished animation is detached from the view after the new margins are set and
        // before the listener is told.
        view.clearAnimation();
        if(listener != null) {
            listener.onAnimationFinished(view);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
