package com.lorvolin.yjy.account.ui;

import android.view.View;

import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.lorvolin.yjy.ui.ClickCallback;

/**
 * When tapped checks the phone number format and, if no countdown is running, requests a code from the server.
 */
class GetCodeAction implements ClickCallback {

	final PhoneRegisterPage page;

	GetCodeAction(PhoneRegisterPage page) {
		this.page = page;
	}

	/**
	 * Process the request for an SMS code.
	 */
	@Override
	public void onClick() {
		String phone = page.phoneInput.getText().toString();
		// Check the phone number format
		if(!AppUtils.isPhoneNumber(phone)) {
			page.phoneInput.clearFocus();
			page.showError("手机号码输入不正确");
		} else if (page.countdownTimer == null) {
			// Start requesting the code
			page.phoneNumber = phone;
			page.expectedCode = "code.empty";
			page.codeInput.setText("");

			page.getCodeButton.setVisibility(View.GONE);
			page.requestingCodeLabel.setVisibility(View.VISIBLE);
			page.hideError();

			// Request the code in the background
			new TaskExecutor().execute(new CodeRequestTask(this));
		}
	}
}
