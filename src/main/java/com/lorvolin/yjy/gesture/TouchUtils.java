/*
 * True only with both arguments non-null and the event within slopPx of the point on both axes,
 * inclusive.
 */
package com.lorvolin.yjy.gesture;

import android.view.MotionEvent;

public class TouchUtils {
	public static boolean isWithinSlop(MotionEvent curEvent,
			TouchPoint origEventPoint, float slopPx) {
		return null != curEvent
				&& null != origEventPoint
				&& Math.abs(curEvent.getRawX() - origEventPoint.x) <= slopPx
				&& Math.abs(curEvent.getRawY() - origEventPoint.y) <= slopPx;
	}
}
