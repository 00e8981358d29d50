// Stand-in for the WeChat Open SDK (sign-in/billing service, not rebuilt), written from the app's calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** One of ConstantsAPI's COMMAND_ values. */
	public abstract int getType();
}
