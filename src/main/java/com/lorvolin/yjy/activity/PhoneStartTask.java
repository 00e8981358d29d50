/*
 * Runnable that prepares the phone home screen. It computes the scale, initializes pageLayout and,
 * when newInstalled is set, pushes a GuideView onto the page stack.
 */
package com.lorvolin.yjy.activity;

import com.lorvolin.yjy.ui.guide.GuideView;
import com.lorvolin.yjy.ui.guide.TransitionType;

class PhoneStartTask implements Runnable {

    final AppPhoneActivity activity;
    final boolean newInstalled;

    PhoneStartTask(AppPhoneActivity activity, boolean newInstalled) {
        this.activity = activity;
        this.newInstalled = newInstalled;
    }

    @Override
    public void run() {
        activity.computeScale();
        activity.pageLayout.init();
        // The intro covers home once after a new install or an upgrade.
        if (newInstalled) {
            GuideView guide = new GuideView(activity);
            // pageLayout.init() runs before this block, so the page stack is ready before the
            // guide is pushed onto it, and guide item events go back to pageLayout.
            guide.setItemCallback(activity.pageLayout);
            activity.pageLayout.getPageStack().showPage(guide, TransitionType.EMPTY_IN, true, false);
        }
    }
}
