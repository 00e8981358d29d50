/*
 * Exercises the web pages the app opens from home channels and user-centre rows under Robolectric,
 * where the WebView loads nothing. The test therefore plays the page's part by calling the
 * WebViewClient's shouldOverrideUrlLoading, onPageFinished and onReceivedError itself. Pages are
 * found on the activity's page stack, and expected addresses come from ApiClient's
 * signed-parameter builder. WeChat pay talks to a UnifiedOrderServer that is started once per JVM,
 * published through the wxpay.server property, and set to refuse orders at the start of every
 * test. Pay answers are delivered as PayResp bundles to the app's WXPayEntryActivity.
 */
package com.lorvolin.yjy.web;

import static com.lorvolin.yjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvolin.yjy.account.ui.LoginPage;
import com.lorvolin.yjy.account.ui.UserCenterPage;
import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.ui.guide.ChannelPageView;
import com.lorvolin.yjy.ui.guide.GuideView;
import com.lorvolin.yjy.webpage.HistoryWebPageActivity;
import com.lorvolin.yjy.webpage.WebPage;
import com.lorvolin.yjy.webpage.WebPageActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.wxpay.UnifiedOrderServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	/**
	 * Static so that one server, started by the first setUp, serves every test in the JVM.
	 */
	static UnifiedOrderServer payServer;

	AppPhoneActivity home;

	@Before
	public void setUp() throws Exception {
		server();
		if (payServer == null) {
			payServer = new UnifiedOrderServer();
			// Publishes the port that start(0) returns in wxpay.server.
			System.setProperty("wxpay.server", "http://127.0.0.1:" + payServer.start(0) + "/");
		}
		// Every test starts with orders refused; only the paid-answer test turns acceptance on.
		payServer.acceptOrders(false);
		home = Robolectric.buildActivity(AppPhoneActivity.class).setup().get();
		waitFor(() -> findText(root(), "医院介绍") != null);
		findText(find(root(), GuideView.class), "跳过").performClick();
		idle(1000);
	}

	private View root() {
		return home.getWindow().getDecorView();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A press on a PressFrameLayout (home tiles, user centre rows), which reads its own touches. */
	private static void press(View cell) {
		// Calls onTouchEvent directly with both events at (1, 1) and time 0, then idles a second
		// for the page change.
		cell.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cell.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(1000);
	}

	private void channel(String name) {
		press((View) findText(root(), name).getParent());
	}

	/** The page on top of the page stack: the inner frame of the root frame. */
	private View top() {
		ViewGroup content = home.findViewById(android.R.id.content);
		ViewGroup stack = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		return stack.getChildAt(stack.getChildCount() - 1);
	}

	/**
	 * Returns the first depth-first match of the given type. A background of 0 accepts any view;
	 * otherwise the view's background must come from exactly that resource.
	 */
	private static <T extends View> T any(View view, Class<T> type, int background) {
		if (type.isInstance(view) && (background == 0 || view.getBackground() != null
				&& shadowOf(view.getBackground()).getCreatedFromResId() == background))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = any(((ViewGroup) view).getChildAt(i), type, background);
				if (found != null)
					return found;
			}
		return null;
	}

	private static WebView web(View page) {
		return any(page, WebView.class, 0);
	}

	private static String loaded(View page) {
		return shadowOf(web(page)).getLastLoadedUrl();
	}

	/** Plays the page's part: the page asks to go to url. True when the app took it over. */
	private static boolean go(View page, String url) {
		WebView web = web(page);
		// A true result means the app handled the address itself instead of letting the WebView
		// load it.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private static void finished(View page, String url) {
		WebView web = web(page);
		// Tells the page that a load ended, which is what updates the close button and the history
		// in the tests below.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	private void back() {
		tap(any(top(), View.class, R.drawable.button_back_white));
		idle(1000);
	}

	/** Signs a QQ user in with the server and opens the user centre. */
	private void loginToCentre(String qqToken) {
		// Logs in through ApiClient against the test server and stores the user in the session
		// before opening the centre.
		AppSession.getInstance().setUser(ApiClient.loginWithQq(qqToken).userInfo);
		userButton();
	}

	private void userButton() {
		tap(any(root(), View.class, R.drawable.button_user_white));
		idle(1000);
	}

	private String signed(String path) {
		// Builds SERVER + path + "?" + the signed parameters from the user token, "1", the app's
		// version code and the session's active id, which is the address a signed page is expected
		// to load.
		return ApiClient.SERVER + path + "?" + ApiClient.buildSignedParams(AppSession.getInstance().getUser().userToken,
				"1", String.valueOf(AppSession.getVersionCode(home)), AppSession.getInstance().getActiveId());
	}

	private HistoryWebPageActivity openMyPayment() {
		// A nanoTime suffix gives each call its own QQ token.
		loginToCentre("web-" + System.nanoTime());
		press((View) findText(top(), "我的支付").getParent());
		return (HistoryWebPageActivity) top();
	}

	@Test
	public void channelsOpenTheirPagesByType() throws Exception {
		channel("医院介绍");
		assertTrue(top() instanceof WebPage);
		assertTrue(texts(top()).contains("医院介绍"));
		assertEquals(ApiClient.SERVER + "mobile/web/hospitalIntro", loaded(top()));
		back();
		channel("健康资讯");
		assertTrue(top() instanceof WebPageActivity);
		assertEquals("http://health.example.com/news", loaded(top()));
		back();
		// Signed out, the registration channel opens the login page; signed in, it opens a history
		// page with a signed address.
		channel("当日挂号");
		assertTrue(top() instanceof LoginPage);
		back();
		AppSession.getInstance().setUser(ApiClient.loginWithQq("web-channels").userInfo);
		channel("当日挂号");
		assertTrue(top() instanceof HistoryWebPageActivity);
		assertTrue(texts(top()).contains("当日挂号"));
		assertEquals(signed("/oauth/web/todayRegistration"), loaded(top()));
	}

	@Test
	public void userCentreRowsOpenTheirPages() throws Exception {
		loginToCentre("web-rows");
		UserCenterPage centre = (UserCenterPage) top();
		String[][] rows = { { "我的挂号", "/oauth/web/myRegistration" }, { "我的支付", "/oauth/web/myPay" },
				{ "我的清单", "/oauth/web/listQuery" }, { "就诊卡管理", "/oauth/web/myCardList" } };
		for (String[] row : rows) {
			press((View) findText(centre, row[0]).getParent());
			assertEquals(signed(row[1]), loaded(top()));
			back();
			// After each row, back returns to the very same centre instance.
			assertSame(centre, top());
		}
	}

	@Test
	public void passwordPageCloseLogsOutToLogin() throws Exception {
		String key = AppSession.getInstance().getActiveId();
		// Registers a new phone account with the mobile code the server returns for this active
		// id.
		String code = ApiClient.requestMobileCode(key, "13900000001").mobileCode;
		AppSession.getInstance().setUser(ApiClient.registerUser(key, "13900000001", code, "abc123", null, "小王", "0", "0", "", "").userInfo);
		userButton();
		press((View) findText(top(), "小王").getParent());
		press((View) findText(top(), "密码").getParent());
		assertEquals(signed("/oauth/web/modifyPassword"), loaded(top()));
		// The modify-password close link is taken over by the app and signs the user out to the
		// login page.
		assertTrue(go(top(), "yjy://jsapi-modifypassword-close"));
		idle(1000);
		assertNull(AppSession.getInstance().getUser());
		assertTrue(top() instanceof LoginPage);
		back();
		// One back from the login page reaches the channel page.
		assertTrue(top() instanceof ChannelPageView);
	}

	@Test
	public void forgotPasswordPageAndItsClose() throws Exception {
		userButton();
		tap(findText(top(), "忘记密码？"));
		idle(1000);
		assertTrue(top() instanceof WebPage);
		assertEquals(ApiClient.SERVER + "/oauth/web/findPassword", loaded(top()));
		assertTrue(go(top(), "yjy://jsapi-findpassword-close"));
		idle(1000);
		assertTrue(top() instanceof LoginPage);
	}

	@Test
	public void pageBackWalksHistoryAndCloseButtonCloses() throws Exception {
		HistoryWebPageActivity page = openMyPayment();
		String first = loaded(page), second = ApiClient.SERVER + "mobile/order/detail?id=1";
		View close = any(page, View.class, R.drawable.button_close_white);
		finished(page, first);
		// The close button is hidden on the first loaded address and shown once a second one has
		// finished.
		assertEquals(View.GONE, close.getVisibility());
		finished(page, second);
		assertEquals(View.VISIBLE, close.getVisibility());
		back();
		// Back first steps the page's history back to the first address, which hides close again;
		// a second back removes the page.
		assertEquals(first, loaded(page));
		finished(page, first);
		assertEquals(View.GONE, close.getVisibility());
		back();
		assertFalse(page.isAttachedToWindow());

		page = openMyPayment();
		finished(page, loaded(page));
		finished(page, second);
		idle(100);
		tap(any(page, View.class, R.drawable.button_close_white));
		idle(1000);
		assertFalse(page.isAttachedToWindow());
	}

	@Test
	public void pageLinksCloseOpenPaymentsAndLogin() throws Exception {
		HistoryWebPageActivity page = openMyPayment();
		// A plain payList address on the payment page itself is left to the WebView. The same path
		// with ?id=1 from the registration page is taken over and opens the signed payment page.
		assertFalse(go(page, ApiClient.SERVER + "mobile/order/payList"));
		assertSame(page, top());
		assertTrue(go(page, "yjy://jsapi-close"));
		idle(1000);
		assertFalse(page.isAttachedToWindow());

		press((View) findText(top(), "我的挂号").getParent());
		page = (HistoryWebPageActivity) top();
		assertTrue(go(page, ApiClient.SERVER + "mobile/order/payList?id=1"));
		idle(1000);
		assertEquals(signed("/oauth/web/myPay"), loaded(top()));
		assertTrue(texts(top()).contains("我的支付"));

		// The login address is taken over: it shows the signed-elsewhere message, clears the user
		// and opens the login page.
		assertTrue(go(top(), ApiClient.SERVER + "mobile/login"));
		assertTrue(texts(root()).contains("该账号已在其他设备登录，请重新登录"));
		idle(1000);
		assertTrue(top() instanceof LoginPage);
		assertNull(AppSession.getInstance().getUser());
	}

	@Test
	public void loadErrorShowsRetryThatReloads() throws Exception {
		HistoryWebPageActivity page = openMyPayment();
		String second = ApiClient.SERVER + "mobile/order/detail?id=2";
		finished(page, loaded(page));
		finished(page, second);
		WebViewClient client = shadowOf(web(page)).getWebViewClient();
		// Reports a load error for the second address, which shows the retry row.
		client.onReceivedError(web(page), -2, "net::ERR_CONNECTION_REFUSED", second);
		tap((View) findText(page, "加载失败，点击重新加载").getParent());
		// Tapping retry reloads the failed address and removes the message.
		assertEquals(second, loaded(page));
		assertNull(findText(page, "加载失败，点击重新加载"));
	}

	private static String payLink(String orderNo, String paySum) {
		// Builds the pay link the page would send, with a fixed URL-encoded order description and
		// payPlatform=1.
		return "yjy://jsapi-pay?orderNo=" + orderNo + "&paySum=" + paySum + "&orderDesc=%E6%8C%82%E5%8F%B7%E8%B4%B9&payPlatform=1";
	}

	private void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(home.getPackageManager()).installPackage(wechat);
	}

	private void payAnswer(int errCode, String prepayId) throws Exception {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		resp.prepayId = prepayId;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		deliver(home, "com.lorvolin.yjy.nc.zxyy.wxapi.WXPayEntryActivity", extras);
	}

	@Test
	public void wechatPayNeedsAnOrderAndWechat() throws Exception {
		HistoryWebPageActivity page = openMyPayment();
		// An empty order number is refused with the can't-pay tip, and a real one without WeChat
		// asks for the client.
		assertTrue(go(page, payLink("", "100")));
		assertTrue(texts(root()).contains("暂不能支付，请稍后重试"));
		assertTrue(go(page, payLink("A1", "100")));
		assertTrue(texts(root()).contains("出错啦,请安装或更新微信客户端"));

		// Once WeChat is installed the same order starts a pay, and again after that pay failed.
		installWechat();
		// Runs twice to show that a failed pay does not block the next one for the same order; the
		// pay server refuses orders, so each attempt ends failed.
		for (int i = 0; i < 2; i++) {
			idle(1000);
			assertTrue(go(page, payLink("A1", "100")));
			assertTrue(texts(root()).contains("正在发起支付,请稍后"));
			waitFor(() -> texts(root()).contains("出错啦，支付失败"));
		}
	}

	@Test
	public void wechatPayRefusedOrderEndsUnpaid() throws Exception {
		installWechat();
		HistoryWebPageActivity page = openMyPayment();
		assertTrue(go(page, payLink("A2", "100")));
		assertTrue(texts(root()).contains("正在发起支付,请稍后"));
		waitFor(() -> texts(root()).contains("出错啦，支付失败"));
		// The refused order left the pay server with no prepay id.
		assertNull(payServer.prepayIdOf("A2"));

		// An error page in place of the pay server's answer ends unpaid the same way.
		HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		errorPage.createContext("/", exchange -> {
			byte[] body = "<html><body><h1>502 Bad Gateway</h1><hr></body></html>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		errorPage.start();
		String payServerAddress = System.getProperty("wxpay.server");
		System.setProperty("wxpay.server", "http://127.0.0.1:" + errorPage.getAddress().getPort() + "/");
		try {
			idle(1000);
			assertTrue(go(page, payLink("A5", "100")));
			waitFor(() -> texts(root()).contains("出错啦，支付失败"));
		} finally {
			System.setProperty("wxpay.server", payServerAddress);
			errorPage.stop(0);
		}
	}

	@Test
	public void wechatPaidAnswerLoadsPayResultAndCancelStays() throws Exception {
		installWechat();
		payServer.acceptOrders(true);
		HistoryWebPageActivity page = openMyPayment();
		String first = loaded(page);
		go(page, payLink("A3", "100"));
		// The session extras hold the order number once a pay has been started, which is when a
		// pay answer can be sent.
		waitFor(() -> AppSession.getInstance().getExtras().containsValue("A3"));
		assertFalse(texts(root()).contains("出错啦，支付失败"));
		// A cancel answer (-2) leaves the page on its first address and on top.
		payAnswer(-2, payServer.prepayIdOf("A3"));
		assertEquals(first, loaded(page));
		assertSame(page, top());

		go(page, payLink("A4", "100"));
		waitFor(() -> AppSession.getInstance().getExtras().containsValue("A4"));
		// A success answer (0) loads the pay result page for this order and the signed-in user's
		// id.
		payAnswer(0, payServer.prepayIdOf("A4"));
		assertEquals(ApiClient.SERVER + "mobile/pay/payResult?orderNo=A4&userId=" + AppSession.getInstance().getUser().userID,
				loaded(page));
	}
}
