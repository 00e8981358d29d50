package com.lorvolin.yjy.gesture;

class ResetPressTask implements Runnable {
	final PressFrameLayout owner;

	ResetPressTask(PressFrameLayout framelayout) {
		super();
		this.owner = framelayout;
	}

	@Override
	public void run() {
		// Ends the short flash shown for a tap released early.
		this.owner.setShowingPressed(false);
	}
}
