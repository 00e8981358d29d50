/*
 * Title-bar page showing a plain web view; loadPage loads the given URL as is, with no signing or
 * login check. PageWebViewClient keeps the view hidden during each load and shows a retry hint on
 * errors, and ProgressWebChromeClient drives the progress bar. Back walks the web view's own
 * history and closes the page only at its first entry, while the always-visible close button
 * closes it at once. buildViews must run before loadPage, which uses webView.
 */
package com.lorvolin.yjy.webpage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.gesture.TouchWebView;

public class WebPageActivity extends TitleBar implements TouchStateListener {

	public WebPageActivity(Context context, int width, int height) {
		super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
	}
	/**
	 * Last URL passed to loadPage.
	 */
	private String pendingUrl;
	WebView webView;
	/**
	 * Last URL whose load finished; PageWebViewClient sets it and RetryListener reloads it.
	 */
	String currentUrl;
	/**
	 * Area below the title bar that holds the web view, the progress bar and the load-failed hint.
	 */
	FrameLayout contentLayout;
	@Override
	public void buildViews()
	{
		super.buildViews();
		contentLayout = new FrameLayout(this.getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(defaultWidth, defaultHeight-this.getBarHeight());
		layoutParams.gravity = Gravity.TOP;
		layoutParams.leftMargin = 0;
		// Pushed down by the bar height and shortened by the same amount, so it fills the rest of
		// the page.
		layoutParams.topMargin = this.getBarHeight();
		contentLayout.setLayoutParams(layoutParams);		
		contentLayout.setBackgroundColor(ThemeColors.PALE_GRAY);
		barContainer.addView(contentLayout);
		
		//----------close button------------------
		{
			int width = hostActivity.dpToPx(40);
			int height = width;
			ImageView closeButton = new ImageView(this.getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.gravity = Gravity.RIGHT;
			// Centres the button vertically in the bar; for example, a 100 px bar and a 60 px
			// button give a 20 px top margin.
			params.topMargin = (this.getBarHeight() - height)/2;
			params.rightMargin = hostActivity.dpToPx(5);
			closeButton.setLayoutParams(params);		
			closeButton.setBackgroundResource(R.drawable.button_close_white);	
			this.barContent.addView(closeButton);
			
			// A touch swaps between the gray and white images, and a click calls closePage through
			// CloseCallback, which skips web history.
			ViewHelper.setTouchFeedback(this, closeButton, 
					R.drawable.button_close_gray, R.drawable.button_close_white,
					new CloseCallback(this));
		}
		webView = new TouchWebView(this.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaultWidth, defaultHeight-this.getBarHeight());
		params.gravity = Gravity.TOP;
		params.topMargin = 0;
		webView.setLayoutParams(params);
		webView.setBackgroundColor(Color.WHITE); //背景色
		contentLayout.addView(webView);
		// Set before any load, so even the first page goes through the hide-then-show handling.
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//setvisible 在onpagefinished中处理
		{
			ProgressBar progressBar = new ProgressBar(this.getContext(), null ,android.R.attr.progressBarStyleHorizontal);        
			FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(defaultWidth,
					                                                 hostActivity.getRowHeight(2));
			layoutParams1.gravity = Gravity.TOP;
			layoutParams1.topMargin = 0;
			progressBar.setLayoutParams(layoutParams1);
			progressBar.setBackgroundColor(Color.TRANSPARENT); //背景透明。
			progressBar.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.progress_webview));			
			// Added after the web view, so it is drawn over the web view's top edge.
			contentLayout.addView(progressBar);
			webView.setWebChromeClient(new ProgressWebChromeClient(this, progressBar));
		}		
	}
	
	//调用时执行
	public void loadPage(String url, String title){
		pendingUrl = url;
		this.setTitle(title);
		String urlToLoad = pendingUrl;
		// Hidden at once so the old page disappears; PageWebViewClient.onPageFinished reveals the
		// new one.
		webView.setVisibility(View.GONE);
		webView.loadUrl(urlToLoad);
	}
	
	
	@Override
	public void notifyBackClicked() {  
		// Back first uses the web view's own history; only at its first page does the page itself
		// close.
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			super.notifyBackClicked();
		}
	}
	
	@Override
	public void onTouchStart() {		
	}
	@Override
	public void onTouchEnd() {		
	}

	@Override
	public void onTouchCancel() {		
	}

	// 不经过网页历史回退，直接关闭页面
	void closePage() {
		// Skips web history and closes the page directly; the close button uses it.
		super.notifyBackClicked();
	}
	
}
