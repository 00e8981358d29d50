/*
 * Gender row press handler: clears the error line, hides the keyboard, then shows the
 * single-choice gender dialog.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.gesture.PressCallback;

class GenderListener implements PressCallback {
    final RegisterPage page;

    GenderListener(RegisterPage page) {
        this.page = page;
    }

    @Override
    public void onPressed(PressCallback callback) {
        this.page.registerError.setText("");
        this.page.hideKeyboard();
        this.page.showGenderDialog();
    }
}
