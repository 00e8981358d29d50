/*
 * Birthday row press handler: clears the register error line, hides the keyboard and opens the
 * date dialog seeded from the current birthday text.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.gesture.PressCallback;

class BirthdayListener implements PressCallback {
    final RegisterPage page;

    BirthdayListener(RegisterPage page) {
        this.page = page;
    }

    @Override
    public void onPressed(PressCallback callback) {
        this.page.registerError.setText("");
        this.page.hideKeyboard();
        this.page.showBirthdayDialog();
    }
}
