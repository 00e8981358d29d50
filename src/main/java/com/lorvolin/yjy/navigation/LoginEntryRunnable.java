package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

/**
 * Replays the top user button after logout, once no user is set.
 */
class LoginEntryRunnable implements Runnable{

	final MainNavigator naviagator;
	
	LoginEntryRunnable(MainNavigator naviagator){
		this.naviagator=naviagator;
	}
	
	@Override
	public void run() {
		ViewHelper.dispatchEvent(naviagator, UiAction.MAIN_TOP_USERBUTTON);
	}
	

}
