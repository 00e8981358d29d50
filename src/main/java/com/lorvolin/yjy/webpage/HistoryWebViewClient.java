package com.lorvolin.yjy.webpage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.view.widget.base.HintType;
import com.lorvolin.yjy.view.widget.base.StatusHintView;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

class HistoryWebViewClient extends WebViewClient {
	final HistoryWebPageActivity owner;
	HistoryWebViewClient(HistoryWebPageActivity owner){
		this.owner = owner;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		// Recorded first, so a retry reloads this URL even if the rest of the method throws.
		owner.currentUrl = url;
		// 将url加入到历史数组中
		try {
			URL urlPath = new URL(url);
			String path = urlPath.getPath();

			int size = owner.history.size();
			boolean isSamePage = false;
			// Searches from the newest entry down and compares paths only, ignoring query strings;
			// a match means the user came back to a page already in history.
			for (int i = size - 1; i >= 0; i--) {
				String historyUrl = (String) owner.history.get(i);
				if (new URL(historyUrl).getPath().equals(path)) {
					isSamePage = true;
					// Everything above the match is dropped. With [A, B, C] and B finishing again,
					// C is removed and B stays on top without being added twice.
					for (int j = owner.history.size() - 1; j > i; j--) {
						owner.history.remove(j);
					}
					break;
				}
			}
			// 在历史栈顶部添加一个地址。并且不会重复添加原始地址
			if (!isSamePage && owner.originalUrl.indexOf(path) < 0)
				owner.history.add(url);

			// The close button appears once there are two entries, which is when back walks
			// history instead of closing the page.
			if (owner.history.size() > 1) {
				owner.closeButton.setVisibility(View.VISIBLE);
			} else {
				owner.closeButton.setVisibility(View.GONE);
			}

			// 一些错误处理
			String title = owner.webView.getTitle() + "";
			// The + "" turns a null title into "null" so these checks never throw. data: URLs,
			// not-found titles and any title containing "error" in any case keep the web view
			// hidden.
			if (url.startsWith("data:text") || title.equals("找不到网页")
					|| title.equals("The page cannot be found") || title.toLowerCase(Locale.CHINA).indexOf("error") > -1) {

			} else {
				owner.webView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any exception here, such as a URL that java.net.URL cannot parse, skips the history
			// and button updates and leaves the view hidden.
			e.printStackTrace();
		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	// 处理网络错误。
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
		// Hidden so the hint in rootLayout is what the user sees; tapping it lets
		// LoadFailedListener reload currentUrl.
		owner.webView.setVisibility(View.GONE);
		// 显示提示框
		StatusHintView.showHint(owner.rootLayout, HintType.Content_Loadfailed, new LoadFailedListener(this));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The login URL is never loaded in the page; instead a tip shows for one second and a
		// login is requested, and after it succeeds onAuthEvent reloads originalUrl.
		if (url.endsWith("mobile/login")) 
		{
			owner.hostCallbacks.showTip("该账号已在其他设备登录，请重新登录", false);

			// 一秒后消失
			owner.hostCallbacks.hideTipAfter(1000);
			// 重新登录

			ViewHelper.dispatchEvent(owner.itemCallback, UiAction.CHANNEL_PAGE_USER_LOGIN);
			return true;
		} else if (url.startsWith("yjy://jsapi-pay?")) {
			// 微信支付h5后单转换到此.
			String orderNo = AppUtils.getQueryParam(url, "orderNo");
			String paySum = AppUtils.getQueryParam(url, "paySum");
			String orderDesc = AppUtils.getQueryParam(url, "orderDesc");
			String payPlatform = AppUtils.getQueryParam(url, "payPlatform");
			try {
				if (orderDesc != null) {
					// orderDesc arrives percent-encoded; when it is missing, a fixed default
					// description is used.
					orderDesc = URLDecoder.decode(orderDesc, "UTF-8");
				} else {
					orderDesc = "诊疗费用";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Order number and amount are both required; missing either one shows a try-later tip.
			if (orderNo == null || orderNo.equals("") || paySum == null || paySum.equals("")) {
				owner.hostCallbacks.showTip("暂不能支付，请稍后重试", false);
				owner.hostCallbacks.hideTipAfter(1000);
			} else if (owner.orderNo == null || !owner.orderNo.equals(orderNo)) {
				owner.paySum = paySum;
				owner.orderDesc = orderDesc;
				// Only payPlatform "1" goes to WeChat; other values start no payment here.
				if (payPlatform != null && payPlatform.equals("1")) {
					IWXAPI wxapi = AppSession.getInstance().getSocialManager().getWxApi();
					// 判断是否安装微信客户端并支持开放接口
					boolean isSupportWX = wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI();
					if (isSupportWX) {
						owner.hostCallbacks.showTip("正在发起支付,请稍后", false);
						owner.hostCallbacks.hideTipAfter(5000);
						// Set before startPay so a second tap on the same order is ignored until
						// cancel, success or a failed result clears it.
						owner.orderNo = orderNo;
						AppSession.getInstance().getSocialManager()
								.startPay(owner.orderNo, owner.paySum, owner.orderDesc, new WechatPayResultCallback(this));
					} else {
						owner.hostCallbacks.showTip("出错啦,请安装或更新微信客户端", false);
						owner.hostCallbacks.hideTipAfter(1000);
					}
				}
			}
			// Every jsapi-pay URL is consumed, whether or not a payment started.
			return true;
		} else if (url.indexOf("/mobile/order/payList") > -1 && !owner.originalUrl.equals("/oauth/web/myPay")) {
			// 去支付页面
			ViewHelper.dispatchEvent(owner.itemCallback, UiAction.CHANNEL_PAGE_MY_PAYMENT);

			return true;
		} else if (url.startsWith("yjy://jsapi-close")) {
			// 关闭页面
			owner.closePage();
			return true;
		} else if (url.startsWith("yjy://jsapi-modifypassword-close")) {
			// 通知修改密码成功
			ViewHelper.dispatchEvent(owner.itemCallback, UiAction.USER_CENTER_INFO_MODIFY_PASSWORD_SUCCESS);
			return true;
		}
		// Any other URL, including the payment list when originalUrl is the myPay path, loads
		// normally in the web view.
		return false;
	}

	
}
