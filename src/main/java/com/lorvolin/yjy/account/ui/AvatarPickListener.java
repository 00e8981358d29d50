/*
 * Avatar row press handler: clears the page's error line, hides the keyboard, then opens the image
 * picker on the RegisterPage.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.gesture.PressCallback;

class AvatarPickListener implements PressCallback {
    final RegisterPage page;

    AvatarPickListener(RegisterPage page) {
        this.page = page;
    }

    @Override
    public void onPressed(PressCallback callback) {
        this.page.registerError.setText("");
        this.page.hideKeyboard();
        this.page.showImagePicker();
    }
}
