/*
 * Runs a mobile-number login off the UI thread and applies its result on it. doInBackground writes
 * the response into the page's loginResult field, which onPostExecute checks and
 * LoginSuccessRunnable later forwards with the success event. Success needs a non-null result and
 * error block with code "0".
 */
package com.lorvolin.yjy.account.ui;

import android.os.AsyncTask;

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;

class LoginTask extends AsyncTask<Void, Void, Integer> {
    final LoginClickHandler owner;
    private final String phone;
    private final String password;

    LoginTask(LoginClickHandler owner, String phone, String password) {
        this.owner = owner;
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        this.owner.page.loginResult = ApiClient.loginByMobile(AppSession.getInstance().getActiveId(), this.phone, this.password);
        return 0;
    }

    @Override
    protected void onPostExecute(Integer r) {
        if (this.owner.page.loginResult != null && this.owner.page.loginResult.error != null && this.owner.page.loginResult.error.error.equals("0")) {
            this.owner.page.hostCallbacks.showTip("登录成功", false);
            // The typed password is copied into the returned user info before that object is
            // stored in AppSession.
            this.owner.page.loginResult.userInfo.password = this.password;
            AppSession.getInstance().setUser(this.owner.page.loginResult.userInfo);
            this.owner.page.postDelayed(new LoginSuccessRunnable(this), 1000L);
            // The success tip stays up until the page closes.
            this.owner.page.hostCallbacks.hideTipAfter(1000L);
            return;
        } else if (this.owner.page.loginResult == null || this.owner.page.loginResult.error == null) {
            this.owner.page.errorText.setText("亲，网络不是很给力");
        } else {
            this.owner.page.errorText.setText(this.owner.page.loginResult.error.message);
        }
        // Runs after both failure branches.
        this.owner.page.hostCallbacks.hideTip();
    }
}
