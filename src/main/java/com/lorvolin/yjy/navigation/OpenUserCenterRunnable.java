/*
 * Builds a user center page sized to the navigator's width and content height, routes its events
 * to the navigator and slides it in from the right.
 */
package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.ui.guide.TransitionType;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.account.ui.UserCenterPage;

class OpenUserCenterRunnable implements Runnable{
	
	final MainNavigator navigator;
	
	OpenUserCenterRunnable(MainNavigator navigator){
		this.navigator=navigator;
	}
	
	@Override
	public void run() {
		TitleBar page = new UserCenterPage(navigator.context, navigator.screenWidth,
				navigator.contentHeight);
		 
		page.setItemCallback(navigator);
		navigator.pageStack.showPage(page, TransitionType.RIGHT_IN, true,true);
	}
	
 }
