/*
 * Sends a close-button tap to TitleBar.notifyBackClicked, which emits BOTTOM_BACK for the
 * bottom-close style.
 */
package com.lorvolin.yjy.topbar;

import com.lorvolin.yjy.ui.ClickCallback;

class CloseClickListener implements ClickCallback {
	final TitleBar titleBar;

	CloseClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick() {
		titleBar.notifyBackClicked();
	}
}
