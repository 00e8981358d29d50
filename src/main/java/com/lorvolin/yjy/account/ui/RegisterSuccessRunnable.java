/*
 * Runs after the success tip's delay and dispatches USER_REGISTER_SUCCESS with the form's phone
 * number and the submitted password.
 */
package com.lorvolin.yjy.account.ui;

import java.util.HashMap;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

/**
 * Reports a successful registration together with the new account's credentials.
 */
class RegisterSuccessRunnable implements Runnable  {

	final RegisterTask task;
	private final String password;


	RegisterSuccessRunnable(RegisterTask task, String password) {
		this.task = task;
		this.password = password;
	}

	@Override
	public void run() {
		HashMap<String, Object> value = new HashMap<String, Object>();

		value.put("mobileNo", task.owner.form.phone);
		// This is the trimmed password that RegisterTask sent, passed in rather than read again
		// from the form.
		value.put("password", password);
		ViewHelper.dispatchEventWithData(task.owner.form.itemCallback, UiAction.USER_REGISTER_SUCCESS, value);
	}
}
