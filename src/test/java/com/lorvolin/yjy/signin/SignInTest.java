/*
 * Runs the login page's Weibo, QQ and WeChat sign-ins in the home activity under Robolectric.
 * Setup skips the guide and opens the login page from the user button. Each test taps a platform
 * and then injects that platform's answer: Weibo and QQ answers go in as activity results on the
 * home activity, and WeChat answers as a SendAuth response bundle delivered to the app's
 * WXEntryActivity. A success is shown by the fetching tip, then the user centre on top and the
 * session user's platform code ("2" Weibo, "3" QQ, "4" WeChat).
 */
package com.lorvolin.yjy.signin;

import static com.lorvolin.yjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorvolin.yjy.account.ui.LoginPage;
import com.lorvolin.yjy.account.ui.UserCenterPage;
import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.ui.guide.GuideView;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	AppPhoneActivity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = Robolectric.buildActivity(AppPhoneActivity.class).setup().get();
		waitFor(() -> findText(root(), "医院介绍") != null);
		// Skips the guide overlay so the login page can be reached from the home page.
		findText(find(root(), GuideView.class), "跳过").performClick();
		idle(1000);
		tap(byBackground(root(), R.drawable.button_user_white));
		idle(1000);
		assertTrue(top() instanceof LoginPage);
	}

	private View root() {
		return home.getWindow().getDecorView();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View top() {
		ViewGroup content = home.findViewById(android.R.id.content);
		// The first child of the content view holds a frame whose children are the page stack, and
		// the last child is the page on top.
		ViewGroup stack = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		return stack.getChildAt(stack.getChildCount() - 1);
	}

	/** Waits for the tip, then for the user centre that follows a sign-in. */
	private void signedIn(String platform) throws Exception {
		waitFor(() -> texts(root()).contains("获取用户信息成功"));
		// Leaves two seconds for the switch to the user centre after the success tip.
		idle(2000);
		assertTrue(top() instanceof UserCenterPage);
		assertEquals(platform, AppSession.getInstance().getUser().platform);
	}

	private void tip(String text) {
		assertTrue(texts(root()).contains(text));
		// Waits a second after the check before the next answer is sent.
		idle(1000);
	}

	/** Weibo's answer, as its app sends it back to the activity that asked. */
	private void weibo(String token, String expiresIn) {
		Intent answer = new Intent().putExtra("_weibo_appPackage", "com.sina.weibo")
				.putExtra("access_token", token).putExtra("expires_in", expiresIn).putExtra("uid", "1");
		// Goes straight to the home activity with RESULT_OK, as no Weibo app runs here; the
		// account uid is always "1".
		shadowOf(home).callOnActivityResult(32973, Activity.RESULT_OK, answer);
	}

	private void qq(String response) {
		// The QQ answer travels as a JSON string under key_response.
		shadowOf(home).callOnActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("key_response", response));
	}

	private void wechat(int errCode, String state, String code) throws Exception {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.state = state;
		resp.code = code;
		Bundle extras = new Bundle();
		// The response writes its fields into the bundle, which the shared deliver helper hands to
		// the app's WeChat entry activity.
		resp.toBundle(extras);
		deliver(home, "com.lorvolin.yjy.nc.zxyy.wxapi.WXEntryActivity", extras);
	}

	private void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registers the WeChat package with the shadow package manager so the app finds the client
		// installed.
		shadowOf(home.getPackageManager()).installPackage(wechat);
	}

	@Test
	public void weiboSignsIn() throws Exception {
		tap(byBackground(top(), R.drawable.user_platform_sina));
		weibo("wb-token-1", "3600");
		assertTrue(texts(root()).contains("正在获取用户信息"));
		signedIn("2");
	}

	@Test
	public void weiboExpiredOrEmptyTokenFails() throws Exception {
		tap(byBackground(top(), R.drawable.user_platform_sina));
		// An expiry of "0" fails, and so does an empty token. A single-space token is not refused
		// at once like those two: the test waits for a different message, and no user is set.
		weibo("wb-token-2", "0");
		tip("授权失败");
		weibo("", "3600");
		tip("授权失败");
		weibo(" ", "3600");
		waitFor(() -> texts(root()).contains("授权信息无效"));
		assertNull(AppSession.getInstance().getUser());
	}

	@Test
	public void qqSignsIn() throws Exception {
		tap(byBackground(top(), R.drawable.user_platform_qq));
		qq("{\"ret\":0,\"access_token\":\"qq-token-1\",\"openid\":\"OPENID1\",\"expires_in\":7776000}");
		assertTrue(texts(root()).contains("正在获取用户信息"));
		signedIn("3");
	}

	@Test
	public void qqRefusalFails() throws Exception {
		tap(byBackground(top(), R.drawable.user_platform_qq));
		// A non-zero ret with an error message is an authorisation failure, and no user is stored.
		qq("{\"ret\":100030,\"msg\":\"user not authorized\"}");
		tip("授权失败");
		assertNull(AppSession.getInstance().getUser());
	}

	@Test
	public void wechatNeedsItsApp() throws Exception {
		tap(byBackground(top(), R.drawable.user_platform_weixin));
		// Without installWechat the WeChat tap stops at once with the missing-client tip.
		tip("无法启动微信客户端");
	}

	@Test
	public void wechatSignsIn() throws Exception {
		installWechat();
		tap(byBackground(top(), R.drawable.user_platform_weixin));
		assertFalse(texts(root()).contains("无法启动微信客户端"));
		wechat(0, "yjy.app.auth", "wx-code-1");
		assertTrue(texts(root()).contains("正在获取用户信息"));
		signedIn("4");
	}

	@Test
	public void wechatCancelRefusalOrOtherStateSignsNobodyIn() throws Exception {
		installWechat();
		tap(byBackground(top(), R.drawable.user_platform_weixin));
		// Sends a cancel (-2), a refusal (-4), and a success carrying a state other than
		// yjy.app.auth. None of them signs anyone in, and the login page stays on top.
		wechat(-2, "yjy.app.auth", null);
		wechat(-4, "yjy.app.auth", null);
		wechat(0, "other.state", "wx-code-2");
		idle(2000);
		assertNull(AppSession.getInstance().getUser());
		assertTrue(top() instanceof LoginPage);
	}
}
