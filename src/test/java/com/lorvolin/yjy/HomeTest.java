/*
 * Robolectric tests of the home screen against the local ClinicServer. They cover the splash
 * timing and device registration, the paged channel grid and its dots, and the channel list kept
 * for a restart with the server down. They also cover the retry after a failed load, the guide on
 * first install and after an upgrade, the leave prompt on back, and closing login by back or drag.
 * Most tests wait for the home label before acting.
 */
package com.lorvolin.yjy;

import static com.lorvolin.yjy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvolin.yjy.account.ui.LoginPage;
import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.nc.zxyy.AppMainActivity;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.Prefs;
import com.lorvolin.yjy.ui.guide.GuideView;
import com.lorvolin.yjy.view.widget.base.DotIndicator;
import com.lorvolin.yjy.view.widget.base.SwipePager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	AppPhoneActivity home;

	@Before
	public void setUp() throws Exception {
		server();
	}

	private void startHome() throws Exception {
		home = Robolectric.buildActivity(AppPhoneActivity.class).setup().get();
		// Building the activity is not enough: the label shows only after background work that
		// waitFor lets finish.
		waitFor(() -> findText(root(), "医院介绍") != null);
	}

	private View root() {
		return home.getWindow().getDecorView();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void splashThenHomeRegistersTheDevice() throws Exception {
		AppMainActivity splash = Robolectric.setupActivity(AppMainActivity.class);
		// Nothing is started at 4.9 seconds, and the next 200 ms must cross the splash delay,
		// pinning it between 4.9 and 5.1 seconds.
		idle(4900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(200);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		home = Robolectric.buildActivity(AppPhoneActivity.class, next).setup().get();
		waitFor(() -> Prefs.getInstance(home).get("active.id") != null);
		// The server is asked again for the same device id. The assertion expects it to hand back
		// the key it issued, so the stored key must be that one.
		String issued = ApiClient.reportDevice(Prefs.getInstance(home).get("device.id"), "", "", "", "", "1", "", "", "").activeKey;
		assertEquals(issued, Prefs.getInstance(home).get("active.id"));
	}

	@Test
	public void homeShowsEnabledChannelsOnPagesAndKeepsThem() throws Exception {
		startHome();
		assertNull(findText(root(), "在线咨询"));
		ImageView icon = (ImageView) ((ViewGroup) findText(root(), "医院介绍").getParent()).getChildAt(0);
		waitFor(() -> icon.getDrawable() != null);
		SwipePager pager = find(root(), SwipePager.class);
		DotIndicator dots = find(root(), DotIndicator.class);
		assertTrue(dots.getChildCount() >= 2);
		// Integer division gives the column. For a 1080-pixel pager a column is 270, so child 3 at
		// left 810 gives 3, the fourth column of the first row.
		assertEquals(3, pager.getChildAt(3).getLeft() / (pager.getWidth() / 4));
		// Child 4 must start past the pager width or lower than the first row, so a row holds at
		// most four items.
		assertTrue(pager.getChildAt(4).getLeft() >= pager.getWidth() || pager.getChildAt(4).getTop() > 2);
		assertEquals(R.drawable.page_black, dotResource(dots, 0));
		// A leftward drag of 120 pixels, from x 200 to x 80, turns the page; the dots then show
		// page 1 black and page 0 gray.
		long t = android.os.SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 50, 0));
		idle(500);
		assertEquals(R.drawable.page_black, dotResource(dots, 1));
		assertEquals(R.drawable.page_gray, dotResource(dots, 0));

		// The same day the list comes from its file, with the server down.
		server.stop();
		try {
			AppSession.reset();
			startHome();
		} finally {
			// Restarts on the same port, since clinic.server already names it for every later
			// test.
			restartServer();
		}
	}

	private static int dotResource(DotIndicator dots, int index) {
		return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
	}

	private static void restartServer() throws Exception {
		server.start(java.net.URI.create(System.getProperty("clinic.server")).getPort());
	}

	@Test
	public void serverDownShowsRetryThatLoadsAgain() throws Exception {
		server.stop();
		try {
			home = Robolectric.buildActivity(AppPhoneActivity.class).setup().get();
			waitFor(() -> findText(root(), "加载失败，点击重新加载") != null);
		} finally {
			restartServer();
		}
		tap((View) findText(root(), "加载失败，点击重新加载").getParent());
		waitFor(() -> findText(root(), "医院介绍") != null);
	}

	@Test
	public void introShowsOnNewInstallAndSlidesAway() throws Exception {
		startHome();
		GuideView guide = find(root(), GuideView.class);
		assertNotNull(guide);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("亲，你要走了吗？", shadowOf(ask).getMessage().toString());
		ask.dismiss();
		findText(guide, "跳过").performClick();
		idle(1000);
		assertNull(guide.getParent());

		// Not on the next start, nor on the one after an upgrade to a two-digit build.
		home = Robolectric.buildActivity(AppPhoneActivity.class).setup().get();
		waitFor(() -> findText(root(), "医院介绍") != null);
		assertNull(find(root(), GuideView.class));
		// Raising the installed versionCode to 12 makes the next start count as an upgrade, so the
		// guide shows once more and not on the start after.
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 12;
		startHome();
		assertNotNull(find(root(), GuideView.class));
		startHome();
		assertNull(find(root(), GuideView.class));
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() throws Exception {
		startHome();
		findText(find(root(), GuideView.class), "跳过").performClick();
		idle(1000);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("亲，你要走了吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(home.isFinishing());
	}

	@Test
	public void userButtonOpensLoginThatBackAndDragClose() throws Exception {
		startHome();
		findText(find(root(), GuideView.class), "跳过").performClick();
		idle(1000);
		// The user button has no text, so it is found by the drawable its background was created
		// from.
		View userButton = byBackground(root(), R.drawable.button_user_white);
		tap(userButton);
		idle(1000);
		LoginPage login = find(root(), LoginPage.class);
		assertNotNull(login);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1000);
		assertNull(login.getParent());

		tap(userButton);
		idle(1000);
		login = find(root(), LoginPage.class);
		int width = login.getWidth();
		// A quarter-width drag leaves the page in place with its margin back at 0; a half-width
		// drag closes it.
		drag(login, width / 4);
		assertSame(login, find(root(), LoginPage.class));
		assertEquals(0, ((FrameLayout.LayoutParams) login.getLayoutParams()).leftMargin);
		drag(login, width / 2);
		assertNull(login.getParent());
	}

	/**
	 * Calls the page's own touch listener directly. A 1-pixel move precedes the jump to 10 plus
	 * distance, and the lift at that x decides whether the page closes.
	 */
	private void drag(View page, int distance) {
		long t = android.os.SystemClock.uptimeMillis();
		View.OnTouchListener swipe = shadowOf(page).getOnTouchListener();
		swipe.onTouch(page, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		swipe.onTouch(page, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 11, 100, 0));
		swipe.onTouch(page, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + distance, 100, 0));
		swipe.onTouch(page, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + distance, 100, 0));
		idle(1000);
	}
}
