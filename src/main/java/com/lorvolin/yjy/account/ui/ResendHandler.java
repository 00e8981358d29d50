/*
 * Applies CountdownTask's messages on the thread the handler was created on.
 */
package com.lorvolin.yjy.account.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Provides UI update services for the mobile registration view.
 */
class ResendHandler extends Handler {

	final PhoneRegisterPage page;

	 ResendHandler(PhoneRegisterPage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
			// Message 0 shows the remaining seconds.
			case 0:
				page.countdownLabel.setText(page.countdownSeconds+"");
				break;
			// Message 1 ends the countdown: it shows the button again and resets the count to 180
			// so the next countdown starts from full.
			case 1:
				page.countdownLabel.setVisibility(View.GONE);
				page.getCodeButton.setVisibility(View.VISIBLE);
				page.countdownSeconds = 180;
				break;
		}
		super.handleMessage(message);
	}
}
