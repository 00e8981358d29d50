/*
 * Robolectric tests of the account flow against the local ClinicServer. They cover login and its
 * field checks, two-step phone registration, the user centre with about and logout, the version
 * check and upgrade download, personal info edits, format rules, and per-user encrypted tokens.
 * Accounts are made directly through ApiClient, and the UI is driven by dispatched touches and
 * composed typing. until advances the looper clock in 50 ms steps so background replies can land.
 * top() reads the last child of the stack holding the channel page.
 */
package com.lorvolin.yjy.account;

import static org.junit.Assert.*;
import static com.lorvolin.yjy.AppTestSupport.texts;
import static com.lorvolin.yjy.AppTestSupport.byBackground;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.lorvolin.yjy.AppTestSupport;
import com.lorvolin.yjy.account.ui.*;
import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.api.*;
import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.stub.ClinicServer;
import com.lorvolin.yjy.tool.*;
import com.lorvolin.yjy.ui.guide.*;
import com.lorvolin.yjy.view.widget.CommentInputView;
import com.lorvolin.yjy.view.widget.custom.image.CircleAvatarView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	ClinicServer server;
	AppPhoneActivity app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	@Test
	public void loginKeepsTheUserOnTheNextStart() throws Exception {
		// The account's password is abc123, so abc999 is refused first.
		account("13800000001");
		View login = openLogin();
		fill(login, "13800000001", "abc999");
		tap(login, "登录", 1);
		until(() -> texts(login).contains("手机号或密码错误"));
		fill(login, "13800000001", "abc123");
		// touch, unlike press, does not move the clock, so until first looks before any time has
		// passed after the login.
		touch(parent(text(login, "登录", 1)));
		until(() -> text(root(), "登录成功", 0) != null);
		until(() -> top() instanceof UserCenterPage);
		UserInfo user = AppSession.getInstance().getUser();
		// The default equals the token, so this fails both when nothing is stored under
		// userID.token and when the token is stored in clear.
		assertFalse(prefs().getString(user.userID + ".token", user.userToken).contains(user.userToken));

		// With the session reset, the user button must bring back the saved user and its token
		// from preferences.
		AppSession.reset();
		assertTrue(openLogin() instanceof UserCenterPage);
		assertEquals(user.userToken, AppSession.getInstance().getUser().userToken);
	}

	@Test
	public void loginChecksItsFieldsInOrder() throws Exception {
		View login = openLogin();
		// Each case fixes one earlier fault, so each message shows the next check. An empty phone
		// is reported before a 21-character password, and an over-long password before a malformed
		// phone.
		String[][] cases = { { "", "123456789012345678901", "手机号码不能为空" },
				{ "1380000", "123456789012345678901", "密码不能大于20位" }, { "1380000", "abc123", "手机号码输入不正确" } };
		for (String[] c : cases) {
			fill(login, c[0], c[1]);
			tap(login, "登录", 1);
			assertTrue(c[2], texts(login).contains(c[2]));
		}
	}

	@Test
	public void registerPhoneStepChecksPhoneAndCode() throws Exception {
		View step = openPhoneStep();
		fill(step, "1380000");
		// A 7-digit phone is refused before any request.
		press(text(step, "获取验证码", 0));
		assertTrue(texts(step).contains("手机号码输入不正确"));
		fill(step, "13800000002");
		// Right after the touch the button reads the requesting label. Once the reply lands it
		// counts down from a three-digit number starting with 1.
		touch(text(step, "获取验证码", 0));
		assertEquals("[手机注册, 13800000002, 请求验证码, 下一步]", texts(step).toString());
		until(() -> texts(step).toString().matches("\\[手机注册, 13800000002, 1\\d\\d, 下一步\\]"));
		String code = server.lastCode("13800000002");
		// A valid code with a different phone is refused as a mismatch.
		fill(step, "13800000009", code);
		tap(step, "下一步", 0);
		assertTrue(texts(step).contains("接收验证码手机号码与输入不一致,请重新获取验证码"));
		// This code is always wrong, since it is whichever of 000000 and 000001 the real code is
		// not.
		fill(step, "13800000002", code.equals("000000") ? "000001" : "000000");
		tap(step, "下一步", 0);
		assertTrue(texts(step).contains("验证码输入不正确,请重新获取验证码"));
		fill(step, "13800000002", code);
		tap(step, "下一步", 0);
		assertTrue(top() instanceof RegisterPage);
		assertTrue(texts(top()).contains("13800000002"));
	}

	@Test
	public void registerInfoStepRegistersAndFillsTheLogin() throws Exception {
		View step = openPhoneStep();
		fill(step, "13800000005");
		press(text(step, "获取验证码", 0));
		// Neither label shows only while the countdown runs, so by then the code has been sent.
		until(() -> text(step, "获取验证码", 0) == null && text(step, "请求验证码", 0) == null);
		fill(step, "13800000005", server.lastCode("13800000005"));
		tap(step, "下一步", 0);
		View info = top();

		tap(info, "我的头像", 0);
		// The dialog items come in this order; item 0 is the local picker.
		assertArrayEquals(new CharSequence[] { "本地图片", "拍照" }, shadowOf(dialog()).getItems());
		shadowOf(dialog()).clickOnItem(0);
		File picked = new File(app.getFilesDir(), "picked.png");
		Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		// Picks the 80x80 file, then answers the crop with a red 50x50 bitmap. That bitmap object
		// itself must become the avatar drawable, and a temp image file must exist.
		Bitmap cropped = answerPickAndCrop(new Intent().setData(Uri.fromFile(picked)));
		assertSame(cropped, ((BitmapDrawable) find(info, CircleAvatarView.class).getDrawable()).getBitmap());
		assertTrue(new File(UserStorage.getTempImagePath(app)).exists());

		tap(info, "性别", 0);
		shadowOf(dialog()).clickOnItem(0);
		// DatePicker months are 0-based, so month 2 shows as March: 1990-3-7.
		pickDate(info, 1990, 2, 7);
		assertTrue(texts(info).containsAll(List.of("男", "1990-3-7")));
		// Password checks in order: under 6 characters, over 20, a non-alphanumeric such as
		// underscore, then a mismatched confirmation.
		String[][] cases = { { "abc12", "", "密码不能小于6位" }, { "abc1234567890123456789", "", "密码不能大于20位" },
				{ "abc_123", "", "密码必须是字母和数字组合，且不能包括特殊字符" }, { "abc123", "abc124", "两次输入密码不一致" } };
		for (String[] c : cases) {
			fill(info, "小明", c[0], c[1]);
			press(text(info, "提交", 0));
			assertTrue(c[2], texts(info).contains(c[2]));
		}
		fill(info, "小明", "abc123", "abc123");
		touch(text(info, "提交", 0));
		until(() -> text(root(), "注册成功", 0) != null);
		until(() -> top() instanceof LoginPage);
		EditText[] in = edits(top());
		// After registering, the login page is filled with the new phone and password.
		assertEquals("13800000005 abc123", in[0].getText() + " " + in[1].getText());
		// Logging in directly shows what was sent. Sex item 0 is stored as 0, and the head path
		// begins with head/<userID>.png.
		UserInfo user = ApiClient.loginByMobile("", "13800000005", "abc123").userInfo;
		assertEquals(List.of("小明", "0", "1990-3-7"), List.of(user.nick, user.sex, user.birthDay));
		assertTrue(user.head.startsWith("head/" + user.userID + ".png"));
	}

	@Test
	public void userCentreShowsTheUserAboutAndLogsOut() throws Exception {
		View centre = loginAs("13800000003");
		assertTrue(texts(centre).contains("13800000003"));
		ImageView avatar = find(centre, CircleAvatarView.class);
		// The avatar is kept under user/<userID>/0 in the files dir, and the centre shows a
		// 120-pixel-wide bitmap.
		File kept = new File(app.getFilesDir(), "user/" + AppSession.getInstance().getUser().userID + "/0");
		until(() -> kept.isFile() && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 120);

		tap(centre, "关于我们", 0);
		assertEquals("[关于我们, 示例门诊部, 版本 1.0]", texts(top()).toString());
		// The back button is found by its background drawable; back must return to the same centre
		// view instance.
		press(byBackground(top(), R.drawable.button_back_white));
		assertSame(centre, top());

		tap(centre, "退出当前帐号", 0);
		until(() -> top() instanceof LoginPage);
		assertNull(AppSession.getInstance().getUser());
		// Logout clears the current-user key from preferences as well as the session user.
		assertFalse(prefs().contains("current.user.id"));
	}

	@Test
	public void versionUpdateDownloadsTheNewBuild() throws Exception {
		View centre = loginAs("13800000006");
		touch(parent(text(centre, "版本更新", 0)));
		until(() -> dialog().isShowing());
		AlertDialog found = dialog();
		assertEquals("发现新版本: 2.0\n1. 新增报告查询\n2. 修正了一些问题", shadowOf(found).getMessage().toString());
		found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Ten ms let the positive button start AppUpgradeService; upgrade() then runs that start
		// intent.
		run(10);
		Intent install = upgrade(shadowOf(app).getNextStartedService());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK lands directly in external storage and must match the server's hosted file byte
		// for byte.
		File apk = new File(install.getData().getPath());
		assertEquals(Environment.getExternalStorageDirectory(), apk.getParentFile());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/public/download/clinic-2.0.apk")), Files.readAllBytes(apk.toPath()));
		// With a 3.0 URL the service stops without starting an installer.
		assertNull(upgrade(new Intent().putExtra("downloadurl", ApiClient.SERVER + "download/clinic-3.0.apk")));

		// With the installed versionCode at 2, the server's 2.0 no longer counts as newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		run(1000);
		touch(parent(text(centre, "版本更新", 0)));
		until(() -> text(root(), "当前为最新版本", 0) != null);
	}

	@Test
	public void eachStartChecksTheVersionQuietly() throws Exception {
		start();
		until(() -> dialog() != null);
		AlertDialog first = dialog();
		assertEquals("程序更新", shadowOf(first).getTitle().toString());
		assertEquals("发现新版本: 2.0\n1. 新增报告查询\n2. 修正了一些问题", shadowOf(first).getMessage().toString());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(10);
		assertTrue(shadowOf(app).getNextStartedService().getStringExtra("downloadurl").endsWith("/download/clinic-2.0.apk"));

		start();
		// The second start shows a different dialog, carrying the don't-remind checkbox.
		until(() -> dialog() != first);
		View silent = dialog().getWindow().getDecorView();
		assertTrue(texts(silent).contains("我知道了，不用提示了"));
		View box = byBackground(silent, R.drawable.checkbox);
		// The preference starts on and each press flips it, so the checks read on, off, on and the
		// third press leaves it off.
		for (String state : new String[] { "on", "off", "on" }) {
			assertEquals(state, prefs().getString("update.notification", null));
			press(box);
		}
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AlertDialog last = dialog();
		// With reminders off, this start shows no dialog, so the latest dialog is still the same
		// object.
		start();
		settle();
		assertSame(last, dialog());

		// No newer build: the start shows nothing, no tip either.
		prefs().edit().putString("update.notification", "on").commit();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		start();
		settle();
		assertSame(last, dialog());
		assertFalse(texts(root()).contains("当前为最新版本"));
	}

	@Test
	public void personalInfoSendsTheChange() throws Exception {
		View centre = loginAs("13800000004");
		tap(centre, "个人信息", 0);
		View info = top();
		// An empty nick is refused in the editor itself. A nick of spaces gets past the editor and
		// is refused on submit.
		edit(info, "昵称", "");
		assertNotNull(text(root(), "内容不能为空", 0));
		edit(info, "昵称", "  ");
		press(text(info, "提交", 0));
		assertTrue(texts(info).contains("名字不能为空"));

		edit(info, "昵称", "小王");
		edit(info, "签名", "你好");
		tap(info, "性别", 0);
		shadowOf(dialog()).clickOnItem(0);
		// Month 11 is December in DatePicker's 0-based months, hence 1991-12-31.
		pickDate(info, 1991, 11, 31);
		assertTrue(texts(info).containsAll(List.of("小王", "你好", "男", "1991-12-31")));
		tap(info, "我的头像", 0);
		// Item 1 is the camera, whose result carries no data before the crop.
		shadowOf(dialog()).clickOnItem(1);
		Bitmap cropped = answerPickAndCrop(null);
		assertSame(cropped, ((BitmapDrawable) find(info, CircleAvatarView.class).getDrawable()).getBitmap());

		touch(text(info, "提交", 0));
		until(() -> text(root(), "修改成功", 0) != null);
		until(() -> top() == centre);
		assertTrue(texts(centre).contains("小王"));
		ImageView avatar = find(centre, CircleAvatarView.class);
		// Pixel (25,25) turning red shows the red crop is now the centre's avatar.
		until(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(25, 25) == Color.RED);
		UserInfo sent = ApiClient.loginByMobile("", "13800000004", "abc123").userInfo;
		assertEquals(List.of("小王", "0", "1991-12-31", "你好"), List.of(sent.nick, sent.sex, sent.birthDay, sent.signature));
	}

	@Test
	public void formatRules() {
		// The cases accept 11 digits beginning 13 or 19. They refuse ten or twelve digits, a 12 or
		// 2 prefix, a letter and the empty string.
		for (String phone : new String[] { "13800000000", "19912345678" })
			assertTrue(phone, AppUtils.isPhoneNumber(phone));
		for (String phone : new String[] { "1380000000", "138000000000", "12800000000", "23800000000", "1380000000a", "" })
			assertFalse(phone, AppUtils.isPhoneNumber(phone));
		// Codes of 4 and 6 digits pass; 3 or 7 digits, a letter or an empty string fail.
		for (String code : new String[] { "1234", "123456" })
			assertTrue(code, AppUtils.isVerifyCode(code));
		for (String code : new String[] { "123", "1234567", "12a4", "" })
			assertFalse(code, AppUtils.isVerifyCode(code));
		// Letters alone or digits alone pass here. A space, an underscore, Chinese characters or
		// an empty string fail.
		for (String password : new String[] { "abc123", "ABC", "123" })
			assertTrue(password, AppUtils.isValidPassword(password));
		for (String password : new String[] { "abc 123", "abc_123", "密码abc", "" })
			assertFalse(password, AppUtils.isValidPassword(password));
	}

	@Test
	public void tokenIsKeptEncryptedPerUser() {
		app = Robolectric.setupActivity(AppPhoneActivity.class);
		UserStorage.saveToken(app, "7", "t0ken");
		// As in the login test, the default equals the token, so a missing or clear-text value
		// fails.
		assertFalse(prefs().getString("7.token", "t0ken").contains("t0ken"));
		assertEquals("t0ken", UserStorage.loadToken(app, "7"));
		// A user with no saved token loads as an empty string.
		assertEquals("", UserStorage.loadToken(app, "8"));
		// A value saveToken did not write also loads as an empty string.
		prefs().edit().putString("7.token", "bm90IGEgdG9rZW4gYXQgYWxs").commit();
		assertEquals("", UserStorage.loadToken(app, "7"));
		UserStorage.removeToken(app, "7");
		assertFalse(prefs().contains("7.token"));
	}

	/** Makes the account on the server as the app's registration does; its nick is the phone. */
	private void account(String phone) {
		// A code is requested first so that lastCode has one for the registration.
		ApiClient.requestMobileCode("", phone);
		ApiClient.registerUser("", phone, server.lastCode(phone), "abc123", null, phone, "1", "1", "1980-1-2", "");
	}

	/** Starts the app, closes the version check's dialog and taps the user button on home. */
	private View openLogin() throws Exception {
		// Each start shows the version dialog. It is dismissed and the guide is skipped when
		// shown, so the home can take touches.
		start();
		until(() -> dialog() != null && dialog().isShowing());
		dialog().dismiss();
		if (find(root(), GuideView.class) != null) {
			text(root(), "跳过", 0).performClick();
			until(() -> find(root(), GuideView.class) == null);
		}
		press(byBackground(root(), R.drawable.button_user_white));
		return top();
	}

	private void start() throws Exception {
		app = Robolectric.buildActivity(AppPhoneActivity.class).setup().get();
		until(() -> text(root(), "医院介绍", 0) != null);
	}

	private View loginAs(String phone) throws Exception {
		account(phone);
		View login = openLogin();
		fill(login, phone, "abc123");
		tap(login, "登录", 1);
		until(() -> top() instanceof UserCenterPage);
		// The extra second lets the centre finish its loads before the test reads it.
		run(1000);
		return top();
	}

	/** Runs the upgrade service until it stops itself; returns the activity it started, or null. */
	private Intent upgrade(Intent start) throws Exception {
		// startCommand(0, 1) delivers the intent once with start id 1; the service then downloads
		// and stops itself.
		AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1).get();
		until(() -> shadowOf(service).isStoppedBySelf());
		return shadowOf(service).getNextStartedActivity();
	}

	private View openPhoneStep() throws Exception {
		press(text(openLogin(), "快速注册", 0));
		assertTrue(top() instanceof PhoneRegisterPage);
		return top();
	}

	/** Opens the editor overlay from the row and confirms the text. */
	private void edit(View page, String row, String value) {
		tap(page, row, 0);
		CommentInputView editor = find(page, CommentInputView.class);
		editor.getInputField().setText(value);
		touch(byBackground(editor, R.drawable.button_confirm_gray));
	}

	/** Answers the picker's activity with data, then the crop it starts with a red bitmap. */
	private Bitmap answerPickAndCrop(Intent data) {
		// The first pending request is the picker or the camera. Answering it makes the activity
		// start the crop, request 3025, whose data extra carries the bitmap.
		IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
		shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, data);
		IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(3025, crop.requestCode);
		Bitmap cropped = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(app).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		return cropped;
	}

	private void pickDate(View page, int year, int month, int day) {
		tap(page, "生日", 0);
		AlertDialog dialog = dialog();
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(10);
	}

	private View root() {
		return app.getWindow().getDecorView();
	}

	private View top() {
		// The page stack is the channel page's parent; its last child is drawn on top.
		ViewGroup stack = (ViewGroup) find(root(), ChannelPageView.class).getParent();
		return stack.getChildAt(stack.getChildCount() - 1);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(UserStorage.APP_CONFIG_FILE, Context.MODE_PRIVATE);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper's clock on until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// Gives up after about 400 rounds of 50 ms, some 20 seconds of looper clock.
		for (int i = 0; !condition.call(); i++) {
			if (i > 400)
				throw new AssertionError("timed out");
			run(50);
			Thread.sleep(10);
		}
	}

	/** Lets background work that may still come end: a second of the clock. */
	private static void settle() throws Exception {
		// Fifty steps of 50 ms advance the clock 2.5 seconds, and the 20 ms sleeps give worker
		// threads real time.
		for (int i = 0; i < 50; i++) {
			run(50);
			Thread.sleep(20);
		}
	}

	/** A finger's press and lift, as the views listen for them. */
	private static void touch(View view) {
		// Point (1,1) lies inside any view larger than a pixel, so ViewHelper's feedback counts
		// the lift as a release on the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void press(View view) {
		touch(view);
		run(1000);
	}

	/** Presses the row or button holding the label. */
	private static void tap(View page, String label, int index) {
		press(parent(text(page, label, index)));
	}

	private static View parent(View view) {
		return (View) view.getParent();
	}

	/** Types as a keyboard that composes does: each key sends the word so far, then ends it. */
	private static void fill(View page, String... values) {
		for (int i = 0; i < values.length; i++) {
			// Cleared first so the composed word replaces any earlier text.
			edits(page)[i].setText("");
			android.view.inputmethod.InputConnection keyboard = edits(page)[i].onCreateInputConnection(new android.view.inputmethod.EditorInfo());
			for (int n = 1; n <= values[i].length(); n++)
				keyboard.setComposingText(values[i].substring(0, n), 1);
			keyboard.finishComposingText();
		}
	}

	private static EditText[] edits(View page) {
		return all(page, EditText.class).toArray(new EditText[0]);
	}

	/** The index-th shown TextView with this text, or null. */
	private static TextView text(View view, String text, int index) {
		// index counts down only on matches, so index 1 returns the second shown match.
		for (View v : all(view, TextView.class))
			if (v.isShown() && text.equals(((TextView) v).getText().toString()) && index-- == 0)
				return (TextView) v;
		return null;
	}

	/** The last (top) view of the type, or null. */
	private static <T extends View> T find(View view, Class<T> type) {
		// The last match in depth-first order, which is the topmost of stacked pages.
		List<View> all = all(view, type);
		return all.isEmpty() ? null : type.cast(all.get(all.size() - 1));
	}

	/**
	 * Depth-first, parent before children, hidden views included; text() filters by isShown.
	 */
	private static List<View> all(View view, Class<?> type) {
		List<View> out = new ArrayList<View>();
		if (type.isInstance(view))
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(all(((ViewGroup) view).getChildAt(i), type));
		return out;
	}
}
