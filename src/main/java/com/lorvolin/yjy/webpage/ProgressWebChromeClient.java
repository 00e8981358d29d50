/*
 * Chrome client for WebPageActivity that shows a progress bar at the top while a page loads and
 * hides it at 100 percent; unlike the history page's client, it leaves the title alone.
 */
package com.lorvolin.yjy.webpage;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressWebChromeClient extends WebChromeClient {
	final WebPageActivity owner;
	private final ProgressBar progressBar;
	ProgressWebChromeClient(WebPageActivity owner, ProgressBar progressBar){
		this.owner = owner;
		this.progressBar = progressBar;
	}
    @Override  
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
            return false;
    }  
	@Override
	public void onProgressChanged(WebView view, int newProgress) { 
		if (newProgress==100) {
			progressBar.setVisibility(View.INVISIBLE);
		}else{
			 // INVISIBLE rather than GONE keeps the bar's space, and any value below 100 makes it
			 // visible again.
			 if (View.INVISIBLE==progressBar.getVisibility()) {
				 progressBar.setVisibility(View.VISIBLE);
			 }
			 progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
	
}
