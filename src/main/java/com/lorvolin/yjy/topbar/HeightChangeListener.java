/*
 * Receives a new height, in pixels, from KeyboardHeightListener whenever it changes.
 */
package com.lorvolin.yjy.topbar;

public interface HeightChangeListener {
	public void onHeightChanged(int height);
}
