/*
 * Forwards a press on the password row, which is built only for platform "1" users, as the
 * modify-password action to the page's item callback.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.gesture.PressCallback;

class PasswordRowClickListener implements PressCallback
{
	PasswordRowClickListener(final PersonalInfoPage page)
	{
		this.page = page;
	}

	final PersonalInfoPage page;

	@Override
	public void onPressed(PressCallback sender)
	{
		ViewHelper.dispatchEvent(page.itemCallback,
				UiAction.USER_CENTER_INFO_MODIFY_PASSWORD);
	}
}
