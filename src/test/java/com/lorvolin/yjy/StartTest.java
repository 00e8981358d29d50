package com.lorvolin.yjy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.nc.zxyy.AppMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	@Test
	public void splashThenHome() throws Exception {
		AppMainActivity splash = Robolectric.setupActivity(AppMainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppPhoneActivity.class.getName(), next.getComponent().getClassName());
		final AppPhoneActivity home = Robolectric.buildActivity(AppPhoneActivity.class, next).setup().get();
		AppTestSupport.waitFor(() -> AppTestSupport.texts(home.getWindow().getDecorView()).contains("医院介绍"));
		System.out.println(AppTestSupport.texts(home.getWindow().getDecorView()));
	}
}
