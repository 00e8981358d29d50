/*
 * Records an event's raw screen coordinates, for later slop comparison.
 */
package com.lorvolin.yjy.gesture;

import android.view.MotionEvent;

public class TouchPoint {
	public float x;

	public float y;

	public TouchPoint(MotionEvent e) {
		super();
		this.x = e.getRawX();
		this.y = e.getRawY();
	}
}
