package com.lorvolin.yjy.navigation;

class ClearStackRunnable implements Runnable{

	final MainNavigator navigator;
	
	ClearStackRunnable(MainNavigator navigator){
		this.navigator=navigator;
	}
	
	@Override
	public void run() {
		int viewCount=navigator.pageStack.getContainer().getChildCount();
		// Keep only the home view and the top page
		if (viewCount > 2) {
			 // For example, five children become two: index 0 and the last.
			 navigator.pageStack.getContainer().removeViews(1, viewCount - 2);
		}
	}
}
