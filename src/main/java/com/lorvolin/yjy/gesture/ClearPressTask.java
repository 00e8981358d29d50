package com.lorvolin.yjy.gesture;

class ClearPressTask implements Runnable {

	final PressFrameLayout owner;

	ClearPressTask(PressFrameLayout framelayout) {
		super();
		this.owner = framelayout;
	}

	@Override
	public void run() {
		// Clears a pressed background shown before release, or ends the short flash of a tap
		// released early.
		this.owner.setShowingPressed(false);
	}
}
