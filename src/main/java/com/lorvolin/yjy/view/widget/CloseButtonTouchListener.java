/*
 * Gives the close button of CommentInputView a pressed look while it is held. On release it hides
 * the overlay and tells its InputListener. Returning true for every event keeps the whole gesture
 * coming to this listener.
 */
package com.lorvolin.yjy.view.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorvolin.yjy.nc.zxyy.R;

class CloseButtonTouchListener implements View.OnTouchListener {

	final CommentInputView owner;
	private final ImageView button;

	CloseButtonTouchListener(final CommentInputView owner, final ImageView button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundResource(R.drawable.button_close_black);
			break;
		case MotionEvent.ACTION_UP:
			button.setBackgroundResource(R.drawable.button_close_gray);
			// Hiding comes before onClose, so the listener already finds the overlay gone.
			owner.setVisibility(View.GONE);
			if (owner.listener != null) {
				owner.listener.onClose();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			button.setBackgroundResource(R.drawable.button_close_gray);
			break;
		}
		return true;
	}
}
