/*
 * Base for the app's frame layouts. It takes layout metrics and tip callbacks from the hosting
 * context and offers a time-based debounce that DebounceReset clears. Subclasses put their view
 * building in buildViews and must call it themselves.
 */
package com.lorvolin.yjy.view.widget.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorvolin.yjy.core.ActionListener;
import com.lorvolin.yjy.core.event.TouchEventHandler;
import com.lorvolin.yjy.ui.TipOverlay;
import com.lorvolin.yjy.ui.LayoutMetrics;

public class BaseFrameLayout extends FrameLayout {

	public ActionListener itemCallback;
	protected TouchEventHandler stateCallback;
	protected int defaultWidth = 0;
	protected int defaultHeight = 0;
	protected boolean debouncing = false;
	protected LayoutMetrics hostActivity;
	public TipOverlay hostCallbacks;

	public BaseFrameLayout(Context context) {
		super(context);
		// This constructor casts without a check, so its context must implement LayoutMetrics. The
		// sized constructor below leaves either field null instead.
		this.hostActivity = (LayoutMetrics) context;
	}

	public BaseFrameLayout(Context context, int defaultWidth,
			int defaultHeight) {
		super(context);
		if (context instanceof LayoutMetrics) {
			this.hostActivity = (LayoutMetrics) context;
		}
		if (context instanceof TipOverlay) {
			this.hostCallbacks = (TipOverlay) context;
		}
		this.defaultWidth = defaultWidth;
		this.defaultHeight = defaultHeight;
	}

	public void buildViews() {
	}

	public void setItemCallback(
			ActionListener callback) {
		this.itemCallback = callback;
	}

	public void setStateCallback(TouchEventHandler callback) {
		this.stateCallback = callback;
	}

	/**
	 * The first call returns true and starts the lock, and later calls return false while it
	 * holds. For example, debounce(500) returns true at 0 ms, false at 200 ms, and true again once
	 * the posted reset has run.
	 */
	public boolean debounce(final long delayMillis) {
		boolean result = true;
		if (debouncing) {
			result = false;
		} else {
			debouncing = true;
			postDelayed(new DebounceReset(this), delayMillis);
		}
		return result;
	}

	public ActionListener getItemCallback() {
		return this.itemCallback;
	}
}
