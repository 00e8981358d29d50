/*
 * Click handler for the close button of WebPageActivity that closes the page at once, without
 * walking the web view's back history.
 */
package com.lorvolin.yjy.webpage;

import com.lorvolin.yjy.ui.ClickCallback;

class CloseCallback implements ClickCallback {
	final WebPageActivity owner;
	CloseCallback(WebPageActivity owner){
		this.owner = owner;
	}
	@Override
	public void onClick() {
		owner.closePage();
	}
	
}
