/*
 * Handles a press on the birthday row: clears any error text, hides the keyboard and opens the
 * page's date picker.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.gesture.PressCallback;

class BirthdayRowClickListener implements PressCallback
{
    BirthdayRowClickListener(final PersonalInfoPage page)
    {
        this.page = page;
    }

    final PersonalInfoPage page;

    @Override
    public void onPressed(PressCallback sender)
    {
        page.errorView.setText("");
        page.hideKeyboard();
        page.showBirthdayPicker();
    }
}
