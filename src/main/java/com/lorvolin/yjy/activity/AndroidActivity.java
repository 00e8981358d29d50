/*
 * Base activity that, on creation, records the screen size in pixels, the display density, the
 * device model and the OS version in fields, and creates a Handler that subclasses use to post
 * work. Each lifecycle callback calls the framework method first and then stores a numeric code
 * for the stage just reached in lifecycleState. The back key either goes to the framework or, when
 * confirmExitOnBack is set, opens a two-button dialog. That dialog's positive button finishes the
 * activity through FinishClickListener, and its negative button only dismisses it through
 * DismissClickListener.
 */
package com.lorvolin.yjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

public class AndroidActivity extends Activity
{

    /**
     * Bound to the looper of the thread running onCreate, so Runnables posted here run on that
     * thread; it is null until onCreate, so subclasses may post only after calling super.onCreate.
     */
    public Handler handler;

    protected String platform    = "Android";
    protected String deviceModel;
    protected String sdkVersion;
    protected String osRelease;

    protected int screenWidth;
    protected int screenHeight;

    protected float density;

    /**
     * Stage codes as set below: 0 created, 1 started, 2 restarted, 3 resumed, 4 paused, 5 stopped,
     * 6 destroyed.
     */
    protected int lifecycleState;

    /**
     * When true, onKeyDown handles the back key itself with the confirmation dialog instead of
     * passing keys to the framework.
     */
    protected boolean confirmExitOnBack = false;

    ////////////////////////////////////////////////////////////////////////
    public int getScreenWidth() {
    	return this.screenWidth;
    }
    
    protected void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确认", new FinishClickListener(this));
        builder.setNegativeButton("取消", new DismissClickListener(this));
        builder.create().show();
    }
    
    public int getScreenHeight() {
    	return this.screenHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        lifecycleState = 0;

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        deviceModel = Build.MODEL;
        sdkVersion = Build.VERSION.SDK;
        osRelease = Build.VERSION.RELEASE;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        
        handler = new Handler();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        lifecycleState = 6;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean processed = false;
        if (confirmExitOnBack) {
            // A repeat count of 0 limits the dialog to the first key-down event, so holding back
            // opens one dialog rather than many.
            if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
            {
                showAlert("提示", "确定");
                processed = true;
            }
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        lifecycleState = 4;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        lifecycleState = 2;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        lifecycleState = 3;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        lifecycleState = 1;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        lifecycleState = 5;

    }
}
