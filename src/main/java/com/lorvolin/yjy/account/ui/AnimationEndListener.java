package com.lorvolin.yjy.account.ui;

import android.view.View;

class AnimationEndListener implements com.lorvolin.yjy.view.animation.AnimationEndListener
{
    AnimationEndListener(final AvatarDownloadTask downloader){ this.downloader = downloader; }
    final AvatarDownloadTask downloader;

    @Override
    public void onAnimationFinished(View animatedView)
    {
        downloader.page.avatarView.clearAnimation();
    }
}
