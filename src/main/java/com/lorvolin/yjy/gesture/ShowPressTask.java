/*
 * Delayed runnable showing the pressed background only if the press is still down and unmoved.
 */
package com.lorvolin.yjy.gesture;

class ShowPressTask implements Runnable {
	final PressFrameLayout owner;

	ShowPressTask(PressFrameLayout framelayout) {
		super();
		this.owner = framelayout;
	}

	@Override
	public void run() {
		if (this.owner.pressed && this.owner.touchActive) {
			this.owner.setShowingPressed(true);
		}
	}
}
