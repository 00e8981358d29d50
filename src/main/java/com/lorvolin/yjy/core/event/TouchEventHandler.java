package com.lorvolin.yjy.core.event;

import android.view.MotionEvent;

/**
 * Receives the touches a page hands over to the page stack.
 */
public interface TouchEventHandler {
	public void onTouchEvent(MotionEvent event);
}
