package com.lorvolin.yjy.activity;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.tool.BackgroundTask;

class DeviceRegisterTask implements BackgroundTask {

    final AppPhoneActivity activity;

    DeviceRegisterTask(AppPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public int doInBackground() {
        // Registration runs in doInBackground; it always returns 0, and onResult checks the version.
        AppSession.getInstance().registerDevice();
        return 0;
    }

    @Override
    public void onResult(int result) {
        AppSession.getInstance().checkUpdate(true);
    }
}
