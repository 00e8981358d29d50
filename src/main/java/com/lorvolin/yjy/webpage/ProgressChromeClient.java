/*
 * Chrome client for HistoryWebPageActivity that drives the thin progress bar at the top and copies
 * each page's title into the title bar.
 */
package com.lorvolin.yjy.webpage;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {
	final HistoryWebPageActivity owner;
	private final ProgressBar progressBar;
	ProgressChromeClient(HistoryWebPageActivity owner, ProgressBar progressBar){
		this.owner = owner;
		this.progressBar = progressBar;
	}
    @Override  
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
            // Returning false lets the web view handle JavaScript alerts itself.
            return false;
    }  
	@Override
	public void onProgressChanged(WebView view, int newProgress) { 
		// At 100 the bar is made invisible; any lower value shows it again and sets the level, so
		// a new load reporting 30 after 100 reappears at 30.
		if (newProgress==100) {
			progressBar.setVisibility(View.INVISIBLE);
		}else{
			 if (View.INVISIBLE==progressBar.getVisibility()) {
				 progressBar.setVisibility(View.VISIBLE);
			 }
			 progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if(owner.titleText != null){
			// Replaces the title given to loadPage once the page reports its own.
			owner.titleText.setText(title);
		}
	}
	
}
