/*
 * Handles a press of the login button: it hides the keyboard and takes focus off both fields, then
 * checks the phone and password. It either shows an error on the page or clears the previous
 * result, shows a tip and starts a LoginTask.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.ui.ClickCallback;

class LoginClickHandler implements ClickCallback {
    final LoginPage page;

    LoginClickHandler(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick() {
        page.hideKeyboard();
        page.passwordInput.clearFocus();
        page.phoneInput.clearFocus();
        String phone = page.phoneInput.getText().toString(), password = page.passwordInput.getText().toString();
        String err = "";
        int code = 0;
        // The checks run in order and the first failure wins, so an empty phone reports code 1
        // even if the password is also over 20 characters.
        if (phone == null || phone.length() < 1) {
            err = "手机号码不能为空";
            code = 1;
        } else if (password.length() > 20) {
            err = "密码不能大于20位";
            code = 3;
        } else if (!AppUtils.isPhoneNumber(phone)) {
            err = "手机号码输入不正确";
            code = 4;
        }
        // A code of 0 means every check passed.
        if (code != 0) {
            page.errorText.setText(err);
        } else {
            page.loginResult = null;
            page.hostCallbacks.showTip("正在登录", true);
            // The task gets this handler, which reaches the page through its page field.
            new LoginTask(this, phone, password).execute();
        }
    }
}
