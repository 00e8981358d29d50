/*
 * Feeds every touch on a StatusHintView to its GestureDetector.
 */
package com.lorvolin.yjy.view.widget.base;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

	final StatusHintView owner;
	private final GestureDetector gestureDetector;

	GestureTouchListener(final StatusHintView owner,
			final GestureDetector gestureDetector) {
		this.owner = owner;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		boolean result = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming only ACTION_DOWN is enough for Android to deliver the rest of the gesture
			// here, which the detector needs in order to see a tap.
			result = true;
			break;
		}
		return result;
	}
}
