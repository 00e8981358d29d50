/*
 * Posted runnable that invokes the owner's PressCallback, passing the callback itself as caller.
 */
package com.lorvolin.yjy.gesture;

class ClickTask implements Runnable {
	final PressFrameLayout owner;

	ClickTask(PressFrameLayout framelayout) {
		super();
		this.owner = framelayout;
	}

	@Override
	public void run() {
		this.owner.callback.onPressed(this.owner.callback);
	}
}
