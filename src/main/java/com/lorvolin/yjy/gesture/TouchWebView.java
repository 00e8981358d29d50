package com.lorvolin.yjy.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.lorvolin.yjy.core.event.TouchEventHandler;

/**
 * WebView that hands rightward horizontal drags to a touch handler instead of
 * scrolling.
 */
public class TouchWebView extends WebView {
	private TouchEventHandler touchHandler;

	public TouchWebView(Context context) {
		super(context);
	}

	private float downX;

	private float downY;

	/**
	 * Set on DOWN and cleared by the first move that differs from the down point, so only that
	 * move decides.
	 */
	private boolean armed;

	private boolean intercepting;

	// tan(30°): a drag is taken over when it leans less than 30 degrees
	// from the rightward horizontal
	private static final double DEGREE_SLOP = 0.577305;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			this.armed = true;
			this.intercepting = false;
			downX = event.getRawX();
			downY = event.getRawY();
			if (null != this.touchHandler)
				this.touchHandler.onTouchEvent(event);
			handled = super.onTouchEvent(event);
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// A taken-over drag ends as a cancel for both the handler and the web view.
			if (this.intercepting) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			if (null != this.touchHandler)
				this.touchHandler.onTouchEvent(event);
			handled = super.onTouchEvent(event);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// Ignore cases where previous position is the same as the current
			// otherwise we will get a NaN
			if (event.getRawY() == this.downY && event.getRawX() == this.downX)
				break;

			if (this.armed) {
				this.armed = false;
				float slope = Math.abs(event.getRawY() - this.downY)
						/ (event.getRawX() - this.downX);
				// dx 0 gives an infinite slope, and a leftward move fails the last check, so
				// neither is taken over.
				if ((slope < DEGREE_SLOP) && (slope >= 0)
						&& (event.getRawX() > this.downX)) {
					// event is within the slop, steal it away
					this.intercepting = true;
				}
			}
			// While taken over, moves go only to the handler and the page does not scroll.
			if (!this.intercepting) {
				handled = super.onTouchEvent(event);
			} else {
				if (null != this.touchHandler)
					this.touchHandler.onTouchEvent(event);
			}
			break;
		}
		}
		return handled;
	}
}
