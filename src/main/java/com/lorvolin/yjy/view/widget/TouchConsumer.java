/*
 * Consumes every touch on the comment overlay's backdrop, so nothing underneath reacts while the
 * overlay is shown.
 */
package com.lorvolin.yjy.view.widget;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {

	final CommentInputView owner;

	TouchConsumer(final CommentInputView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}
}
