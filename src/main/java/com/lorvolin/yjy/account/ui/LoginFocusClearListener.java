/*
 * Clears the page's error text whenever an input field gains focus, so an old error disappears
 * once editing resumes.
 */
package com.lorvolin.yjy.account.ui;

import android.view.View;

class LoginFocusClearListener implements View.OnFocusChangeListener {
    final LoginPage page;

    LoginFocusClearListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.errorText.setText("");
        }
    }
}
