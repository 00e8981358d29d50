package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.ui.ClickCallback;

/**
 * A click only hides the login page's keyboard.
 */
class RetryCallback implements ClickCallback {
    final LoginPage page;

    RetryCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick() {
        this.page.hideKeyboard();
    }
}
