/*
 * Forwards a tap on the blue right-back button to TitleBar.notifyBackClicked, producing
 * RIGHT_BACK.
 */
package com.lorvolin.yjy.topbar;

import com.lorvolin.yjy.ui.ClickCallback;

class RightBackBlueClickListener implements ClickCallback {
	final TitleBar titleBar;

	RightBackBlueClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick() {
		titleBar.notifyBackClicked();
	}
}
