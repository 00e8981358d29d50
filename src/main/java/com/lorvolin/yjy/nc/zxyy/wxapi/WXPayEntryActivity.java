/*
 * Turns WeChat payment results into pay events on the app's auth dispatcher, then closes the
 * activity. onCreate and onNewIntent both hand the current intent to the shared WeChat API object,
 * which calls back onReq or onResp on this activity.
 */
package com.lorvolin.yjy.nc.zxyy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.core.AuthEventType;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSession.getInstance().getSocialManager()
			.getWxApi().handleIntent(getIntent(), this); 
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would still return the old intent.
        setIntent(intent);
        AppSession.getInstance().getSocialManager()
			.getWxApi().handleIntent(getIntent(), this); 
    }

    /**
     * Requests are ignored and, unlike responses, do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    	// errCode picks the branch, and the response type is checked inside it, so an ERR_OK
    	// response of another command type dispatches nothing.
    	switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Success is reported only for a pay-type PayResp, with its prepayId as the event
			// data.
			if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp instanceof PayResp) {
				AuthEvent payInfo = new AuthEvent();
				payInfo.type =  AuthEventType.PAY_SUCCESS_WEIXIN;
				PayResp payResp = (PayResp)resp;
				payInfo.data = payResp.prepayId;
				AppSession.getInstance().getAuthDispatcher().dispatch(payInfo);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// A cancel needs only the pay command type, not a PayResp, and its event carries no
			// data.
			if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				AuthEvent payInfo = new AuthEvent();
				payInfo.type = AuthEventType.PAY_CANCEL_WEIXIN;
				AppSession.getInstance().getAuthDispatcher().dispatch(payInfo);
			}
			break;
		// Other errors and other response types dispatch nothing; the activity still closes.
		default:
			break;
		}
    	
		// Runs for every response, after any dispatch.
		finish();
    }
}
