/*
 * Runnable that AppLaunchActivity posts with a delay; run calls goToMain on the activity it holds.
 */
package com.lorvolin.yjy.activity;

class DelayedLaunchTask implements Runnable {
	
	final AppLaunchActivity launchActivity;

	DelayedLaunchTask(AppLaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}
	
	@Override
	public void run() {
		launchActivity.goToMain();
	}

}
