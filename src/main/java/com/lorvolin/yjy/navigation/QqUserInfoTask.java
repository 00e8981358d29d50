/*
 * Exchanges a QQ access token for the app's user. doInBackground calls the API, stores the user in
 * the session and returns a status code. onResult turns that code into a tip, and on success posts
 * a QqLoginSuccessRunnable one second later.
 */
package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.result.UserInfoResult;
import com.lorvolin.yjy.tool.BackgroundTask;

class QqUserInfoTask implements BackgroundTask{

	
	private final String  token;
	final QqAuthListener qqListener;
	
	/**
	 * Filled only for status 1 and shown by onResult as the tip text.
	 */
	String errorMessage;
	
	QqUserInfoTask(QqAuthListener qqListener,String token){
		this.qqListener=qqListener;
		this.token=token;
		this.errorMessage="";

	}

	@Override
	public int doInBackground() {
		UserInfoResult result = null;
		int returnCode = 0;
		
		result=ApiClient.loginWithQq(token);
		
		// Status 0 needs error code "0" plus user info. Any other result that has an error object
		// is 1; for example, "0" with no user info gives 1. A null result or null error object is
		// 2.
		if (result != null && result.error != null && result.userInfo!=null && result.error.error.equals("0")) {
			 AppSession.getInstance().setUser(result.userInfo);
			 returnCode = 0;
			 
		 } else if (result != null && result.error != null ) {
			 errorMessage = result.error.message;
			 returnCode = 1;
		 } else {
			 returnCode = 2;
		 }
		
		return  returnCode;
	}

	@Override
	public void onResult(int statusCode) {
		if (statusCode == 0) {
			qqListener.navigator.activity.showTip("获取用户信息成功",  false);
			qqListener.navigator.activity.hideTipAfter(500L);
			qqListener.navigator.rootFrame.postDelayed(new QqLoginSuccessRunnable(this), 1000);
		} else {
			if (statusCode == 1) {
				qqListener.navigator.activity.showTip(errorMessage,  false);
			} else {
				qqListener.navigator.activity.showTip("亲，网络不是很给力",  false);
			} 
			qqListener.navigator.activity.hideTipAfter(1000L);
		}
		 

	}

}
