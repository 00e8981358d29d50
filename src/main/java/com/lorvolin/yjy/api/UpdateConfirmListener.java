/*
 * Handles the update dialog's confirm button by starting AppUpgradeService with a download URL,
 * made by appending the reply's downloadUrl to ApiClient.SERVER.
 */
package com.lorvolin.yjy.api;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.tool.AppUpgradeService;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateCheckTask updateTask;

    private final AppPhoneActivity activity;

    UpdateConfirmListener(UpdateCheckTask updateTask, AppPhoneActivity activity) {
        this.updateTask = updateTask;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent service = new Intent(this.updateTask.session.context, AppUpgradeService.class);
        service.putExtra("downloadurl", ApiClient.SERVER + this.updateTask.versionInfo.downloadUrl);
        this.activity.startService(service);
    }
}
