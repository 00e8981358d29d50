/*
 * Receives the QQ SDK's login result. A "ret" of zero with a non-empty access token starts a
 * QqUserInfoTask behind a waiting tip; any other "ret" shows a failure tip for one second. The
 * cancel and error callbacks do nothing.
 */
package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.tool.TaskExecutor;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener{
	
	final MainNavigator navigator;
	
	QqAuthListener(MainNavigator navigator){
		this.navigator=navigator;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object resp) {
		if (resp != null) {
		     // Any exception, such as a response that is not a JSONObject or a missing key, is
		     // caught and ignored, so no tip appears.
		     try {
			        JSONObject jsonResponse = (JSONObject) resp;
		            if (jsonResponse.getInt("ret") == 0) {
		                String token = jsonResponse.getString("access_token");
		                 if (token!=null && !token.equals("")){
		   					 navigator.activity.showTip("正在获取用户信息",  true);
		 					 TaskExecutor   excutor=new TaskExecutor();
		 					 excutor.execute(new QqUserInfoTask(this,token));
		  				 }
		            } else {
		 				 navigator.activity.showTip("授权失败",  false);
		 				 navigator.activity.hideTipAfter(1000L);
		            }
		        } catch (Exception e) {
		        	 
		        }
		 }
	}

	@Override
	public void onError(UiError e) {
		
	}

}
