/*
 * Hosts a title-bar page whose web view loads server pages with signed user parameters, keeps its
 * own list of visited URLs for the back button, and reacts to login and WeChat payment events. The
 * constructor registers the page with the session's auth dispatcher. After a login, onAuthEvent
 * reloads the start page; after a payment it opens the payment result page. HistoryWebViewClient
 * fills history, orderNo, paySum and orderDesc and toggles closeButton, so buildViews must run
 * before any load or event touches webView or closeButton. Each load hides the web view first, and
 * the client shows it again once the page finishes without an error title.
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

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.core.AuthEventType;
import com.lorvolin.yjy.core.AuthListener;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.gesture.TouchWebView;

import java.util.ArrayList;

/**
 * 历史页面，调用的时候使用loadPage()
 *
 */
public class HistoryWebPageActivity extends TitleBar implements AuthListener, TouchStateListener {

	/**
	 * Content area under the title bar; it holds the web view, the progress bar and any
	 * load-failed hint.
	 */
	FrameLayout rootLayout;
	/**
	 * Lives in the title bar and starts hidden; HistoryWebViewClient shows it only while history
	 * holds more than one URL.
	 */
	ImageView closeButton;
	WebView webView;
	/**
	 * Set by onPageFinished and reloaded when the user taps the load-failed hint.
	 */
	String currentUrl; // 当前页的地址
	/**
	 * Server-relative path given to loadPage. It is reloaded after login, and it is compared
	 * against to keep the start page out of history and to pick the back and payment-list
	 * behaviour.
	 */
	String originalUrl;
	private int pageState = 0;
	/**
	 * Visited URLs as Strings, oldest first, with the page on screen last;
	 * HistoryWebViewClient.onPageFinished maintains it and notifyBackClicked pops it.
	 */
	ArrayList history = new ArrayList();
	/**
	 * Order whose WeChat payment is in progress; while it is set, a second pay request for the
	 * same order is ignored. It is cleared on pay success, cancel or a failed result.
	 */
	String orderNo;
	String paySum;
	String orderDesc;

	public HistoryWebPageActivity(Context context, int width, int height) {
		super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
		// Registered here so login and payment events reach onAuthEvent; onTouchStart removes it
		// again.
		AppSession.getInstance().getAuthDispatcher().addListener(this);
	}

	@Override
	public void buildViews() {
		super.buildViews();
		rootLayout = new FrameLayout(this.getContext());
		// Fills the space below the title bar: full width, with the height reduced by the bar
		// height and the top pushed down by the same amount.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(defaultWidth, defaultHeight
				- this.getBarHeight());
		layoutParams.gravity = Gravity.TOP;
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = this.getBarHeight();
		rootLayout.setLayoutParams(layoutParams);
		rootLayout.setBackgroundColor(ThemeColors.PALE_GRAY);
		barContainer.addView(rootLayout);

		// ----------close button------------------
		{
			int width = hostActivity.dpToPx(40);
			int height = width;
			closeButton = new ImageView(this.getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.gravity = Gravity.RIGHT;
			// Centres the button vertically in the bar; for example, a 120 px bar and an 80 px
			// button give a 20 px top margin.
			params.topMargin = (this.getBarHeight() - height) / 2;
			params.rightMargin = hostActivity.dpToPx(5);
			closeButton.setLayoutParams(params);
			closeButton.setBackgroundResource(R.drawable.button_close_white);
			this.barContent.addView(closeButton);

			// A touch swaps between the gray and white images, and a click calls closePage through
			// WebPageCloseListener, which skips the history list.
			ViewHelper.setTouchFeedback(this, closeButton, R.drawable.button_close_gray, R.drawable.button_close_white,
					new WebPageCloseListener(this));
			// Stays hidden until the web view has moved past one page.
			closeButton.setVisibility(View.GONE);
		}
		webView = new TouchWebView(this.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaultWidth, defaultHeight - this.getBarHeight());
		params.gravity = Gravity.TOP;
		params.topMargin = 0;
		webView.setLayoutParams(params);
		webView.setBackgroundColor(Color.WHITE); // 背景色
		rootLayout.addView(webView);
		// The client keeps history, the close button and the web view's visibility in step with
		// page loads.
		webView.setWebViewClient(new HistoryWebViewClient(this));
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setUseWideViewPort(true); // 若太宽,设定自适应屏幕
		webSettings.setTextSize(WebSettings.TextSize.NORMAL); // 设置字体大小模式
		// Added after the web view, so the FrameLayout draws it over the web view's top edge.
		ProgressBar progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleHorizontal);
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(defaultWidth,
				hostActivity.getRowHeight(2));
		layoutParams1.gravity = Gravity.TOP;
		layoutParams1.topMargin = 0;
		progressBar.setLayoutParams(layoutParams1);
		progressBar.setBackgroundColor(Color.TRANSPARENT); // 背景透明。
		progressBar.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.progress_webview));
		rootLayout.addView(progressBar);

		// Drives the progress bar and replaces the title with each page's own title.
		webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));
	}

	@Override
	public void onAuthEvent(AuthEvent evt) {
		// After login, the signed URL is rebuilt with the new user's token and the start page is
		// reloaded.
		if (evt.type == AuthEventType.USER_LOGIN_SUCCESS) {
			loadAuthenticatedUrl(originalUrl);
		} else if (evt.type == AuthEventType.PAY_SUCCESS_WEIXIN) {
			orderNo = null;
			// 跳转到结果界面
			String prepayId = (String) evt.data;
			String paidOrderNo = (String) AppSession.getInstance().getExtras().get(prepayId);
			UserInfo user = AppSession.getInstance().getUser();
			// Hidden until onPageFinished reveals the result page.
			webView.setVisibility(View.GONE);
			webView.loadUrl(ApiClient.SERVER + "mobile/pay/payResult?orderNo=" + paidOrderNo + "&userId="
					+ user.userID);

		} else if (evt.type == AuthEventType.PAY_CANCEL_WEIXIN) {
			// Clearing the order lets the user start paying it again.
			orderNo = null;
			// 微信支付取消
		}
	}

	// 调用时执行,加载历史页面
	public void loadPage(String originalUrl, String title) {
		// The title is set and originalUrl stored even when no user is logged in; in that case
		// nothing loads until a login event calls loadAuthenticatedUrl.
		UserInfo user = AppSession.getInstance().getUser();
		this.originalUrl = originalUrl;
		this.setTitle(title);
		if (user != null) {
			String userToken = user.userToken;
			// The signed query is built from the user's token, a fixed "1", the app version code
			// and the active id, and is appended to SERVER plus the path.
			String params = ApiClient.buildSignedParams(userToken, "1", String.valueOf(AppSession.getVersionCode(this
					.getContext())), AppSession.getInstance().getActiveId());
			String urlToLoad = ApiClient.SERVER + originalUrl + "?" + params;
			webView.setVisibility(View.GONE);
			webView.loadUrl(urlToLoad);
		}		
	}

	// 加载历史页面,需要授权的
	private void loadAuthenticatedUrl(String originalUrl) {
		// Builds the URL the same way as loadPage, but with no user logged in it does nothing and
		// leaves originalUrl unchanged.
		UserInfo user = AppSession.getInstance().getUser();
		if (user != null) {
			this.originalUrl = originalUrl;
			String userToken = user.userToken;
			String params = ApiClient.buildSignedParams(userToken, "1", String.valueOf(AppSession.getVersionCode(this
					.getContext())), AppSession.getInstance().getActiveId());
			String urlToLoad = ApiClient.SERVER + originalUrl + "?" + params;
			webView.setVisibility(View.GONE);
			webView.loadUrl(urlToLoad);
		}
	}

	@Override
	public void notifyBackClicked() {
		// With one entry or none there is no earlier page in the list, so the page itself closes.
		int count = this.history.size();
		if (count > 1) {
			String url = (String) this.history.get(count - 1);
			// 如果页面已支付成功，直接退出，而不是返回历史页面;
			if (url.indexOf("mobile/pay/payResult") > -1 && !originalUrl.equals("/oauth/web/myRegistration")) {
				super.notifyBackClicked();
			} else {
				webView.setVisibility(View.GONE);
				// Steps back one entry. With [A, B, C], B is loaded and C removed, leaving [A, B];
				// when B finishes, onPageFinished finds B's path on top and adds nothing.
				webView.loadUrl((String) history.get(count - 2));
				history.remove(count - 1);
			}
		} else {
			super.notifyBackClicked();
		}
	}

	/**
	 * Once the user touches the page it stops receiving login and payment events, so later logins
	 * no longer reload it and payment results no longer open the result page here.
	 */
	@Override
	public void onTouchStart() {
		// 移除微信支付回调。
		AppSession.getInstance().getAuthDispatcher().removeListener(this);
	}

	@Override
	public void onTouchEnd() {
	}

	@Override
	public void onTouchCancel() {
	}

	// 不经过历史回退，直接关闭页面
	void closePage() {
		super.notifyBackClicked();
	}
}
