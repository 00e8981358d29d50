/*
 * Dispatches the top user-button action back to the navigator, which opens the login or user
 * center page.
 */
package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

class LoginEntryRunnable implements Runnable{

	final MainNavigator navigator;
	
	LoginEntryRunnable(MainNavigator navigator){
		this.navigator=navigator;
	}
	
	@Override
	public void run() {
		ViewHelper.dispatchEvent(navigator, UiAction.MAIN_TOP_USERBUTTON);
	}
	

}
