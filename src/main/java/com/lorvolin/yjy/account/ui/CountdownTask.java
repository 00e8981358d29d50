/*
 * Timer tick that counts the page's countdownSeconds down and posts view updates through the
 * page's handler, because the timer thread must not touch views.
 */
package com.lorvolin.yjy.account.ui;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final PhoneRegisterPage page;

    CountdownTask(PhoneRegisterPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // While the count is in 1..180, message 0 shows the value before it is decremented;
        // otherwise the timer is stopped and message 1 restores the button.
        if (this.page.countdownSeconds > 0 && this.page.countdownSeconds <= 180) {
            this.page.handler.sendEmptyMessage(0);
            this.page.countdownSeconds--;
        } else {
            if (this.page.countdownTimer != null) {
                this.page.countdownTimer.cancel();
                this.page.countdownTimer.purge();
                this.page.countdownTimer = null;
            }
            this.page.handler.sendEmptyMessage(1);
        }
    }
}
