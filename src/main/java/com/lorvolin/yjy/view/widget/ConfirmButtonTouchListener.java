/*
 * Gives the confirm button of CommentInputView a pressed look while it is held. On release it
 * hides the overlay and hands the typed text to its InputListener. Returning true for every event
 * keeps the rest of the gesture coming here.
 */
package com.lorvolin.yjy.view.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorvolin.yjy.nc.zxyy.R;

class ConfirmButtonTouchListener implements View.OnTouchListener {

	final CommentInputView owner;
	private final ImageView button;

	ConfirmButtonTouchListener(final CommentInputView owner, final ImageView button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundResource(R.drawable.button_confirm_black);
			break;
		case MotionEvent.ACTION_UP:
			button.setBackgroundResource(R.drawable.button_confirm_gray);
			// The overlay is hidden before the content check, so it disappears on both the empty
			// path and the send path.
			owner.setVisibility(View.GONE);
			// On empty text the listener is never called. Instead hostCallbacks gets the
			// empty-content message with false, then hideTipAfter(1000L).
			if (owner.inputField.getText() == null || owner.inputField.getText().length() < 1) {
				owner.hostCallbacks.showTip("内容不能为空", false);
				owner.hostCallbacks.hideTipAfter(1000L);
				break;
			}

			if (owner.listener != null) {
				// Only non-empty text reaches onSend, with the editable converted to a plain
				// String.
				owner.listener.onSend(owner.inputField.getText().toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			button.setBackgroundResource(R.drawable.button_confirm_gray);
			break;
		}
		return true;
	}
}
