/*
 * FrameLayout that turns a touch into a press callback with optional pressed-background feedback.
 * onTouchEvent always returns false, so after DOWN the framework sends it no more events. Instead
 * it registers with a TouchListenerRegistry, whose forwarded UP, MOVE and CANCEL events re-enter
 * onTouchEvent through onTouch. The pressed look appears 100 ms after DOWN via ShowPressTask and
 * is cleared by ClearPressTask. Moving beyond slopPx cancels the press, and release fires the
 * callback.
 */
package com.lorvolin.yjy.gesture;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PressFrameLayout extends FrameLayout implements TouchListener {
	PressCallback callback;

	boolean pressed = false;

	private boolean pressEffect = false;

	boolean touchActive = false;

	private boolean showingPressed = false;

	private float slopPx = 2;

	private int pressedResId = -1;

	private int normalResId = -1;

	private int pressedColor = -1;

	private int normalColor = -1;

	Handler handler = new Handler();

	private BackgroundType bgType;

	/**
	 * Slop in raw pixels by screen density: 2 for low, 3 for medium, 5 for all others.
	 */
	private void initSlop() {
		int densityDpi = this.getContext().getApplicationContext()
				.getResources().getDisplayMetrics().densityDpi;
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			this.slopPx = 2;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			this.slopPx = 3;
			break;
		default:
			this.slopPx = 5;
			break;
		}
	}

	public PressFrameLayout(Context context) {
		super(context);
		this.initSlop();
	}

	private TouchListenerRegistry listener;

	void setShowingPressed(boolean pressed) {
		// Acts only on a change of state; with no background type set, only the flag changes.
		if (this.showingPressed != pressed) {
			this.showingPressed = pressed;
			if (pressed) {
				if (this.bgType == BackgroundType.Res)
					this.setBackgroundResource(this.pressedResId);
				else if (this.bgType == BackgroundType.Color)
					this.setBackgroundColor(this.pressedColor);
			} else {
				if (this.bgType == BackgroundType.Res)
					this.setBackgroundResource(this.normalResId);
				else if (this.bgType == BackgroundType.Color)
					this.setBackgroundColor(this.normalColor);
			}
		}
	}

	public void setColors(int pressedColor, int normalColor) {
		this.pressedColor = pressedColor;
		this.normalColor = normalColor;

		// Enables the effect and shows the normal colour at once.
		this.setBackgroundColor(this.normalColor);
		this.pressEffect = true;
		this.bgType = BackgroundType.Color;
	}

	@Override
	public void onTouch(MotionEvent event) {
		this.onTouchEvent(event);
	}

	public void setListener(TouchListenerRegistry listener) {
		this.listener = listener;
	}

	public void setCallback(PressCallback callback) {
		this.callback = callback;
	}

	private GestureDetector gestureDetector;

	private TouchPoint downPoint;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downPoint = new TouchPoint(event);
			this.pressed = true;
			this.touchActive = true;
			if (null != this.gestureDetector)
				this.gestureDetector.onTouchEvent(event);
			if (null != this.listener) {
				this.listener.addListener(this);
			}
			if (this.pressEffect) {
				// ShowPressTask rechecks pressed and touchActive, so a tap released or dragged
				// away within 100 ms shows nothing from it.
				this.handler.postDelayed(new ShowPressTask(this), 100);
			}
			break;

		case MotionEvent.ACTION_UP:
			this.touchActive = false;

			if (this.pressEffect) {
				// A tap released before the delayed show still flashes the pressed look for 100
				// ms.
				if (!this.showingPressed && this.pressed) {
					this.setShowingPressed(true);
					this.invalidate();
					this.handler.postDelayed(new ClearPressTask(this), 100);
				} else if (this.showingPressed) {
					this.handler.postDelayed(new ClearPressTask(this), 100);
				}
			}

			if (null != this.callback && this.pressed) {
				if (this.pressEffect) {
					// With the effect on, the callback runs 30 ms later through ClickTask.
					this.postDelayed(new ClickTask(this), 30);
				} else {
					this.callback.onPressed(this.callback);
				}
			}
			if (null != this.gestureDetector)
				this.gestureDetector.onTouchEvent(event);
			if (null != this.listener) {
				this.listener.removeListener(this);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			// E.g. slopPx 5, down at (50,50), move to (56,50): 6 > 5 cancels the press; nulling
			// downPoint keeps later moves outside slop.
			if (!TouchUtils.isWithinSlop(event, this.downPoint, this.slopPx)) {
				if (null != this.gestureDetector)
					this.gestureDetector.onTouchEvent(event);
				this.downPoint = null;
				this.pressed = false;
				if (this.pressEffect) {
					this.setShowingPressed(false);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			this.touchActive = false;
			if (this.pressEffect) {
				this.setShowingPressed(false);
			}
			if (null != this.gestureDetector)
				this.gestureDetector.onTouchEvent(event);
			if (null != this.listener) {
				this.listener.removeListener(this);
			}
			break;
		}
		return false;
	}
}
