// Stand-in for the WeChat Open SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Starts nothing: WeChat's answers come back only as Intents (to WXEntryActivity/
 * WXPayEntryActivity), which handleIntent reads.
 */
class WXApiImpl implements IWXAPI {

	private final Context context;

	WXApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Any installed WeChat is taken to support the API. */
	@Override
	public boolean isWXAppSupportAPI() {
		return isWXAppInstalled();
	}

	/** The request can only be handed on when WeChat is installed; nothing is started here. */
	@Override
	public boolean sendReq(BaseReq req) {
		return isWXAppInstalled();
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		final Bundle extras = intent.getExtras();
		if (extras == null) {
			return false;
		}
		switch (extras.getInt("_wxapi_command_type")) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			handler.onResp(new SendAuth.Resp(extras));
			return true;
		case ConstantsAPI.COMMAND_PAY_BY_WX:
			handler.onResp(new PayResp(extras));
			return true;
		default:
			return false;
		}
	}
}
