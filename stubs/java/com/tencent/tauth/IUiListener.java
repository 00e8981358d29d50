// Stand-in for the QQ connect SDK (sign-in service, not rebuilt), written from the app's calls.
package com.tencent.tauth;

public interface IUiListener {

	/** resp is the JSONObject of QQ's answer. */
	void onComplete(Object resp);

	void onError(UiError e);

	void onCancel();
}
