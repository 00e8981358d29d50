/*
 * Downloads the user's avatar from the image server to a local file in the background. It then
 * shows that file in the page's avatar view with a fade-in. PersonalInfoPage.loadUserInfo starts
 * it only when the file is absent.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.tool.BackgroundTask;
import com.lorvolin.yjy.tool.FileDownloader;
import com.lorvolin.yjy.view.animation.AnimationUtil;

class AvatarDownloadTask implements BackgroundTask {

    AvatarDownloadTask(PersonalInfoPage page, UserInfo user, String savePath) {
        userInfo = user;
        avatarPath = savePath;
        this.page = page;
    }

    final PersonalInfoPage page;
    private final UserInfo userInfo;
    private final String avatarPath;

    @Override
    public int doInBackground() {
        final String imgUrl = ApiClient.IMAGE_SERVER + userInfo.head;
        FileDownloader.download(avatarPath, imgUrl);
        // Always 0, and onResult ignores it, showing whatever the download left at avatarPath.
        return 0;
    }

    @Override
    public void onResult(int i) {
        AppUtils.showImage(page.avatarView, avatarPath);
        page.avatarView.startAnimation(AnimationUtil.createAlphaAnimation(
                0.0F, 1.0F, page.avatarView, new PersonalInfoAvatarAnimationEndListener(this)));
    }

}
