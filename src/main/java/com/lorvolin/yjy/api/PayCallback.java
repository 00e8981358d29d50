/*
 * Receives the code for a payment started by SocialManager.startPay, as forwarded by
 * PayTask.onResult.
 */
package com.lorvolin.yjy.api;

public interface PayCallback {

	void onResult(int result);
}
