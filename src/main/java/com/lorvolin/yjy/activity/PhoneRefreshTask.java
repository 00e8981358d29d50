package com.lorvolin.yjy.activity;

class PhoneRefreshTask implements Runnable {

    final AppPhoneActivity activity;

    PhoneRefreshTask(AppPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Lets the activity's refresh be passed wherever a Runnable is expected.
        activity.onFailed();
    }
}
