/*
 * Click handler for HistoryWebPageActivity's close button that closes the page directly, skipping
 * its URL history.
 */
package com.lorvolin.yjy.webpage;

import com.lorvolin.yjy.ui.ClickCallback;

class WebPageCloseListener implements ClickCallback {
	final HistoryWebPageActivity owner;
	WebPageCloseListener(HistoryWebPageActivity owner){
		this.owner = owner;
	}
	@Override
	public void onClick() {
		owner.closePage();
	}
	
}
