/*
 * Retry handler for HistoryWebPageActivity's load-failed hint. A tap hides the web view, reloads
 * the last URL that finished loading and removes the hint from rootLayout; other hint types are
 * ignored.
 */
package com.lorvolin.yjy.webpage;

import android.view.View;

import com.lorvolin.yjy.view.widget.base.HintActionListener;
import com.lorvolin.yjy.view.widget.base.HintType;
import com.lorvolin.yjy.view.widget.base.StatusHintView;

class LoadFailedListener implements HintActionListener {
	final HistoryWebViewClient owner;
	LoadFailedListener(HistoryWebViewClient owner){
		this.owner = owner;
	}
	@Override
	public void onHintClicked(HintType type) {
		if (type == HintType.Content_Loadfailed) {
			owner.owner.webView.setVisibility(View.GONE);
			owner.owner.webView.loadUrl(owner.owner.currentUrl);
			
			StatusHintView.removeHint(owner.owner.rootLayout);
		}
	}

}
