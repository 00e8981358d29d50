/*
 * Forwards a press on one user-center row to the page, but only when page.debounce(800L) returns
 * true.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.gesture.PressCallback;

class ActionClickListener implements PressCallback {
    final UserCenterPage page;
    private final UiAction action;

    ActionClickListener(UserCenterPage page, UiAction action) {
        this.page = page;
        this.action = action;
    }

    @Override
    public void onPressed(PressCallback source) {
        if (page.debounce(800L)) {
            // The version row asks the session for an update check right here; every other action
            // goes to the page's item callback.
            if (action == UiAction.USER_CENTER_VERSION_CHECK) {
                AppSession.getInstance().checkUpdate(false);
            } else {
                ViewHelper.dispatchEvent(page.itemCallback, action);
            }
        }
    }
}
