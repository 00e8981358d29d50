/*
 * Announces a finished Weibo login by sending a USER_AUTH_LOGIN_SUCCESS auth event through the
 * session's auth dispatcher, on the delay SinaUserInfoTask posts.
 */
package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.core.AuthEventType;
import com.lorvolin.yjy.api.AppSession;

class SinaLoginSuccessRunnable implements Runnable{
	
	final SinaUserInfoTask task;

	SinaLoginSuccessRunnable(SinaUserInfoTask task){
		this.task=task;
	}
	
	@Override
	public void run() {
		AuthEvent  event=new AuthEvent();
		event.type=AuthEventType.USER_AUTH_LOGIN_SUCCESS;
		AppSession.getInstance().getAuthDispatcher().dispatch(event);
	}
}
