/*
 * Handles a press on the gender row by clearing the error text, hiding the keyboard and opening
 * the page's gender choice dialog.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.gesture.PressCallback;

class GenderRowClickListener implements PressCallback
{
    GenderRowClickListener(final PersonalInfoPage page)
    {
        this.page = page;
    }
    final PersonalInfoPage page;

    @Override
    public void onPressed(PressCallback sender)
    {
        page.errorView.setText("");
        page.hideKeyboard();
        page.showGenderDialog();
    }
}
