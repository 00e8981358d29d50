/*
 * Splash screen: it shows a LaunchHeaderView full screen, and five seconds after creation a
 * DelayedLaunchTask calls goToMain, which starts AppPhoneActivity and finishes this activity.
 */
package com.lorvolin.yjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.lorvolin.yjy.ui.guide.LaunchHeaderView;

public class AppLaunchActivity extends AndroidActivity{

    public void goToMain() {
        Intent navIntent = new Intent();
        navIntent.setClass(this, AppPhoneActivity.class);
        this.startActivity(navIntent);

        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Requested before setContentView below, since the framework accepts window features only
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LaunchHeaderView view = new LaunchHeaderView(this);
        this.setContentView(view);

        Handler hnd = new Handler();
        // The 5000 ms delay counts from creation; the handler is made here on the main thread, so
        // goToMain runs there.
        hnd.postDelayed(new DelayedLaunchTask(this), 5000L);
    }
}
