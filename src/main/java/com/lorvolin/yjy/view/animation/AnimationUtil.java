/*
 * Builds alpha, scale and translate animations with fixed durations. Each one is wired to a
 * listener that reports the attached view to an optional AnimationEndListener when the animation
 * ends.
 */
package com.lorvolin.yjy.view.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    public static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha, View attachView, AnimationEndListener endListener) {
        final AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(350L);
        // fillAfter keeps the final alpha after the 350 ms run instead of snapping back to the
        // start value.
        anim.setFillAfter(true);
        anim.setAnimationListener(new AlphaAnimListener(endListener, attachView));
        return anim;
    }

    public static ScaleAnimation createScaleAnimation(float fromX, float toX, float fromY, float toY, View attachView, AnimationEndListener endListener) {
        // The pivot is the view's centre, taken from its current size with integer division. For
        // example, width 101 gives pivot 50, and a view not yet laid out, with width 0, scales
        // from its top-left corner.
        final ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
                (float) (attachView.getWidth() / 2),
                (float) (attachView.getHeight() / 2));
        anim.setDuration(300L);
        anim.setStartTime(0);
        anim.setFillAfter(true);
        anim.setAnimationListener(new ScaleAnimListener(endListener, attachView));
        return anim;
    }

    public static TranslateAnimation createTranslateAnimation(int deltaX, int deltaY, View attachView, AnimationEndListener endListener) {
        // There is no fillAfter here; TranslateAnimListener moves the margins instead, so the view
        // stays where the animation ends.
        final TranslateAnimation anim = new TranslateAnimation(0, (float) deltaX, 0, (float) deltaY);
        anim.setDuration(500L);
        anim.setAnimationListener(new TranslateAnimListener(attachView, deltaX, deltaY, endListener));
        return anim;
    }
}
