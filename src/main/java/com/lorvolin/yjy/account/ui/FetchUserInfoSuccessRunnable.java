/*
 * Posted with a one-second delay by FetchUserInfoTask after a successful fetch; sends
 * USER_LOGIN_AUTH_SUCCESS to the login page's item callback.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

class FetchUserInfoSuccessRunnable implements Runnable {
    final FetchUserInfoTask task;

    FetchUserInfoSuccessRunnable(FetchUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ViewHelper.dispatchEvent(this.task.page.itemCallback, UiAction.USER_LOGIN_AUTH_SUCCESS);
    }
}
