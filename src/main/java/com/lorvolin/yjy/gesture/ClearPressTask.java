package com.lorvolin.yjy.gesture;

class ClearPressTask implements Runnable {

	final PressFrameLayout owner;

	ClearPressTask(PressFrameLayout framelayout) {
		super();
		this.owner = framelayout;
	}

	@Override
	public void run() {
		// Clears a pressed background that was already shown before release.
		this.owner.setShowingPressed(false);
	}
}
