/*
 * Clears the avatar's fade-in animation once it finishes, reaching the avatar view through the
 * download callback that started it.
 */
package com.lorvolin.yjy.account.ui;

import android.view.View;

import com.lorvolin.yjy.view.animation.AnimationEndListener;

class AvatarAnimationEndListener implements AnimationEndListener {
    final AvatarDownloadCallback downloadCallback;

    AvatarAnimationEndListener(AvatarDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onAnimationFinished(View view) {
        downloadCallback.page.avatarView.clearAnimation();
    }
}
