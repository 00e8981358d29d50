/*
 * Validates the form when submit is pressed. If the trimmed nickname is non-empty, it shows a
 * progress tip and starts UpdateProfileTask with the nickname, signature and temp avatar path.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.UserStorage;
import com.lorvolin.yjy.ui.ClickCallback;

class SubmitListener implements ClickCallback {
    SubmitListener(final PersonalInfoPage page) {
        this.page = page;
    }

    final PersonalInfoPage page;

    @Override
    public void onClick() {
        page.errorView.setText("");
        page.hideKeyboard();

        final String nick = page.nickView.getText().toString().trim();
        final String signature = page.signatureView.getText().toString().trim();
        // Always passed, whether or not a new avatar was set; setAvatar writes this file and the
        // page constructor deletes it.
        final String path = UserStorage.getTempImagePath(page.getContext());

        String errMsg = "";
        boolean error = false;
        if (nick != null && nick.length() >= 1) {
            errMsg = "";
            error = false;
        } else {
            error = true;
            errMsg = "名字不能为空";
        }

        if (error) {
            page.errorView.setText(errMsg);
        } else {
            page.hostCallbacks.showTip("正在提交", true);
            // Reset before the request; UpdateProfileTask fills it in the background.
            page.lastResult = null;
            final UserInfo user = AppSession.getInstance().getUser();

            new UpdateProfileTask(this, user, path, nick, signature).execute();
        }
    }

}
