/*
 * Full-size loading cover with a centred spinner, added to and removed from a container by tag.
 * showLoading adds a new cover on every call without looking for an existing one. removeLoading
 * removes the first view carrying the tag, so each show needs its own remove.
 */
package com.lorvolin.yjy.view.widget.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvolin.yjy.nc.zxyy.R;

public class LoadingView extends RelativeLayout {

	private SpinnerStyle style;

	public LoadingView(Context context, int size, SpinnerStyle style) {
		super(context);
		this.style = style;
		ProgressBar progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				size, size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);
		this.addView(progressBar);
		// Style_CenterBlack keeps the ProgressBar's default drawable, and only Style_LightGray
		// replaces it.
		if (this.style == SpinnerStyle.Style_CenterBlack) {
		} else if (this.style == SpinnerStyle.Style_LightGray) {
			progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(
					R.drawable.progress_color_gray));
		}
	}

	public static void removeLoading(final ViewGroup group) {
		final View view = group.findViewWithTag("tag.icprogressview");
		if (view != null) {
			group.removeView(view);
		}
	}

	public static void showLoading(final ViewGroup group, final int size,
			final SpinnerStyle style) {
		final LoadingView loading = new LoadingView(group.getContext(), size, style);
		loading.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The tag is how removeLoading finds this view again.
		loading.setTag("tag.icprogressview");
		group.addView(loading);
	}
}
