// Stand-in for the Weibo SDK.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * authorize starts nothing; Weibo's answer comes back through onActivityResult, whose Intent
 * authorizeCallBack hands to the listener kept by authorize.
 */
public class SsoHandler {

	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
	}

	/** Cancel gives onCancel; Weibo's extras give onComplete, or onWeiboException when they carry "error". */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
			return;
		}
		final Bundle extras = data.getExtras();
		if (extras == null || !"com.sina.weibo".equals(extras.getString("_weibo_appPackage"))) {
			return;
		}
		if (extras.getString("error") != null) {
			listener.onWeiboException(new WeiboException(extras.getString("error")));
		} else {
			listener.onComplete(extras);
		}
	}
}
