/*
 * Receives a completed press; PressFrameLayout passes the callback itself as caller.
 */
package com.lorvolin.yjy.gesture;

public interface PressCallback {
	public void onPressed(PressCallback caller);
}
