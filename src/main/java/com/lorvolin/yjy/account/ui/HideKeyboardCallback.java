/*
 * Click callback that only hides the soft keyboard on its LoginPage.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.ui.ClickCallback;

class HideKeyboardCallback implements ClickCallback {
    final LoginPage page;

    HideKeyboardCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick() {
        this.page.hideKeyboard();
    }
}
