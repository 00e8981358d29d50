/*
 * Activity whose behaviour comes entirely from AppLaunchActivity; onCreate only calls through to
 * it.
 */
package com.lorvolin.yjy.nc.zxyy;

import android.os.Bundle;

import com.lorvolin.yjy.activity.AppLaunchActivity;

public class AppMainActivity extends AppLaunchActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
