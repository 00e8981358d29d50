/*
 * Forwards a bottom-back button tap to TitleBar.notifyBackClicked, which picks the event to send.
 */
package com.lorvolin.yjy.topbar;

import com.lorvolin.yjy.ui.ClickCallback;

class BottomBackClickListener implements ClickCallback {
	final TitleBar titleBar;

	BottomBackClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick() {
		titleBar.notifyBackClicked();
	}
}
