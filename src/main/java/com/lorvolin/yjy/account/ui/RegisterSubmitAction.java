/*
 * Handles the submit tap on the registration form: checks the name and passwords, shows the first
 * failing rule in registerError, or else shows a progress tip and starts RegisterTask with the
 * password, the temporary avatar path and the name.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.api.UserStorage;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.ui.ClickCallback;

/**
 * Validates the registration form and submits it.
 */
class RegisterSubmitAction implements ClickCallback {

	final RegisterPage form;

	RegisterSubmitAction(RegisterPage page) {
		form = page;
	}

	@Override
	public void onClick(){
		form.hideKeyboard();
		form.nickNameText.clearFocus();
		form.passwordText.clearFocus();
		form.rePasswordText.clearFocus();

		String msg = "";
		// msgType 0 means no rule has failed yet; the password checks run only while it is still
		// 0, so only the first problem is shown.
		int msgType = 0;

		// Check name (non-empty)
		String name = form.nickNameText.getText().toString().trim();
		String pass = form.passwordText.getText().toString().trim();
		String confirm = form.rePasswordText.getText().toString().trim();
		String avatarPath = UserStorage.getTempImagePath(form.getContext());

		if (name == null || name.length() < 1) {
			msg = "名字不能为空";
			msgType = 1;
		}
		if (msgType == 0) {
			// Length is counted after trimming, so "  abc12  " counts as 5 and is rejected; 6 to
			// 20 characters pass on to the format check.
			if (pass == null || pass.length() < 6) {
				msg = "密码不能小于6位";
				msgType = 2;
			} else if (pass.length() > 20) {
				msg = "密码不能大于20位";
				msgType = 3;
			} else if (!AppUtils.isValidPassword(pass)) {
				msg = "密码必须是字母和数字组合，且不能包括特殊字符";
				msgType = 4;
			} else if (!pass.equals(confirm)) {
				msg = "两次输入密码不一致";
				msgType = 5;
			}
		}

		if (msgType != 0) {
			form.registerError.setText(msg);
		} else {
			form.hostCallbacks.showTip("正在提交", true);
			// Cleared before the request so a previous reply is never read as this one's result.
			form.user = null;
			new RegisterTask(this, pass, avatarPath, name).execute(new Void[0]);
		}
	}
}
