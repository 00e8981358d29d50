package com.lorvolin.yjy.navigation;

class ClearStackRunnable implements Runnable{

	final MainNavigator nivagator;
	
	ClearStackRunnable(MainNavigator nivagator){
		this.nivagator=nivagator;
	}
	
	@Override
	public void run() {
		int viewCount=nivagator.pageStack.getContainer().getChildCount();
		// Keep only the home view and the top page
		if (viewCount > 2) {
			 // For example, five children become two: index 0 and the last.
			 nivagator.pageStack.getContainer().removeViews(1, viewCount - 2);
		}
	}
}
