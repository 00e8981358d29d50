/*
 * Passes a bottom-bar back tap to TitleBar.notifyBackClicked, which sends RIGHT_BACK for that
 * style.
 */
package com.lorvolin.yjy.topbar;

import com.lorvolin.yjy.ui.ClickCallback;

class BottomBarBackClickListener implements ClickCallback {
	final TitleBar titleBar;

	BottomBarBackClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick() {
		titleBar.notifyBackClicked();
	}
}
