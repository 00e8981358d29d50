/*
 * Posted one second later by LoginTask on success; sends USER_LOGIN_SUCCESS with the page's stored
 * loginResult to the page's item callback.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

class LoginSuccessRunnable implements Runnable {
    final LoginTask loginTask;

    LoginSuccessRunnable(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        ViewHelper.dispatchEventWithData(this.loginTask.owner.page.itemCallback, UiAction.USER_LOGIN_SUCCESS, this.loginTask.owner.page.loginResult);
    }
}
