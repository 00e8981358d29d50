/*
 * Drives the hospital navigation channel through the home activity under Robolectric. Setup opens
 * the channel from the home grid, and each test then taps the inside or the outside entry. The
 * outside route map is checked in three ways: through its AMap (camera, marker titles), by
 * counting route-coloured pixels in a rendered copy of the map, and by the resource names of the
 * mode buttons' backgrounds. Location comes from the shadow LocationManager: requests() shows
 * whether the page still listens on the network provider, and fix() pushes a position. Time moves
 * only when the main looper is idled, so the idle lengths in each test decide which timed step of
 * the page has run.
 */
package com.lorvolin.yjy.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.route.RouteSearch;
import com.lorvolin.yjy.AppTestSupport;
import com.lorvolin.yjy.activity.AppNavigationInsideActivity;
import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.webpage.RouteMapView;
import com.lorvolin.yjy.webpage.WebPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 医院导航 (channel type 200): the inside page and the route map, from the home grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HospitalNavigationTest {

	/**
	 * The map's starting camera target; tests compare its latitude to within 1e-5.
	 */
	private static final LatLng CLINIC = new LatLng(30.787141, 106.08648);
	/**
	 * South-east of CLINIC; its longitude gap of 106.5 - 106.08648 = 0.41352 bounds the visible
	 * width checked in the route test.
	 */
	private static final LatLng HERE = new LatLng(30.5, 106.5);

	private AppPhoneActivity home;

	@Before
	public void setUp() throws Exception {
		// Runs before the activity is built; the next lines then poll until the grid shows the
		// 医院导航 tile.
		AppTestSupport.server();
		home = Robolectric.buildActivity(AppPhoneActivity.class).setup().get();
		AppTestSupport.waitFor(() -> AppTestSupport.texts(root()).contains("医院导航"));
		tap(row(root(), "医院导航"));
		// Gives the opened channel 400 ms of looper time before any test looks for its rows.
		idle(400);
	}

	@Test
	public void insideShowsThePageAndBackFinishes() {
		tap(row(root(), "院内导航"));
		// The inside entry starts a separate activity, and Robolectric only records it, so the
		// test builds that activity from the recorded intent.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AppNavigationInsideActivity.class.getName(), next.getComponent().getClassName());
		AppNavigationInsideActivity inside = Robolectric.buildActivity(AppNavigationInsideActivity.class, next).setup().get();
		idle(0);
		View page = find(inside.getWindow().getDecorView(), WebPageView.class).get(0);
		// The expected address is the clinic.server system property followed by the page path.
		assertEquals(System.getProperty("clinic.server") + "mobile/web/insideNavigation",
				shadowOf(find(page, WebView.class).get(0)).getLastLoadedUrl());
		// The first ImageView in the page acts as its back control, and clicking it must finish
		// the activity.
		find(page, ImageView.class).get(0).performClick();
		assertTrue(inside.isFinishing());
	}

	@Test
	public void outsideLocatesThenEachModeDrawsItsRoute() {
		RouteMapView page = openMap();
		AMap map = map(page);
		// Before any position arrives, the map is centred on the clinic, shows only its marker,
		// and has all three mode buttons unselected.
		assertEquals(CLINIC.latitude, map.getCameraPosition().target.latitude, 1e-5);
		assertEquals(Arrays.asList("示范诊所"), titles(map));
		assertEquals(Arrays.asList("button_walk_white", "button_drive_white", "button_bus_white"), looks(page));
		// openMap has already idled 400 ms, so 500 more ms is still before the 600 ms start, and
		// no location request exists yet.
		idle(500);
		assertTrue(requests().isEmpty());
		// These 100 ms reach the 600 ms point, where locating starts and its tip is shown.
		idle(100);
		assertTrue(AppTestSupport.texts(root()).contains("正在获取我的位置"));

		fix(HERE);
		assertFalse(AppTestSupport.texts(root()).contains("正在获取我的位置"));
		// Zoomed to frame both points (the map's location layer then centres it on the position).
		LatLngBounds shown = map.getProjection().getVisibleRegion().latLngBounds;
		// Width check: twice the gap is 0.82704 degrees, so the visible span must be narrower than
		// that, showing the camera zoomed in on the two points.
		assertTrue(shown.contains(HERE));
		assertTrue(shown.northeast.longitude - shown.southwest.longitude < 2 * (HERE.longitude - CLINIC.longitude));

		String[] tips = { "搜索步行路线", "搜索开车路线", "搜索公交路线" };
		String[] modes = { "walk", "drive", "bus" };
		// Index i pairs each button with its tip text and with the drawable name it should take
		// once selected.
		for (int i = 0; i < 3; i++) {
			map.clear(); // so each mode must draw its own route
			// Checks that clear() left no route line, so any blue found afterwards comes from this
			// tap.
			assertEquals(0, bluePixels(page));
			tap(buttons(page).get(i));
			// The tip is on screen right after the tap and gone after one idle, so the search
			// answer arrives on the looper.
			assertTrue(AppTestSupport.texts(root()).contains(tips[i]));
			idle(0);
			assertFalse(AppTestSupport.texts(root()).contains(tips[i]));
			assertEquals(Arrays.asList("起点", "终点"), titles(map));
			// The first marker, 起点, must sit at the faked position.
			assertEquals(HERE.latitude, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-5);
			assertTrue(bluePixels(page) > 0);
			assertEquals("button_" + modes[i] + "_selected", looks(page).get(i));
		}
	}

	@Test
	public void buttonBeforeAnyPositionOnlyHighlights() {
		RouteMapView page = openMap();
		tap(buttons(page).get(1));
		idle(0);
		assertEquals(Arrays.asList("button_walk_white", "button_drive_selected", "button_bus_white"), looks(page));
		assertEquals(Arrays.asList("示范诊所"), titles(map(page)));
		assertFalse(AppTestSupport.texts(root()).contains("搜索开车路线"));
	}

	@Test
	public void noPositionIn12sShowsFailureAndStopsLocating() {
		openMap();
		idle(600);
		assertFalse(requests().isEmpty());
		idle(11800);
		assertFalse(AppTestSupport.texts(root()).contains("定位失败"));
		assertFalse(requests().isEmpty());
		idle(300);
		assertTrue(AppTestSupport.texts(root()).contains("定位失败"));
		assertTrue(requests().isEmpty());
	}

	@Test
	public void searchErrorsAndEmptyAnswersShowToasts() throws Exception {
		RouteMapView page = openMap();
		idle(600);
		fix(HERE);
		tap(buttons(page).get(0));
		idle(0);
		// The listener class is not public, so it is built through reflection with this page and
		// then called directly with null results.
		Constructor<?> c = Class.forName("com.lorvolin.yjy.webpage.RouteSearchListener").getDeclaredConstructor(RouteMapView.class);
		c.setAccessible(true);
		RouteSearch.OnRouteSearchListener listener = (RouteSearch.OnRouteSearchListener) c.newInstance(page);
		// Index i pairs a result code with its toast: 27 with the network message, 32 with the
		// verification message, and 1 with the generic retry message.
		int[] codes = { 27, 32, 1 };
		String[] toasts = { "亲，网络不是很给力", "出错啦，验证无效", "出错啦，请稍后重试" };
		for (int i = 0; i < 3; i++) {
			int code = codes[i];
			assertEquals(toasts[i], toast(() -> listener.onWalkRouteSearched(null, code)));
			assertEquals(toasts[i], toast(() -> listener.onDriveRouteSearched(null, code)));
			assertEquals(toasts[i], toast(() -> listener.onBusRouteSearched(null, code)));
			// An error code leaves the earlier walk route's 起点 and 终点 markers in place.
			assertEquals(Arrays.asList("起点", "终点"), titles(map(page)));
		}
		// Code 0 with a null result counts as an empty answer: it toasts, resets the markers to
		// the clinic, and removes the route line.
		assertEquals("没有搜索到结果", toast(() -> listener.onWalkRouteSearched(null, 0)));
		assertEquals(Arrays.asList("示范诊所"), titles(map(page)));
		assertEquals(0, bluePixels(page));
		assertEquals("没有搜索到结果", toast(() -> listener.onDriveRouteSearched(null, 0)));
		assertEquals("没有搜索到结果", toast(() -> listener.onBusRouteSearched(null, 0)));
		assertEquals(Arrays.asList("示范诊所"), titles(map(page)));
	}

	@Test
	public void leavingStopsLocating() {
		// the title bar's back button, once the tip over the page has closed
		RouteMapView page = openMap();
		idle(600);
		fix(HERE);
		assertFalse(requests().isEmpty());
		// Picks the back button by the resource name of its drawable.
		tap(buttons(page, "button_back_.*").get(0));
		idle(400);
		assertNull(page.getParent());
		assertTrue(requests().isEmpty());
		// a swipe to the right along the title bar
		page = openMap();
		idle(600);
		fix(HERE);
		long t = SystemClock.uptimeMillis();
		// The swipe starts at 60% of the width, at y = 1 inside the title bar, and moves right by
		// half the page width.
		float x = page.getWidth() * 0.6f, to = x + page.getWidth() / 2;
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, 1, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 1, 0));
		idle(400);
		assertNull(page.getParent());
		assertTrue(requests().isEmpty());
		// the back key while locating, and before locating has started
		for (int wait : new int[] { 600, 0 }) {
			page = openMap();
			idle(wait);
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(2000);
			assertNull(page.getParent());
			assertTrue(requests().isEmpty());
		}
	}

	/** Opens the map and lets it slide in: locating starts 600 ms later. */
	private RouteMapView openMap() {
		tap(row(root(), "院外导航"));
		idle(400);
		// Takes the last RouteMapView in find's depth-first order.
		List<RouteMapView> pages = find(root(), RouteMapView.class);
		return pages.get(pages.size() - 1);
	}

	private View root() {
		return home.getWindow().getDecorView();
	}

	/**
	 * Uses the first MapView under the given view.
	 */
	private static AMap map(View page) {
		return find(page, MapView.class).get(0).getMap();
	}

	private static List<String> titles(AMap map) {
		List<String> out = new ArrayList<String>();
		for (Marker marker : map.getMapScreenMarkers())
			out.add(marker.getTitle());
		return out;
	}

	/** Pixels of the route line's colour in the drawn map. */
	private static int bluePixels(View page) {
		View mapView = find(page, MapView.class).get(0);
		Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(bitmap));
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == Color.BLUE)
					count++;
		return count;
	}

	private LocationManager locationManager() {
		return (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
	}

	private List<?> requests() {
		// Only network-provider requests are read; an empty list means the page is not listening.
		return shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER);
	}

	private void fix(LatLng position) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(position.latitude);
		location.setLongitude(position.longitude);
		shadowOf(locationManager()).simulateLocation(location);
		// Runs the location callback that simulateLocation posted.
		idle(0);
	}

	private String look(View view) {
		// Needs a background inflated from a resource; buttons() filters out other views before
		// calling it.
		return home.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	private static String toast(Runnable answer) {
		// Resetting first means the result is null when the run shows no toast.
		ShadowToast.reset();
		answer.run();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The walk, drive and bus buttons. */
	private List<View> buttons(View page) {
		return buttons(page, "button_(walk|drive|bus)_.*");
	}

	private List<View> buttons(View page, String looks) {
		List<View> out = new ArrayList<View>();
		for (ImageView view : find(page, ImageView.class))
			if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() > 0
					&& look(view).matches(looks))
				out.add(view);
		return out;
	}

	private List<String> looks(View page) {
		List<String> out = new ArrayList<String>();
		for (View button : buttons(page))
			out.add(look(button));
		return out;
	}

	/**
	 * Advances the main looper's clock by ms and runs every task that falls due; idle(0) runs only
	 * the tasks already due.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Finger down and up in the middle of the view. */
	private static void tap(View view) {
		// Down and up in the view's centre, 50 ms apart, dispatched through the view's own touch
		// handling.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The row or tile holding the shown text. */
	private static View row(View root, String text) {
		// Only a shown TextView with exactly this text counts, and its parent is returned as the
		// tap target; no match fails the test.
		for (TextView view : find(root, TextView.class))
			if (text.equals(view.getText().toString()) && view.isShown())
				return (View) view.getParent();
		throw new AssertionError("no " + text);
	}

	/**
	 * Pre-order walk that includes the start view itself, so results come out parent before
	 * children.
	 */
	private static <T> List<T> find(View view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(view))
			out.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(find(((ViewGroup) view).getChildAt(i), type));
		return out;
	}
}
