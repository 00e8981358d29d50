// Stand-in for the WeChat Open SDK (sign-in/billing service, not rebuilt), written from the app's calls.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

	int COMMAND_SENDAUTH = 1;
	int COMMAND_PAY_BY_WX = 5;
}
