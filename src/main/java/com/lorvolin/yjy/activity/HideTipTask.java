package com.lorvolin.yjy.activity;

class HideTipTask implements Runnable {

    final AppPhoneActivity activity;

    HideTipTask(AppPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hides the activity's tip when posted with a delay.
        activity.hideTip();
    }
}
