// Stand-in for the QQ connect SDK.
package com.tencent.tauth;

public interface IUiListener {

	/** resp is the JSONObject of QQ's answer. */
	void onComplete(Object resp);

	void onError(UiError e);

	void onCancel();
}
