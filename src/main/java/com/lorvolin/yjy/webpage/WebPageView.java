/*
 * Shows a full-size, JavaScript-enabled web view, with a small back button over its top-left
 * corner and a thin progress bar along the top. The constructor builds all views, so loadPage can
 * be called right away. loadPage prefixes ApiClient.SERVER to the given path and hides the view,
 * and the WebViewClient shows the view again when the page finishes. A failed load shows a hint
 * whose tap retries currentUrl, and the back button only sends RIGHT_BACK to itemCallback.
 */
package com.lorvolin.yjy.webpage;

import com.lorvolin.yjy.api.ApiClient;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.view.widget.base.BaseFrameLayout;
import com.lorvolin.yjy.view.widget.base.HintActionListener;
import com.lorvolin.yjy.view.widget.base.HintType;
import com.lorvolin.yjy.view.widget.base.StatusHintView;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.gesture.TouchWebView;

import java.util.ArrayList;

public class WebPageView extends BaseFrameLayout implements TouchStateListener {
   FrameLayout                    webContainer;
   WebView                        webView;
   FrameLayout                    root;
   String                         currentUrl;

   private String                       url;
   private ArrayList             history     = new ArrayList();
   public WebPageView(Context context, int width, int height) {
      super(context, width, height);
      // Views are built here instead of by a caller, so webView exists as soon as construction
      // ends.
      buildViews();
   }

   @Override
   public void buildViews() {
      FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
      lay.gravity = Gravity.TOP;
      setLayoutParams(lay);

      root = new FrameLayout(getContext());
      FrameLayout.LayoutParams layRoot = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
      layRoot.gravity = Gravity.TOP;
      layRoot.leftMargin = 0;
      root.setLayoutParams(layRoot);
      // Root fills the whole view; the web container goes in first and the back button after it,
      // so the button draws over the page.
      addView(root);
      root.setBackgroundColor(ThemeColors.PALE_GRAY);

      webContainer = new FrameLayout(getContext());
      android.widget.FrameLayout.LayoutParams lay1 = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
      lay1.gravity = Gravity.TOP;
      lay1.leftMargin = 0;
      lay1.topMargin = 0;
      webContainer.setLayoutParams(lay1);
      webContainer.setBackgroundColor(ThemeColors.PALE_GRAY);
      root.addView(webContainer);

      int btnSize = hostActivity.getRowHeight(40);
      ImageView backBtn = new ImageView(getContext());
      android.widget.FrameLayout.LayoutParams layBackBtn = new FrameLayout.LayoutParams(btnSize, btnSize);
      layBackBtn.gravity = Gravity.LEFT;
      layBackBtn.topMargin = hostActivity.getRowHeight(5);
      layBackBtn.leftMargin = hostActivity.getRowHeight(5);
      backBtn.setLayoutParams(layBackBtn);
      backBtn.setImageResource(R.drawable.button_back_white);
      root.addView(backBtn);
      // A semi-transparent black backing keeps the white arrow visible on light pages.
      backBtn.setBackgroundColor(Color.argb(100, 0, 0, 0));
      backBtn.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ViewHelper.dispatchEvent(itemCallback, UiAction.RIGHT_BACK);
         }
      });

      webView = new TouchWebView(getContext());
      android.widget.FrameLayout.LayoutParams layWeb = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
      layWeb.gravity = Gravity.TOP;
      layWeb.topMargin = 0;
      webView.setLayoutParams(layWeb);
      webView.setBackgroundColor(Color.WHITE);
      webContainer.addView(webView);
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Hidden at each page start, so only the pale gray background shows while loading.
            webView.setVisibility(View.GONE);
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            // Remembered so that the load-failed hint can retry it.
            currentUrl = url;
            try {
               // The empty-string prefix turns a null title into text, so the checks cannot throw;
               // data:text pages and not-found titles stay hidden.
               String title = "" + webView.getTitle();
               if (!url.startsWith("data:text") && !title.equals("找不到网页") && !title.equals("The page cannot be found"))
                  webView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.setVisibility(View.GONE);
            // A tap on the hint hides the view, reloads currentUrl, the last URL that finished,
            // and removes the hint; the view reappears only when that load finishes.
            StatusHintView.showHint(webContainer, HintType.Content_Loadfailed, new HintActionListener() {
               @Override
               public void onHintClicked(HintType hintType) {
                  if (hintType == HintType.Content_Loadfailed) {
                     webView.setVisibility(View.GONE);
                     webView.loadUrl(currentUrl);
                     StatusHintView.removeHint(webContainer);
                  }
               }
            });
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets every link load inside this web view; no URL gets special
            // handling.
            return false;
         }
      });

      webView.requestFocus();

      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);

      final ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
      android.widget.FrameLayout.LayoutParams lay2 = new FrameLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(2));
      lay2.gravity = Gravity.TOP;
      lay2.topMargin = 0;
      bar.setLayoutParams(lay2);
      bar.setBackgroundColor(Color.TRANSPARENT);
      bar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_webview));
      // Added after the web view, so the bar draws on top of it.
      webContainer.addView(bar);
      webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar turns invisible but keeps its space; lower values show it and update
            // the progress.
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
            // Returning false leaves alerts to the web view's default handling.
            return false;
         }
      });
   }

   public void loadPage(String url, String title) {
      // Only the path is stored; the loaded address is ApiClient.SERVER followed by it, and the
      // view stays hidden until the page finishes.
      this.url = url;
      String url2 = ApiClient.SERVER + this.url;
      webView.setVisibility(View.GONE);
      webView.loadUrl(url2);
   }

   /**
    * All three touch callbacks do nothing in this view.
    */
   @Override
   public void onTouchStart() {
   }

   @Override
   public void onTouchEnd() {

   }

   @Override
   public void onTouchCancel() {

   }
}
