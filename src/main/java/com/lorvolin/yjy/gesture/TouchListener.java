/*
 * Receives raw motion events forwarded by a TouchListenerRegistry such as InterceptScrollView.
 */
package com.lorvolin.yjy.gesture;

import android.view.MotionEvent;

public interface TouchListener {
	public void onTouch(MotionEvent event);
}
