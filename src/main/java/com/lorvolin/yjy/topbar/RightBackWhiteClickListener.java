/*
 * Forwards a tap on the white right-back button to TitleBar.notifyBackClicked, producing
 * RIGHT_BACK.
 */
package com.lorvolin.yjy.topbar;

import com.lorvolin.yjy.ui.ClickCallback;

class RightBackWhiteClickListener implements ClickCallback {
	final TitleBar titleBar;

	RightBackWhiteClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick() {
		titleBar.notifyBackClicked();
	}
}
