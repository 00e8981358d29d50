/*
 * Records the option picked in the gender dialog on the form and shows its label.
 */
package com.lorvolin.yjy.account.ui;

import android.content.DialogInterface;

class GenderDialogListener implements DialogInterface.OnClickListener {

	final RegisterPage form;

	 GenderDialogListener(RegisterPage page) {
		form = page;
	}

	/**
	 * 记录所选性别并更新显示
	 */
	@Override
	public void onClick(DialogInterface diag, int position) {
		// Position 0 is stored as sex 0 and shown as male; any other position shows female, and
		// RegisterTask sends the stored value.
		form.sex = position;
		if(form.sex == 0) {
			form.sexText.setText("男");
		} else {
			form.sexText.setText("女");
		}
		diag.cancel();
	}
}
