/*
 * Receives the WeChat payment result. A nonzero error code clears the owner's in-progress order
 * number so the order can be paid again, and shows a failure tip for one second; a zero code does
 * nothing here.
 */
package com.lorvolin.yjy.webpage;

import com.lorvolin.yjy.api.PayCallback;

// 微信支付结果回调到此。
class WechatPayResultCallback implements PayCallback {
	final HistoryWebViewClient owner;
	WechatPayResultCallback(HistoryWebViewClient owner){
		this.owner = owner;
	}
	@Override
	public void onResult(int errorCode) {
		if (errorCode != 0) {
			owner.owner.orderNo = null;
			owner.owner.hostCallbacks.showTip("出错啦，支付失败", false);
			owner.owner.hostCallbacks.hideTipAfter(1000);// 一秒后消失
		}
	}

}
