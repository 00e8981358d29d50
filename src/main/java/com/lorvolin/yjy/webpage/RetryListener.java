/*
 * Handles a tap on WebPageActivity's load-failed hint by hiding the web view, reloading the last
 * URL PageWebViewClient saw finish and removing the hint; other hint types are ignored.
 */
package com.lorvolin.yjy.webpage;

import android.view.View;

import com.lorvolin.yjy.view.widget.base.HintActionListener;
import com.lorvolin.yjy.view.widget.base.HintType;
import com.lorvolin.yjy.view.widget.base.StatusHintView;

class RetryListener implements HintActionListener {
	final PageWebViewClient owner;
	RetryListener(PageWebViewClient owner){
		this.owner = owner;
	}
	@Override
	public void onHintClicked(HintType type) {
		if (type == HintType.Content_Loadfailed) {
			owner.owner.webView.setVisibility(View.GONE);
			owner.owner.webView.loadUrl(owner.owner.currentUrl);
			StatusHintView.removeHint(owner.owner.contentLayout);
		}
	}

}
