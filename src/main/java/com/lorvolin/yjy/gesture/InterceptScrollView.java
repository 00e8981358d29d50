/*
 * ScrollView that copies UP, MOVE and CANCEL events to its TouchListeners before normal dispatch.
 * The first move away from the down point is classified once per gesture. A rightward drag flatter
 * than DEGREE_SLOP is taken over: its later moves go to the TouchEventHandler instead of
 * scrolling, and it ends as a cancel. Any other drag scrolls as usual.
 */
package com.lorvolin.yjy.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lorvolin.yjy.core.event.TouchEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptScrollView extends ScrollView implements
		TouchListenerRegistry {
	private TouchEventHandler touchHandler;

	/**
	 * Copy-on-write so a listener can remove itself while events are being delivered, as
	 * PressFrameLayout does on UP.
	 */
	private CopyOnWriteArrayList<TouchListener> listeners = new CopyOnWriteArrayList<TouchListener>();

	public InterceptScrollView(Context context) {
		super(context);
	}

	protected void dispatchToListeners(MotionEvent e) {
		if (this.listeners.size() >= 1)
			for (TouchListener t : this.listeners)
				t.onTouch(e);
	}

	public void setTouchHandler(TouchEventHandler h) {
		this.touchHandler = h;
	}

	@Override
	public void addListener(TouchListener t) {
		// Duplicates are skipped so a listener receives each event once.
		if (this.listeners.indexOf(t) < 0)
			this.listeners.add(t);
	}

	@Override
	public void removeListener(TouchListener t) {
		if (this.listeners.indexOf(t) > -1)
			this.listeners.remove(t);
	}

	private float downX;

	private float downY;

	private boolean touchDown;

	private boolean intercepting;

	// tan(30°): a drag is taken over when it leans less than 30 degrees
	// from the rightward horizontal
	private static final double DEGREE_SLOP = 0.577305;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			this.dispatchToListeners(ev);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Arms the one-time direction check for this gesture and clears any previous takeover.
			this.touchDown = true;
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
			if (this.intercepting) {
				// Rewritten so the handler and the ScrollView both see a taken-over drag end as a
				// cancel, not a release.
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

			if (this.touchDown) {
				this.touchDown = false;
				// E.g. down (100,200), first move (130,210): slope 10/30 = 0.33 and rightward, so
				// taken over; any leftward move gives a negative slope and is not.
				float slope = Math.abs(event.getRawY() - this.downY)
						/ (event.getRawX() - this.downX);
				if ((slope < DEGREE_SLOP) && (slope >= 0)
						&& (event.getRawX() > this.downX)) {
					// event is within the slop, steal it away
					this.intercepting = true;
				}
			}
			if (!this.intercepting) {
				handled = super.onTouchEvent(event);
			} else {
				if (null != this.touchHandler)
					this.touchHandler.onTouchEvent(event);
			}
			break;
		}
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}
}
