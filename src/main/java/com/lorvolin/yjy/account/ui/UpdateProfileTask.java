/*
 * Sends the profile update in the background and handles the reply on the UI thread. The API
 * response travels through the page's lastResult field: doInBackground stores it, onPostExecute
 * reads it, and UpdateSuccessRunnable later passes it on.
 */
package com.lorvolin.yjy.account.ui;

import android.os.AsyncTask;

import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;

class UpdateProfileTask extends AsyncTask<Void, Void, Integer> {
    UpdateProfileTask(SubmitListener owner, UserInfo userInfo, String avatarPath, String nick, String signature) {
        this.owner = owner;
        this.userInfo = userInfo;
        this.avatarPath = avatarPath;
        this.nick = nick;
        this.signature = signature;
    }

    final SubmitListener owner;
    private final String avatarPath;
    private final String nick;
    private final String signature;
    private final UserInfo userInfo;

    @Override
    protected Integer doInBackground(Void... params) {
        // genderIndex 0 maps to "0" and any other value to "1", matching the mapping in
        // loadUserInfo.
        final String sex = owner.page.genderIndex == 0 ? "0" : "1";
        final String birth = owner.page.birthdayView.getText().toString();
        owner.page.lastResult = ApiClient.updateUserInfo(
                AppSession.getInstance().getActiveId(), userInfo.userToken,
                avatarPath, nick, sex, birth, signature);
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Success needs a non-null result, error object and user info, with error code "0". A
        // result that has an error but no user info still shows its message.
        if (owner.page.lastResult != null
                && owner.page.lastResult.error != null
                && owner.page.lastResult.userInfo != null
                && owner.page.lastResult.error.error.equals("0")) {
            AppSession.getInstance().setUser(owner.page.lastResult.userInfo);
            owner.page.hostCallbacks.showTip("修改成功", false);
            owner.page.postDelayed(new UpdateSuccessRunnable(this), 1000L);
        } else {
            if (owner.page.lastResult != null
                    && owner.page.lastResult.error != null) {
                owner.page.errorView.setText(owner.page.lastResult.error.message);
            } else {
                owner.page.errorView.setText("亲，网络不是很给力");
            }
        }

        // Runs on success and failure alike, so the progress tip shown by SubmitListener always
        // goes away.
        owner.page.hostCallbacks.hideTipAfter(500L);
    }

}
