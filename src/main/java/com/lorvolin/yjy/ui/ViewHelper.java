package com.lorvolin.yjy.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolin.yjy.core.ActionListener;
import com.lorvolin.yjy.core.EventData;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.tool.BackgroundTask;
import com.lorvolin.yjy.tool.FileDownloader;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.lorvolin.yjy.view.widget.base.BaseFrameLayout;

import java.io.File;

/**
 * Event dispatch, touch feedback, dividers and image loading shared by the pages.
 */
public class ViewHelper {

	// How a touch feedback shows the pressed and normal look.
	private static final int LOOK_BACKGROUND = 0;
	private static final int LOOK_COLOR = 1;
	private static final int LOOK_TEXT = 2;

	public static void dispatchEvent(ActionListener listener, UiAction type) {
		dispatchEventWithData(listener, type, null);
	}

	/** Sends an event of type with data to listener; nothing happens without a listener. */
	public static void dispatchEventWithData(ActionListener listener, UiAction type, Object data) {
		if (listener != null) {
			EventData event = new EventData();
			event.type = type;
			event.data = data;
			listener.onEvent(event);
		}
	}

	/** Swaps the background drawable while pressed; a release on the view calls callback. */
	public static void setTouchFeedback(BaseFrameLayout owner, View view, int pressedRes, int normalRes,
			ClickCallback callback) {
		view.setOnTouchListener(new FeedbackTouchListener(owner, LOOK_BACKGROUND, pressedRes, normalRes,
				UiAction.EMPTY, callback));
	}

	/**
	 * Swaps the background drawable while pressed; a release on the view calls callback (may be
	 * null) and sends type to the owner's item callback.
	 */
	public static void setTouchFeedbackBackground(BaseFrameLayout owner, View view, int pressedRes,
			int normalRes, UiAction type, ClickCallback callback) {
		view.setOnTouchListener(new FeedbackTouchListener(owner, LOOK_BACKGROUND, pressedRes, normalRes,
				type, callback));
	}

	/** As setTouchFeedbackBackground, with background colours. */
	public static void setColorTouchFeedback(BaseFrameLayout owner, View view, int pressedColor,
			int normalColor, UiAction type, ClickCallback callback) {
		view.setOnTouchListener(new FeedbackTouchListener(owner, LOOK_COLOR, pressedColor, normalColor,
				type, callback));
	}

	/** As setTouchFeedbackBackground, with text colours. */
	public static void setTextTouchFeedback(BaseFrameLayout owner, TextView view, int pressedColor,
			int normalColor, UiAction type, ClickCallback callback) {
		view.setOnTouchListener(new FeedbackTouchListener(owner, LOOK_TEXT, pressedColor, normalColor,
				type, callback));
	}

	/** Adds an empty view of width x height to layout. */
	public static void addSpacer(LinearLayout layout, int width, int height) {
		View spacer = new View(layout.getContext());
		spacer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		layout.addView(spacer);
	}

	/** Adds a line of color at the top of layout, leftMargin from its left edge. */
	public static void addTopDivider(FrameLayout layout, int color, int width, int height, int leftMargin) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.leftMargin = leftMargin;
		addLine(layout, color, lp);
	}

	/** Adds a line of color at the bottom of layout. */
	public static void addBottomDivider(FrameLayout layout, int color, int width, int height) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		addLine(layout, color, lp);
	}

	private static void addLine(FrameLayout layout, int color, FrameLayout.LayoutParams lp) {
		View line = new View(layout.getContext());
		line.setLayoutParams(lp);
		line.setBackgroundColor(color);
		layout.addView(line);
	}

	/**
	 * Shows the image at url in view, off the main thread. The file at path is the cache: with
	 * useCache an existing file is shown without downloading, otherwise the file is fetched first.
	 */
	public static void loadImage(final ImageView view, final String path, final String url,
			final boolean useCache) {
		TaskExecutor.getInstance().execute(new BackgroundTask() {
			private Bitmap bitmap;

			@Override
			public int doInBackground() {
				if (!useCache || !new File(path).exists()) {
					FileDownloader.download(path, url);
				}
				bitmap = BitmapFactory.decodeFile(path);
				return bitmap != null ? 0 : 1;
			}

			@Override
			public void onResult(int result) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	/**
	 * Shows the pressed look from finger down until it is lifted, moved off the view or the touch
	 * is cancelled. A lift on the view calls the callback, then sends the type (EMPTY sends
	 * nothing) to the owner's item callback.
	 */
	private static class FeedbackTouchListener implements View.OnTouchListener {
		private final BaseFrameLayout owner;
		private final int look;
		private final int pressed;
		private final int normal;
		private final UiAction type;
		private final ClickCallback callback;

		FeedbackTouchListener(BaseFrameLayout owner, int look, int pressed, int normal, UiAction type,
				ClickCallback callback) {
			this.owner = owner;
			this.look = look;
			this.pressed = pressed;
			this.normal = normal;
			this.type = type;
			this.callback = callback;
		}

		private void show(View v, int value) {
			if (look == LOOK_BACKGROUND) {
				v.setBackgroundResource(value);
			} else if (look == LOOK_COLOR) {
				v.setBackgroundColor(value);
			} else {
				((TextView) v).setTextColor(value);
			}
		}

		private boolean inside(View v, MotionEvent event) {
			return event.getX() >= 0 && event.getX() <= v.getWidth() && event.getY() >= 0
					&& event.getY() <= v.getHeight();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				show(v, pressed);
				break;
			case MotionEvent.ACTION_MOVE:
				show(v, inside(v, event) ? pressed : normal);
				break;
			case MotionEvent.ACTION_UP:
				show(v, normal);
				if (inside(v, event)) {
					if (callback != null) {
						callback.onClick();
					}
					if (type != UiAction.EMPTY) {
						dispatchEvent(owner.itemCallback, type);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				show(v, normal);
				break;
			}
			return true;
		}
	}
}
