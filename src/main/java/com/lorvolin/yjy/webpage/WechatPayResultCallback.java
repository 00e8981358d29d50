package com.lorvolin.yjy.webpage;

import com.lorvolin.yjy.app.common.PayCallback;

// 微信支付结果回调到此。
class WechatPayResultCallback implements PayCallback {
	final HistoryWebViewClient owner;
	WechatPayResultCallback(HistoryWebViewClient owner){
		this.owner = owner;
	}
	@Override
	public void onResult(int errorCode) {
		if (errorCode != 0) {
			owner.owner.hostCallbacks.showMessage("出错啦，支付失败", false);
			owner.owner.hostCallbacks.hideAfter(1000);// 一秒后消失
		}
	}

}
