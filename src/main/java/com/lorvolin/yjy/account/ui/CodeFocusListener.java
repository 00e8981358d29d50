package com.lorvolin.yjy.account.ui;

import android.view.View;

class CodeFocusListener implements View.OnFocusChangeListener {

	final RegisterPage2 page;

	CodeFocusListener(RegisterPage2 page) {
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
