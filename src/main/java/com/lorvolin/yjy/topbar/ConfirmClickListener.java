/*
 * Passes a confirm tap to TitleBar.notifyBackClicked, so confirming emits BOTTOM_BACK just like
 * going back.
 */
package com.lorvolin.yjy.topbar;

import com.lorvolin.yjy.ui.ClickCallback;

class ConfirmClickListener implements ClickCallback {
	final TitleBar titleBar;

	ConfirmClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick() {
		titleBar.notifyBackClicked();
	}
}
