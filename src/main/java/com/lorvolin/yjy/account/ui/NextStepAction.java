/*
 * Checks the phone and code fields against the state left by a code request and, when every check
 * passes, dispatches the next-step event with the number and code.
 */
package com.lorvolin.yjy.account.ui;

import java.util.HashMap;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.ui.ClickCallback;
import com.lorvolin.yjy.ui.ViewHelper;

/**
 * Checks the phone number and the verification code and moves on to the next registration step.
 */
class NextStepAction implements ClickCallback {

	final PhoneRegisterPage page;

	 NextStepAction(PhoneRegisterPage page) {
		this.page = page;
	}


	/**
	 * 下一步
	 */
	@Override
	public void onClick() {
		String phoneInfo = this.page.phoneInput.getText().toString();
		String codeInfo = this.page.codeInput.getText().toString();

		// phoneNumber stays null until a code has been requested, so pressing next before
		// requesting fails here.
		if (page.phoneNumber == null || !AppUtils.isPhoneNumber(phoneInfo)) {
			page.phoneInput.clearFocus();
			page.showError("手机号码输入不正确");
		} else if (!page.phoneNumber.equals(phoneInfo)) {
			page.phoneInput.clearFocus();
			page.showError("接收验证码手机号码与输入不一致,请重新获取验证码");
		} else if ( page.expectedCode == null || !AppUtils.isVerifyCode(codeInfo) || !page.expectedCode.equals(codeInfo)) {
			page.codeInput.clearFocus();
			page.showError("验证码输入不正确,请重新获取验证码");
		} else {
			HashMap<String, Object> value = new HashMap<String, Object>();
			value.put("no", phoneInfo);
			value.put("code", codeInfo);
			ViewHelper.dispatchEventWithData(page.itemCallback, UiAction.USER_REGISTER_MOBILE_NEXT, value);
		}

	}
}
