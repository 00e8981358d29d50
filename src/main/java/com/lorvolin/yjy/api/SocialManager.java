/*
 * Holds the three social SDK clients built in the constructor: a WeChat API registered with the
 * app id, a Weibo SsoHandler (which needs the context to be an Activity), and a Tencent instance
 * for QQ. For WeChat Pay, requestPrepayId builds a signed unified-order XML through
 * createPrepayXml, createSign and toXml. It posts that XML with HttpUtil and reads prepay_id from
 * the reply with parseXml, and PayTask then signs the client request with createPaySign. The login
 * listener and the SsoHandler are kept here so AppPhoneActivity.onActivityResult can hand QQ and
 * Weibo results back to them.
 */
package com.lorvolin.yjy.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lorvolin.yjy.tool.HttpUtil;
import com.lorvolin.yjy.tool.Md5Util;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class SocialManager {

	public SocialManager(Context context) {
		
		this.context = context;
		
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		ssoHandler = new SsoHandler(((Activity) context), new AuthInfo(
				context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write"));
		
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	//
	// WX Pay API
	//
	///////////////////////////////////////////////////////////////////////////////////
	
	private String createPrepayXml(String tradeNo, String payment, String description) {
		// Any exception is swallowed and null is returned.
		String xmlResult = null;
		try {
			final String nonceStr = generateNonceStr();
			
			final List<NameValuePair> request = new LinkedList<NameValuePair>();
			request.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			request.add(new BasicNameValuePair("body", description));
			request.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));
			request.add(new BasicNameValuePair("nonce_str", nonceStr));
			request.add(new BasicNameValuePair("notify_url", "http://pay.example/mobile/pay/callback"));
			request.add(new BasicNameValuePair("out_trade_no", tradeNo));
			request.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
			request.add(new BasicNameValuePair("total_fee", payment));			
			request.add(new BasicNameValuePair("trade_type", "APP"));

			// The signature covers only the pairs above, because the sign pair is added after it
			// is computed.
			final String sign = createSign(request);
			request.add(new BasicNameValuePair("sign", sign));
			
			// must XML prepay request
			final String xml = toXml(request);
			
			// Re-decodes the platform-default bytes of the XML as ISO-8859-1, one char per byte;
			// ASCII is unchanged, while a multi-byte character in the description becomes several
			// chars.
			xmlResult = new String(xml.getBytes(), "ISO8859-1");
			
		} catch (Exception e) {
		}
		return xmlResult;
	}
	
	/**
	 * Joins the pairs in list order as name=value&, appends key= and the API key, then takes the
	 * upper-case MD5 hex; pairs a=1 and b=2 hash the string a=1&b=2&key= followed by the key.
	 * Values are not escaped, and empty values are kept.
	 */
	private String createSign(List<NameValuePair> params) {
		final StringBuilder signStringBuilder = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			signStringBuilder.append(params.get(i).getName());
			signStringBuilder.append('=');
			signStringBuilder.append(params.get(i).getValue());
			signStringBuilder.append('&');
		}
		signStringBuilder.append("key=").append("YOUR_WX_API_KEY");
		
		final String result = Md5Util.md5Hex(signStringBuilder.toString().getBytes()).toUpperCase();
		return result;
	}
	
	final String requestPrepayId(String tradeNo, String payment, String description) {
		// WeChat Pay's server; the property wxpay.server points a run at a stand-in
		final String requestURL = System.getProperty("wxpay.server", "https://api.mch.weixin.qq.com/") + "pay/unifiedorder";

		String prepayId;
		
		// A null reply, a reply that fails to parse or one without prepay_id all yield null.
		byte[] result = HttpUtil.post(requestURL, createPrepayXml(tradeNo, payment, description));
		
		if(result == null) {
			prepayId = null;
		} else {
			// Decoded with the platform default charset.
			String resultXml = new String(result);
			Log.e("orion", resultXml);
			
			Map<String, String> dest = parseXml(resultXml);
			prepayId = dest == null ? null : dest.get("prepay_id");
		}
		return prepayId;
	}
	
	/**
	 * Same construction as createSign, used by PayTask for the client-side request.
	 */
	final String createPaySign(List<NameValuePair> paras) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < paras.size(); i++) {
			sb.append(paras.get(i).getName());
			sb.append('=');
			sb.append(paras.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		final String result = Md5Util.md5Hex(sb.toString().getBytes()).toUpperCase();
		return result;
	}
	
	/**
	 * Values are HTML-encoded but names are written as they are: a body of a&b becomes
	 * <body>a&amp;b</body>.
	 */
	private String toXml(List<NameValuePair> params) {
		final StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(TextUtils.htmlEncode(params.get(i).getValue()));
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		Log.e("orion", sb.toString());
		return sb.toString();
	}

	
	/**
	 * MD5 hex of a random integer from 0 to 9999 written in decimal; a new Random is made on every
	 * call.
	 */
	final String generateNonceStr() {
		final Random random = new Random();
		byte[] value = String.valueOf(random.nextInt(10000)).getBytes();
		return Md5Util.md5Hex(value);

	}
	
	/**
	 * Unix time in whole seconds.
	 */
	final long currentTimestamp() {
		return System.currentTimeMillis() / 1000;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	//
	// Tencent App Login Api
	//
	///////////////////////////////////////////////////////////////////////////////////
	
	private IUiListener loginListener;
	
	/**
	 * Set by loginQq, so it is null until a QQ login has started.
	 */
	public IUiListener getLoginListener() {
		return loginListener;
	}

	/**
	 * Flat reader: every start tag except the root xml becomes a key holding its text, and a
	 * repeated tag keeps its last value. Any parse error, including a nested element that nextText
	 * rejects, makes the whole result null. For <xml><return_code>SUCCESS</return_code></xml> the
	 * map is {return_code=SUCCESS}.
	 */
	public Map parseXml(String xml) {
		Map<String, String> result = null;
		try {
			result = new HashMap<String, String>();
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			
			int event = parser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if(!"xml".equals(nodeName)) {
						String key = nodeName;
						// nextText leaves the parser on the matching end tag, so the next() below
						// moves past it.
						String value = parser.nextText();
						result.put(key, value);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
		} catch (Exception ex) {
			result = null;
			Log.e("orion", ex.toString());
		}
		return result ;
	}
	
	public void loginQq(Activity activity, IUiListener listener) {
		
		// The listener is stored first, so a later onActivityResult passes this same one to
		// Tencent.handleResultData.
		setLoginListener(listener);
		tencent.isReady();
		tencent.login(activity, "get_user_info,get_simple_userinfo,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album", listener);
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// Weibo App Login Api
	//
	///////////////////////////////////////////////////////////////////////////////////

	public void loginWeibo(WeiboAuthListener listener) {
		// The result arrives through onActivityResult, which calls
		// getSsoHandler().authorizeCallBack.
		ssoHandler.authorize(listener);
	}

	public void setLoginListener(IUiListener listener) {
		loginListener = listener;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	//
	// Payment Api
	//
	///////////////////////////////////////////////////////////////////////////////////
	
	private Context context;
	IWXAPI wxApi;
	private SsoHandler ssoHandler;
	
	private Tencent tencent;
	
	/**
	 * Returns at once; the PayTask runs on TaskExecutor and reports through callback.
	 */
	public void startPay(final String tradeNo, final String payment, final String description, final PayCallback callback) {
		TaskExecutor.getInstance().execute(new PayTask(this, tradeNo, payment, description, callback));
	}

	
	public IWXAPI getWxApi() {
		return wxApi;
	}

	public SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	/**
	 * Asks WeChat for user-info authorisation; the response comes back as an intent for
	 * getWxApi().handleIntent, which AppPhoneActivity.onNewIntent calls.
	 */
	public void sendWxAuth() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "yjy.app.auth";
		wxApi.sendReq(req);
    }
}
