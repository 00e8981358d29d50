// Stand-in for the QQ connect SDK.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login starts nothing; QQ's answer comes back through onActivityResult, whose Intent
 * handleResultData turns into the listener's callback.
 */
public class Tencent {

	private static Tencent instance;

	private String accessToken;
	private String openId;

	public static Tencent createInstance(String appId, Context context) {
		instance = new Tencent();
		return instance;
	}

	/** True once an answer with ret 0 brought a token and an openid. */
	public boolean isReady() {
		return accessToken != null && openId != null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
	}

	/**
	 * "key_error_code" (int, with "key_error_msg"/"key_error_detail") gives onError, a JSON
	 * "key_response" gives onComplete, an Intent with neither gives onCancel.
	 */
	public static void handleResultData(Intent data, IUiListener listener) {
		if (data.hasExtra("key_error_code")) {
			listener.onError(new UiError(data.getIntExtra("key_error_code", 0),
					data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
			return;
		}
		final String response = data.getStringExtra("key_response");
		if (response == null) {
			listener.onCancel();
			return;
		}
		try {
			final JSONObject json = new JSONObject(response);
			if (instance != null && json.optInt("ret", -1) == 0) {
				instance.accessToken = json.optString("access_token", null);
				instance.openId = json.optString("openid", null);
			}
			listener.onComplete(json);
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), response));
		}
	}
}
