// Stand-in for the Weibo SDK.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo registration; nothing here reaches Weibo, so it is only kept. */
public class AuthInfo {

	final String appKey;
	final String redirectUrl;
	final String scope;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
