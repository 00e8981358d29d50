/*
 * Background job for one WeChat payment. It asks SocialManager for a prepay id, records it in
 * AppSession's extras mapped to the trade number, then builds and signs a PayReq and hands it to
 * the WeChat API. doInBackground returns 1 when no prepay id comes back and 0 once the request is
 * sent. onResult passes the code it receives to the callback, if there is one.
 */
package com.lorvolin.yjy.api;

import com.lorvolin.yjy.tool.BackgroundTask;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PayTask implements BackgroundTask {
	
	final SocialManager manager;
	private final String tradeNo, payment, description;
	private final PayCallback callback;

	PayTask(SocialManager manager, String tradeNo, String payment, String description, PayCallback callback) {
		this.manager = manager;
		this.tradeNo = tradeNo;
		this.payment = payment;
		this.description = description;
		this.callback = callback;
	}
	
	@Override
	public int doInBackground() {
		final PayReq req = new PayReq();
		final String prepayId = manager.requestPrepayId(tradeNo, payment, description);
		if(prepayId == null) {
			return 1;
		}
		// Keyed by prepay id, so the trade number can be looked up from it later.
		AppSession.getInstance().getExtras().put(prepayId, tradeNo);
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = manager.generateNonceStr();
		// Seconds since the epoch, as a decimal string.
		req.timeStamp = String.valueOf(manager.currentTimestamp());

		// The pairs are in ascending key order, and createPaySign joins them in list order, so
		// this order fixes the signed string.
		final List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = manager.createPaySign(signParams);

		manager.getWxApi().sendReq(req);
		
		return 0;
	}

	@Override
	public void onResult(int result) {
		// A null callback is allowed; the result is then dropped.
		if(callback != null) {
			callback.onResult(result);
		}
	}

}
