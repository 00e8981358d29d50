/*
 * Handles the Weibo SDK's authorization result. A valid session with a non-empty token starts a
 * SinaUserInfoTask behind a waiting tip, while an invalid session shows a failure tip for one
 * second. Cancel does nothing, and an exception only prints its stack trace.
 */
package com.lorvolin.yjy.navigation;

import android.os.Bundle;

import com.lorvolin.yjy.tool.TaskExecutor;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthListener implements WeiboAuthListener{
	final MainNavigator navigator;
	
	SinaAuthListener(MainNavigator navigator){
		this.navigator=navigator;
	}
	
	 @Override 
	 public void onComplete(Bundle values) { 
		 Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		 if (accessToken.isSessionValid()) {
			 String token = accessToken.getToken();
			 // A valid session with an empty token shows no tip and starts no task.
			 if (token!=null && !token.equals("")){
				 navigator.activity.showTip("正在获取用户信息",  true);
				 TaskExecutor   excutor=new TaskExecutor();
				 excutor.execute(new SinaUserInfoTask(this,token));
			 }
		 } else {
			
			 navigator.activity.showTip("授权失败",  false);
			 navigator.activity.hideTipAfter(1000L);
		 }
	 }
	 
	    @Override
	    public void onCancel() {
	       
	    }
	 
	    @Override
	    public void onWeiboException(WeiboException e) {
	        e.printStackTrace();
	    }
	
}
