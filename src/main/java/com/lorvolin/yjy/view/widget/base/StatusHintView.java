/*
 * Full-size cover showing one centred gray line of text, chosen by HintType. Only the load-failed
 * type listens for taps: GestureTouchListener feeds a GestureDetector, and its TapRetryListener
 * reports the type to the HintActionListener. showHint and removeHint add the cover to a container
 * and drop it again, finding it by tag.
 */
package com.lorvolin.yjy.view.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StatusHintView extends RelativeLayout {

	/**
	 * Package-private so that TapRetryListener can pass it back through onHintClicked.
	 */
	HintType type;

	/**
	 * Stays null until setListener is called, and taps are ignored until then.
	 */
	HintActionListener listener;
	private TextView hintText;

	public StatusHintView(Context context, HintType hintType) {
		super(context);
		this.type = hintType;
		hintText = new TextView(this.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		hintText.setLayoutParams(params);
		hintText.setGravity(Gravity.CENTER);
		hintText.setTextColor(Color.argb(255, 150, 150, 150));
		hintText.setTextSize(16);
		hintText.setLines(1);
		this.addView(hintText);

		if (this.type == HintType.Content_Loadfailed) {
			hintText.setText("加载失败，点击重新加载");
			// TapRetryListener reads listener at tap time, so setListener may run after
			// construction.
			GestureDetector detector = new GestureDetector(
					this.getContext(), new TapRetryListener(this));
			this.setOnTouchListener(new GestureTouchListener(this,
					detector));
		} else if (this.type == HintType.Content_Empty) {
			hintText.setText("没有相关记录");
		} else if (this.type == HintType.Content_CommentEmpty) {
			hintText.setText("还没有人评论，快来抢沙发");
		}
	}

	public static void removeHint(final ViewGroup group) {
		final View view = group.findViewWithTag("tag.ichintview");
		if (view != null) {
			group.removeView(view);
		}
	}

	public static void showHint(final ViewGroup group, final HintType type,
			final HintActionListener listener) {
		final View view = group.findViewWithTag("tag.ichintview");
		// An existing hint is kept as it is, even when a different type or listener is passed, so
		// call removeHint first to change it.
		if (view == null) {
			final StatusHintView hintView = new StatusHintView(
					group.getContext(), type);
			hintView.setListener(listener);
			hintView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			hintView.setTag("tag.ichintview");
			group.addView(hintView);
		}
	}

	public void setListener(
			HintActionListener listener) {
		this.listener = listener;
	}
}
