/*
 * Checks the server for a newer build on a background thread and reports the outcome on the UI
 * thread. checkVersion turns the reply into a code, and showResult acts on it. Code 0 opens an
 * update dialog wired to UpdateConfirmListener and UpdateDismissListener; codes 1 and 2 show brief
 * tips only when the user started the check. In silent mode the dialog also carries a checkbox
 * row, whose UpdateToggleListener flips the "update.notification" preference that
 * AppSession.checkUpdate consults.
 */
package com.lorvolin.yjy.api;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.api.result.SoftUpdateResult;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.Prefs;

class UpdateCheckTask extends AsyncTask<Void, Integer, Integer> {
    final AppSession session;

    private final AppPhoneActivity activity;

    private final boolean silent;

    /**
     * Set on the background thread, then read by showResult and UpdateConfirmListener for the
     * version text and download URL.
     */
    SoftUpdateResult versionInfo = null;

    UpdateCheckTask(AppSession session, boolean silent, AppPhoneActivity activity) {
        this.session = session;
        this.silent = silent;
        this.activity = activity;
    }

    // Returns 0 when a newer build is available, 2 when the check got no answer, otherwise 1
    protected Integer checkVersion(Void[] params) {
        this.versionInfo = ApiClient.checkUpdate(AppSession.getInstance().getActiveId());

        // The reply must carry error code "0" and a non-empty build number. For example, installed
        // 13 against server 14 gives 0, and server 13 gives 1. A reply that fails these checks
        // gives 1, not 2.
        if ((this.versionInfo != null) && (this.versionInfo.error.error.equals("0")) && (this.versionInfo.softBuildVersion != null) && (this.versionInfo.softBuildVersion.length() > 0)) {
            return AppSession.getVersionCode(this.session.context) >= AppSession.parseVersionCode(this.versionInfo.softBuildVersion) ? 1 : 0;
        } else {
            return this.versionInfo == null ? 2 : 1;
        }

    }

    protected void showResult(Integer value) {
        if ((value == 0) && (this.versionInfo != null)) {
            // Only a user-started check showed a tip, so only then is there one to hide.
            if (!this.silent) {
                this.activity.hideTip();
            }

            AlertDialog dialog = new AlertDialog.Builder(this.session.context).setTitle("程序更新").setMessage("发现新版本: " + this.versionInfo.softVersion + "\n" + this.versionInfo.description).setPositiveButton("好，马上更新", new UpdateConfirmListener(this, this.activity)).setNegativeButton("恩，稍后更新", new UpdateDismissListener(this)).create();

            // Background prompts add an opt-out row, a checkbox image plus a label, set as the
            // dialog's custom view.
            if (this.silent) {
                LinearLayout ll = new LinearLayout(this.session.context);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40));
                ImageView iv = new ImageView(this.session.context);
                Prefs prefs = Prefs.getInstance(this.session.context);
                String update_notification = prefs.get("update.notification");

                // Any stored value other than "on" shows checkbox_sect. A missing value is first
                // stored as "on", so the preference exists after the first prompt.
                if ((update_notification != null) && (!update_notification.equals("on"))) {
                    iv.setBackgroundResource(R.drawable.checkbox_sect);
                } else {
                    if (update_notification == null) {
                        prefs.put("update.notification", "on", true);
                    }
                    iv.setBackgroundResource(R.drawable.checkbox);
                }

                ll.addView(iv);
                iv.setOnTouchListener(new UpdateToggleListener(this, prefs, iv));
                TextView tv = new TextView(this.session.context);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                tv.setText("我知道了，不用提示了");
                tv.setTextColor(Color.argb(255, 180, 180, 180));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                ll.addView(tv);
                dialog.setView(ll);
            }

            dialog.show();
        } else if (1 == value && !this.silent) {
            this.activity.showTip("当前为最新版本", false);
            this.activity.hideTipAfter(1000L);
        } else if (2 == value && !this.silent) {
            this.activity.showTip("亲，网络不是很给力", false);
            this.activity.hideTipAfter(1000L);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return checkVersion(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
}
