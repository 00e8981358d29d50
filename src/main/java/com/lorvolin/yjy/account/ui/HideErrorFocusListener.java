/*
 * Hides the page's error label when the phone or code field gains focus; losing focus leaves the
 * label as it is.
 */
package com.lorvolin.yjy.account.ui;

import android.view.View;

class HideErrorFocusListener implements View.OnFocusChangeListener {

	final PhoneRegisterPage page;

	HideErrorFocusListener(PhoneRegisterPage page) {
		this.page = page;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus) {
			if(page.errorLabel.getVisibility() != View.GONE) {
				page.errorLabel.setVisibility(View.GONE);
			}
		}
	}
}
