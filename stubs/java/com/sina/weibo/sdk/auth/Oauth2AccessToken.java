// Stand-in for the Weibo SDK.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String token;
	private long expiresTime;

	/** Reads "access_token" and "expires_in" (seconds from now), both strings as Weibo sends them. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		final Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.token = values.getString("access_token");
		final String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}
}
