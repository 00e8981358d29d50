/*
 * Logs in off the UI thread with a platform credential carried in the request and reports the
 * result on the login page. doInBackground keeps the API result in a field that onResult reads, so
 * the tip shown and the session update both depend on that order.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.api.result.UserInfoResult;
import com.lorvolin.yjy.tool.BackgroundTask;

class FetchUserInfoTask implements BackgroundTask {
    final LoginPage page;
    private final AuthEvent request;
    UserInfoResult result;

    FetchUserInfoTask(LoginPage page, AuthEvent request) {
        this.page = page;
        this.request = request;
    }

    @Override
    public int doInBackground() {
        // request.data must be a String. The result is kept in a field for onResult, so
        // this must run before it.
        this.result = ApiClient.loginWithPlatform(AppSession.getInstance().getActiveId(), (String) this.request.data);
        return 0;
    }

    @Override
    public void onResult(int data) {
        // A null result or error block gets a generic message; otherwise the server's message is
        // shown, including when the code is "0" but userInfo is null.
        if (this.result == null || this.result.error == null || this.result.userInfo == null || !this.result.error.error.equals("0")) {
            if (this.result == null || this.result.error == null) {
                this.page.hostCallbacks.showTip("出错啦，请稍后重试", false);
            } else {
                this.page.hostCallbacks.showTip(this.result.error.message, false);
            }
            this.page.hostCallbacks.hideTipAfter(1000);
            return;
        }
        AppSession.getInstance().setUser(this.result.userInfo);
        this.page.hostCallbacks.showTip("获取用户信息成功", false);
        this.page.hostCallbacks.hideTipAfter(500);
        this.page.postDelayed(new FetchUserInfoSuccessRunnable(this), 1000L);
    }
}
