/*
 * Turns a single tap on a load-failed StatusHintView into onHintClicked with that view's type, if
 * a listener is set.
 */
package com.lorvolin.yjy.view.widget.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapRetryListener extends GestureDetector.SimpleOnGestureListener {

	final StatusHintView owner;

	TapRetryListener(final StatusHintView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent event) {
		if (owner.listener != null) {
			owner.listener.onHintClicked(owner.type);
		}
		return true;
	}
}
