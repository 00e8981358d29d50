package com.lorvolin.yjy.activity;

class PhoneStartTask implements Runnable {

    final AppPhoneActivity activity;

    PhoneStartTask(AppPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Scale is computed before the page layout loads.
        activity.computeScale();
        activity.pageLayout.init();
    }
}
