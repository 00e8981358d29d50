package com.lorvolin.yjy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvolin.yjy.stub.ClinicServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the clinic server's stand-in once and points the app's server setting at it. */
public class AppTestSupport {

	public static ClinicServer server;

	public static synchronized ClinicServer server() throws Exception {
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
