/*
 * Clears the register page's error line when an input field gains focus; losing focus changes
 * nothing.
 */
package com.lorvolin.yjy.account.ui;

import android.view.View;

class FocusClearListener implements View.OnFocusChangeListener {
    final RegisterPage page;

    FocusClearListener(RegisterPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.page.registerError.setText("");
        }
    }
}
