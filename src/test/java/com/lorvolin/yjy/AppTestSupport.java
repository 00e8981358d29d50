package com.lorvolin.yjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.stub.ClinicServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the clinic server's stand-in once and points the app's server setting at it. */
public class AppTestSupport {

	public static ClinicServer server;

	/** Also forgets the app's session, which outlives an activity as on a device. */
	public static synchronized ClinicServer server() throws Exception {
		AppSession.reset();
		if (server == null) {
			server = new ClinicServer();
			String address = "http://127.0.0.1:" + server.start(0) + "/";
			System.setProperty("clinic.server", address);
			System.setProperty("clinic.image.server", address);
		}
		return server;
	}

	/** Runs the main looper until the condition holds, letting background tasks finish. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Brings extras to the app as another app does: an Intent for the component className, resolved
	 * through the app's manifest to the activity it names.
	 */
	public static void deliver(Context context, String className, Bundle extras) throws Exception {
		Intent intent = new Intent().setClassName(context, className).putExtras(extras);
		String target = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).create();
	}

	/** A finger's press and lift on the view, as the touch feedback of ViewHelper listens. */
	public static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown TextView with this text, or null. */
	public static TextView findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first shown view of this class under the view, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first view under the view whose background was made from the drawable resId. */
	public static View byBackground(View view, int resId) {
		if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == resId)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byBackground(((ViewGroup) view).getChildAt(i), resId);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Texts of the shown TextViews under the view, in drawing order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}
}
