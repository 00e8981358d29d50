/*
 * Downloads the user's avatar from the image server into a local file on a background task, then
 * shows that file and fades the avatar in from transparent to opaque.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.api.ApiClient;
import android.view.animation.Animation;

import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.tool.BackgroundTask;
import com.lorvolin.yjy.tool.FileDownloader;
import com.lorvolin.yjy.view.animation.AnimationUtil;

class AvatarDownloadCallback implements BackgroundTask {
    final UserCenterPage page;
    private final String path;

    AvatarDownloadCallback(UserCenterPage page, String path) {
        this.page = page;
        this.path = path;
    }

    @Override
    public int doInBackground() {
        String url = ApiClient.IMAGE_SERVER + page.user.head;
        FileDownloader.download(path, url);
        // The result code is always 0, and onResult does not read it.
        return 0;
    }

    @Override
    public void onResult(int code) {
        AppUtils.showImage(page.avatarView, path);
        Animation animation = AnimationUtil.createAlphaAnimation(0.0f, 1.0f, page.avatarView,
                new AvatarAnimationEndListener(this));
        page.avatarView.startAnimation(animation);
    }
}
