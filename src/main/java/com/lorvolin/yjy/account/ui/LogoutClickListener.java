/*
 * Turns a press on the logout row into a USER_CENTER_LOGOUT event for the page's item callback,
 * but only when page.debounce(1000L) returns true.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.gesture.PressCallback;

class LogoutClickListener implements PressCallback {
    final UserCenterPage page;

    LogoutClickListener(UserCenterPage page) {
        this.page = page;
    }

    @Override
    public void onPressed(PressCallback source) {
        if (page.debounce(1000L)) {
            ViewHelper.dispatchEvent(page.itemCallback, UiAction.USER_CENTER_LOGOUT);
        }
    }
}
