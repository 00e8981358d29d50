// Stand-in for the WeChat Open SDK.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** One of ConstantsAPI's COMMAND_ values. */
	public abstract int getType();
}
