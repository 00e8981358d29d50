/*
 * Handles close and send from the page's shared text editor. Both hide the keyboard and the
 * editor, and send also copies the trimmed text to a row.
 */
package com.lorvolin.yjy.account.ui;

import android.view.View;

import com.lorvolin.yjy.view.widget.InputListener;

class PersonalInfoInputCallback implements InputListener {

    PersonalInfoInputCallback(final PersonalInfoPage page) {
        this.page = page;
    }

    final PersonalInfoPage page;

    @Override
    public void onClose()
    {
        page.hideKeyboard();
        page.nickInputDialog.setVisibility(View.GONE);
    }

    @Override
    public void onSend(final String inputStr)
    {
        page.hideKeyboard();
        page.nickInputDialog.setVisibility(View.GONE);
        // Set by the nickname or signature row listener that opened the editor; any other value
        // drops the text.
        if (page.editField == 0)
        {
            // 昵称
            page.nickView.setText(inputStr.trim());
        } else if (page.editField == 3) {
            // 签名
            page.signatureView.setText(inputStr.trim());
        }
    }

}
