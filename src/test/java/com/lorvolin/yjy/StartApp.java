/*
 * Runs the app once for a person to look at, asserting nothing. After the local server starts, it
 * opens the splash and advances its clock. It then builds whatever activity the splash started and
 * gives that activity three real seconds. It reports the visible texts and any showing dialog, and
 * saves a picture of the screen.
 */
package com.lorvolin.yjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorvolin.yjy.nc.zxyy.AppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start (not a test): with the clinic server's stand-in running, launches
 * AppMainActivity as a device would, lets time pass, moves to the activity it starts, then prints
 * what the screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.server();
		Activity splash = Robolectric.setupActivity(AppMainActivity.class);
		// If the splash starts nothing within these five seconds of clock, next is null and the
		// following line fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class is taken from the intent's component, so the same code follows whichever
		// activity the splash chose.
		Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		long end = System.currentTimeMillis() + 3000;
		// Three real seconds alternate 100 ms of looper clock with 50 ms of sleep, so worker
		// threads can post results that the looper then runs.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + AppTestSupport.texts(root));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("Dialog over it: " + AppTestSupport.texts(dialog.getWindow().getDecorView()));
		// The bitmap takes the decor view's laid-out size; under NATIVE graphics mode the draw
		// yields real pixels for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}
}
