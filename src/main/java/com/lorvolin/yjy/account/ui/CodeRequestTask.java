/*
 * Requests an SMS code off the main thread and then updates the phone registration page.
 * doInBackground stores the server's code in the page's expectedCode and returns a status: 0 for
 * success, 1 for a server error with a message, 2 for no usable reply. onResult turns that status
 * into either the start of the resend countdown or an error message. errorMessage carries the
 * server's text from the first step to the second.
 */
package com.lorvolin.yjy.account.ui;

import android.view.View;

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.result.MobileCodeResult;
import com.lorvolin.yjy.tool.BackgroundTask;

/**
 * The task to request the code.
 */
class CodeRequestTask implements BackgroundTask {

    /**
     * Set only for status 1, and read by onResult to show the server's own message.
     */
    String errorMessage = "";
    final GetCodeAction getCodeAction;

    CodeRequestTask(GetCodeAction getCodeAction) {
        this.getCodeAction = getCodeAction;
    }

    /**
     * Does the network call to get the code
     */
    @Override
    public int doInBackground() {
        MobileCodeResult mr = ApiClient.requestMobileCode(AppSession.getInstance().getActiveId(), this.getCodeAction.page.phoneNumber);
        int ret = 0;
        // Success needs a reply whose error code is "0" and which carries a code; NextStepAction
        // later compares the user's input with expectedCode.
        if (mr != null && mr.error != null && mr.mobileCode != null && mr.error.error.equals("0")) {
            this.getCodeAction.page.expectedCode = mr.mobileCode;
            ret = 0;
        } else if (mr != null && mr.error != null) {
            this.errorMessage = mr.error.message;
            ret = 1;
        } else {
           ret = 2;
        }
        return ret;
    }

    /**
     * Updates the screen after the request
     */
    @Override
    public void onResult(int param) {
        // On success the get-code button stays hidden until ResendHandler shows it again at the
        // end of the countdown.
        if (param == 0) {
            this.getCodeAction.page.getCodeButton.setVisibility(View.GONE);
            this.getCodeAction.page.requestingCodeLabel.setVisibility(View.GONE);
            // Start the timer
            this.getCodeAction.page.startCountdown();
        } else {
            this.getCodeAction.page.getCodeButton.setVisibility(View.VISIBLE);
            this.getCodeAction.page.requestingCodeLabel.setVisibility(View.GONE);
            // Display the error
            if (1 == param) {
                this.getCodeAction.page.showError(this.errorMessage);
            } else {
                this.getCodeAction.page.showError("请求验证码失败");
            }
        }
    }
}
