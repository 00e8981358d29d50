package com.lorvolin.yjy.navigation;

import com.lorvolin.yjy.ui.guide.TransitionType;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.account.ui.UserCenterPage;

/**
 * Pushes a UserCenterPage, posted 600 ms after a login page over home is popped.
 */
class OpenUserCenterRunnable implements Runnable{
	
	final MainNavigator naviagator;
	
	OpenUserCenterRunnable(MainNavigator naviagator){
		this.naviagator=naviagator;
	}
	
	@Override
	public void run() {
		TitleBar page = new UserCenterPage(naviagator.context, naviagator.screenWidth,
				naviagator.contentHeight);
		 
		page.setItemCallback(naviagator);
		naviagator.pageStack.showPage(page, TransitionType.RIGHT_IN, true,true);
	}
	
 }
