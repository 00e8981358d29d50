/*
 * Trades a Weibo access token, together with the session's active id, for the app's user, and
 * stores that user in the session on success. The returned status code picks onResult's tip, and
 * success posts a SinaLoginSuccessRunnable one second later.
 */
package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.result.UserInfoResult;
import com.lorvolin.yjy.tool.BackgroundTask;

class SinaUserInfoTask implements BackgroundTask{
	
	
	
	private final String  token;
	/**
	 * Starts empty and holds the server message for status 1.
	 */
	String              errorMessage;
	
	final SinaAuthListener sinaListener;
	
	SinaUserInfoTask(SinaAuthListener sinaListener, String token){
		this.sinaListener=sinaListener;
		this.token=token;
		this.errorMessage="";
	}
	
	
	@Override
	public int doInBackground() {
		UserInfoResult result = null;
		int returnCode = 0;
		 
		 result=  ApiClient.loginWithAccessToken(AppSession.getInstance().getActiveId(),token);
		 
		 // Status 0 needs error code "0" plus user info. Any other result with an error object is
		 // 1, and a null result or null error object is 2.
		 if (result != null && result.error != null && result.userInfo!=null && result.error.error.equals("0")) {
			 AppSession.getInstance().setUser(result.userInfo);
			 returnCode = 0;
		 } else if (result != null && result.error != null ) {
			 errorMessage = result.error.message;
			 returnCode = 1;
		 } else {
			 returnCode = 2;
		 }
		 
		 return returnCode;
	}

	@Override
	public void onResult(int statusCode) {
		if (statusCode == 0) {
			sinaListener.navigator.activity.showTip("获取用户信息成功",  false);
			sinaListener.navigator.activity.hideTipAfter(500L);
			sinaListener.navigator.rootFrame.postDelayed(new SinaLoginSuccessRunnable(this), 1000);
		} else {
			if (statusCode == 1) {
				sinaListener.navigator.activity.showTip(errorMessage,  false);
			} else {
				sinaListener.navigator.activity.showTip("亲，网络不是很给力",  false);
			} 
		    sinaListener.navigator.activity.hideTipAfter(1000L);
		}
		
	}

}
