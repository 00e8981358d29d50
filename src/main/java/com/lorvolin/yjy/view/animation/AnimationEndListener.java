/*
 * Callback that is told which view an animation has finished on.
 */
package com.lorvolin.yjy.view.animation;

import android.view.View;

public interface AnimationEndListener {
    public abstract void onAnimationFinished(View view);
}
