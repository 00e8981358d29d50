/*
 * Hosts a JavaScript-enabled web view under a blue title bar, loading server-relative paths and
 * keeping its own back stack. openUrl or a login-success auth event starts a load. The
 * WebViewClient hides the view while a page loads, records each finished page in history and then
 * shows it unless it looks like an error page, and a progress bar above the view tracks loading.
 * notifyBackClicked steps back through that history before leaving the page. buildViews must run
 * before openUrl or any auth event, because both use webView.
 */
package com.lorvolin.yjy.webpage;

import com.lorvolin.yjy.api.ApiClient;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.core.AuthEventType;
import com.lorvolin.yjy.core.AuthListener;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ClickCallback;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.view.widget.base.HintActionListener;
import com.lorvolin.yjy.view.widget.base.HintType;
import com.lorvolin.yjy.view.widget.base.StatusHintView;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.gesture.TouchWebView;

import java.net.URL;
import java.util.ArrayList;

public class WebPage extends TitleBar implements AuthListener, TouchStateListener {
   String                         currentUrl;
   WebView                        webView;
   FrameLayout                    container;

   private String                 url;
   /**
    * Back stack of finished URLs with at most one entry per URL path, newest last.
    */
   ArrayList                      history            = new ArrayList();

   public WebPage(Context context, int width, int height) {
      super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
      // Registered at construction so that login and payment results reach onAuthEvent;
      // onTouchStart removes it again.
      AppSession.getInstance().getAuthDispatcher().addListener(this);
   }

   private void loadBaseUrl(String pageUrl) {
       // The address comes from ApiClient.SERVER plus the url field set by the last openUrl.
       String url = ApiClient.SERVER + this.url;
      webView.setVisibility(View.GONE);
      webView.loadUrl(url);
   }

   @Override
   public void buildViews() {
      super.buildViews();
      container = new FrameLayout(getContext());
      android.widget.FrameLayout.LayoutParams lay1 = new FrameLayout.LayoutParams(defaultWidth, defaultHeight
            - getBarHeight());
      lay1.gravity = Gravity.TOP;
      lay1.leftMargin = 0;
      lay1.topMargin = getBarHeight();
      container.setLayoutParams(lay1);
      container.setBackgroundColor(ThemeColors.PALE_GRAY);
      barContainer.addView(container);

      int btnSize = hostActivity.dpToPx(40);
      ImageView closeBtn = new ImageView(getContext());
      android.widget.FrameLayout.LayoutParams layCloseBtn = new FrameLayout.LayoutParams(btnSize, btnSize);
      layCloseBtn.gravity = Gravity.RIGHT;
      // Centers the button vertically in the bar: a 48 px bar and a 40 px button give a top margin
      // of 4.
      layCloseBtn.topMargin = (getBarHeight() - btnSize) / 2;
      layCloseBtn.rightMargin = hostActivity.dpToPx(5);
      closeBtn.setLayoutParams(layCloseBtn);
      closeBtn.setBackgroundResource(R.drawable.button_close_white);
      barContent.addView(closeBtn);
      ViewHelper.setTouchFeedback(this, closeBtn, R.drawable.button_close_gray, R.drawable.button_close_white, new ClickCallback() {
         @Override
         public void onClick() {
            // Calls the base back handler directly, so the close button leaves the page at once
            // instead of stepping back through history.
            WebPage.super.notifyBackClicked();
         }
      });
      webView = new TouchWebView(getContext());
      android.widget.FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(defaultWidth, defaultHeight
            - getBarHeight());
      lay.gravity = Gravity.TOP;
      lay.topMargin = 0;
      webView.setLayoutParams(lay);
      webView.setBackgroundColor(Color.WHITE);
      container.addView(webView);
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            // Hidden at each page start, so the pale gray container shows instead of a half-loaded
            // page.
            webView.setVisibility(View.GONE);
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            try {
               String path = new URL(url).getPath();
               // Searches history newest-first for an entry with the same URL path, ignoring host
               // and query, so returning to a page adds no duplicate.
               int index = history.size() - 1;
               boolean exist = false;
               while (index >= 0) {
                  String eachUrl = (String) history.get(index);
                  if (new URL(eachUrl).getPath().equals(path)) {
                     exist = true;
                     // Drops every entry newer than the match: with history [/a, /b, /c], a finish
                     // on /b?x removes /c, and the stored /b entry keeps its old URL.
                     for (int i = history.size() - 1; i > index; --i) {
                        history.remove(i);
                     }
                     break;
                  }
                  --index;
               }
               if (!exist) history.add(url);

               // Prefixing an empty string turns a null title into the text null, so the
               // comparisons cannot throw.
               String title = "" + webView.getTitle();
               // The view stays hidden for data:text pages and for not-found titles; if any URL
               // above fails to parse, the catch block also skips this step.
               if (!url.startsWith("data:text") && !title.equals("找不到网页") && !title.equals("The page cannot be found"))
                  webView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.setVisibility(View.GONE);
            // Shows a load-failed hint over the container; tapping it hides the view, reloads
            // currentUrl and removes the hint.
            StatusHintView.showHint(container, HintType.Content_Loadfailed, new HintActionListener() {
               @Override
               public void onHintClicked(HintType hintType) {
                  if (hintType == HintType.Content_Loadfailed) {
                     webView.setVisibility(View.GONE);
                     webView.loadUrl(currentUrl);
                     StatusHintView.removeHint(container);
                  }
               }
            });
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	 // Returning true keeps the web view from loading the URL; false lets the load go
        	 // ahead.
        	 boolean stop =false;
        	 // Reaching the login path means the session has expired: a tip is shown and then
        	 // hidden, and the login page is requested instead.
        	 if(url.endsWith("mobile/login")){
        		 // 跳到登录界面
        		 hostCallbacks.showTip("登录失效，请重新登陆", false);
        		 hostCallbacks.hideTipAfter(1000);
                 ViewHelper.dispatchEvent(itemCallback, UiAction.CHANNEL_PAGE_USER_LOGIN);
                 stop =true;
        	 }else if (url.startsWith("yjy://jsapi-findpassword-close")) {
        		 //修改密码成功，关闭webview
        		 ViewHelper.dispatchEvent(itemCallback, UiAction.USER_LOGIN_FORGET_PASSWORD_RESET_SUCCESS);
        		 stop =true;;
        	 }
             return stop;
         }
      });

      webView.requestFocus();
   	  WebSettings webSettings = webView.getSettings();
   	  webSettings.setJavaScriptEnabled(true);
   	  webSettings.setTextSize(WebSettings.TextSize.NORMAL);

      final ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
      android.widget.FrameLayout.LayoutParams lay2 = new FrameLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(2));
      lay2.gravity = Gravity.TOP;
      lay2.topMargin = 0;
      bar.setLayoutParams(lay2);
      bar.setBackgroundColor(Color.TRANSPARENT);
      bar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_webview));
      container.addView(bar);
      webView.setWebChromeClient(new WebChromeClient() {
         public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar turns invisible but keeps its space; any lower value shows it again,
            // so the next load brings it back.
            if (100 == newProgress) {
               bar.setVisibility(View.INVISIBLE);
            } else {
               if (View.INVISIBLE == bar.getVisibility()) {
                  bar.setVisibility(View.VISIBLE);
               }
               bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
         }

         @Override
         public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        	 return false;
         }
      });
   }

   @Override
   public void onAuthEvent(AuthEvent event) {
      // After a login, the page from the last openUrl loads again.
      if (event.type == AuthEventType.USER_LOGIN_SUCCESS) {
         loadBaseUrl(url);
      } else if(event.type == AuthEventType.PAY_SUCCESS_WEIXIN){
    	  // The event data is the prepay id, the key into the session extras that holds the order
    	  // number; that number and the user's id build the payment result address.
    	  String prepayId = (String)event.data;
    	  String orderNo = (String)AppSession.getInstance().getExtras().get(prepayId);
    	  UserInfo userInfo =  AppSession.getInstance().getUser();
    	  webView.setVisibility(View.GONE);
    	  webView.loadUrl(ApiClient.SERVER + "mobile/pay/payResult?orderNo="+orderNo+"&userId="+userInfo.userID);
      }
   }

   public void openUrl(String url, String title) {
      this.url = url;
      setTitle(title);
      String url2 = ApiClient.SERVER + this.url;
      webView.setVisibility(View.GONE);
      webView.loadUrl(url2);
   }

   @Override
   public void notifyBackClicked() {
      // With more than one entry, back loads the previous entry and pops the newest one at once,
      // before the load finishes, so onPageFinished finds the target as the last entry and removes
      // nothing. If the newest page is the payment result, or only one page is held, back leaves
      // the page instead.
      int size = history.size();
      if (size > 1) {
         if (((String) history.get(size - 1)).indexOf("mobile/pay/payResult") > -1) {
            super.notifyBackClicked();
         } else {
            webView.setVisibility(View.GONE);
            webView.loadUrl((String) history.get(size - 2));
            history.remove(size - 1);
         }
      } else {
         super.notifyBackClicked();
      }
   }

   @Override
   public void onTouchStart() {
      // Unregisters from auth events, so once a touch starts, later login or payment events no
      // longer reload this page.
      AppSession.getInstance().getAuthDispatcher().removeListener(this);
   }

   @Override
   public void onTouchEnd() {

   }

   @Override
   public void onTouchCancel() {

   }
}
