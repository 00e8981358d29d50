/*
 * Opens the shared text editor for the nickname row, prefilled with the current nickname trimmed.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.gesture.PressCallback;

class NickRowClickListener implements PressCallback
{

    NickRowClickListener(final PersonalInfoPage page, final int defaultIndex)
    {
        this.page = page;
        position = defaultIndex;
    }

    final PersonalInfoPage page;
    private final int position;

    @Override
    public void onPressed(PressCallback sender)
    {
        page.errorView.setText("");
        // The row index, 0 for the nickname row, tells PersonalInfoInputCallback.onSend which view
        // receives the edited text.
        page.editField = position;
        page.toggleKeyboard();
        page.nickInputDialog.show(
                "昵称",
                page.nickView.getText().toString().trim());

    }
}
