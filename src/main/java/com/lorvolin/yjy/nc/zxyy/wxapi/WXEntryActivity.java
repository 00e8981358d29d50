/*
 * Receives callbacks from the WX API: onCreate and onNewIntent hand the current intent to
 * handleIntent, which calls back onReq or onResp here. Each response becomes an AuthEvent
 * dispatched through the session's auth dispatcher, after which the activity finishes.
 */
package com.lorvolin.yjy.nc.zxyy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.core.AuthEventType;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler { 
	
	private void setupWindow(){
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupWindow();
		
		AppSession.getInstance().getSocialManager()
			.getWxApi().handleIntent(getIntent(), this); 
	} 
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, since the next line reads it back with getIntent.
        setIntent(intent);
        AppSession.getInstance().getSocialManager()
			.getWxApi().handleIntent(getIntent(), this); 
    }
	
	@Override
	public void onReq(BaseReq req) {
		System.out.println();
		finish();
	} 
	
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = 1;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = 2;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = 3;
			break;
		default:
			result = 10000;
			break;
		}
		
        AuthEvent auth = new AuthEvent();
        // Failure is the default; every path short of a usable code dispatches it.
        auth.type = AuthEventType.USER_AUTH_WEIXIN_FAILED;
        
		// Success needs an OK code, an auth response, the expected state string and a non-empty
		// code, which becomes the event data; a user cancel or denial dispatches the same failure
		// event.
		if(1 == result) {
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp)resp;
				if((authResp.state != null) && authResp.state.equals("yjy.app.auth")){
					String code = authResp.code;
					if ((null != code) && !code.equals("")) {
						auth.type = AuthEventType.USER_AUTH_WEIXIN_SUCCESS;
						auth.data = code;
					}
				}
			}
			
		}
		AppSession.getInstance().getAuthDispatcher().dispatch(auth);
		finish();
	}
}
