package com.lorvolin.yjy.account.ui;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {

	final RegisterPage2 page;

	PhoneFocusListener(RegisterPage2 page) {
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
