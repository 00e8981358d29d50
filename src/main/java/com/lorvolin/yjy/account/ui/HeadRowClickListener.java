/*
 * Handles a press on the avatar row: clears the error text, hides the keyboard, then opens the
 * page's image picker.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.gesture.PressCallback;

class HeadRowClickListener implements PressCallback {

    HeadRowClickListener(PersonalInfoPage page) {
        this.page = page;
    }

    final PersonalInfoPage page;

    @Override
    public void onPressed(PressCallback sender) {
        page.errorView.setText("");
        page.hideKeyboard();

        page.showImagePicker();
    }
}
