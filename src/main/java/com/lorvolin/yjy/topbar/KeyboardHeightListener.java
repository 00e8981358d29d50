/*
 * On each global layout pass, measures the gap between the bottom of the window's decor view and
 * its visible display frame and stores it in TitleBar.keyboardHeight. Only when that value has
 * changed does it report the height to TitleBar.heightCallback, and only if a callback is set.
 */
package com.lorvolin.yjy.topbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TitleBar titleBar;

	protected KeyboardHeightListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		Activity ownerActivity = (Activity) titleBar.getContext();
		View rootView = ownerActivity.getWindow().getDecorView();
		rootView.getWindowVisibleDisplayFrame(r);

		int h = rootView.getHeight() - r.bottom;

		if (h != titleBar.keyboardHeight) {
			titleBar.keyboardHeight = h;
			if (titleBar.heightCallback != null) {
				titleBar.heightCallback.onHeightChanged(titleBar.keyboardHeight);
			}
		}
	}
}
