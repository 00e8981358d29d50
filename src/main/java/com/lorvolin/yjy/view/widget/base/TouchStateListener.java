/*
 * Callbacks marking the start, end and cancel of a touch.
 */
package com.lorvolin.yjy.view.widget.base;

public interface TouchStateListener {

	public void onTouchStart();

	public void onTouchEnd();

	public void onTouchCancel();
}
