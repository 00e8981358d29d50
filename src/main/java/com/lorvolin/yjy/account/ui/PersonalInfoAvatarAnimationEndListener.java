/*
 * When the avatar animation ends, this clears that animation from the page's avatar view. It
 * reaches the page through the download task given at construction.
 */
package com.lorvolin.yjy.account.ui;

import android.view.View;

import com.lorvolin.yjy.view.animation.AnimationEndListener;

class PersonalInfoAvatarAnimationEndListener implements AnimationEndListener
{
    PersonalInfoAvatarAnimationEndListener(final AvatarDownloadTask downloader){ this.downloader = downloader; }
    final AvatarDownloadTask downloader;

    @Override
    public void onAnimationFinished(View animatedView)
    {
        downloader.page.avatarView.clearAnimation();
    }
}
