/*
 * Web view client for WebPageActivity that hides the web view from the start of each load until it
 * finishes. It shows a retry hint on load errors and turns a redirect to the login URL into a
 * login request instead of loading it.
 */
package com.lorvolin.yjy.webpage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.view.widget.base.HintType;
import com.lorvolin.yjy.view.widget.base.StatusHintView;

class PageWebViewClient extends WebViewClient {
	final WebPageActivity owner;
	PageWebViewClient(WebPageActivity owner){
		this.owner = owner;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		owner.currentUrl = url;
		try{
			// The + "" keeps a null title from throwing; data: URLs and not-found titles keep the
			// view hidden.
			String title = owner.webView.getTitle() + "";
			if (url.startsWith("data:text")
					|| title.equals("找不到网页")
					|| title.equals("The page cannot be found") 
					) {
			} else {
				owner.webView.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Hiding here covers link clicks and goBack, not only loadPage calls.
		owner.webView.setVisibility(View.GONE);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.endsWith("mobile/login")) 
		{
			owner.hostCallbacks.showTip("登录失效，请重新登陆", false);
			//一秒后消失
			owner.hostCallbacks.hideTipAfter(1000);
			//重新登录
			ViewHelper.dispatchEvent(owner.itemCallback, UiAction.CHANNEL_PAGE_USER_LOGIN);
			// Returning true stops the web view from loading the login URL itself.
			return true;
		} 
		return false;
	}
	
	// 处理网络错误。
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Tapping the hint lets RetryListener reload currentUrl and remove the hint from
		// contentLayout.
		owner.webView.setVisibility(View.GONE);
		// 显示提示框
		StatusHintView.showHint(owner.contentLayout, HintType.Content_Loadfailed, new RetryListener(this));
	}
	
}
