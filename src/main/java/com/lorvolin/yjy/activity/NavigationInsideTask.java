/*
 * Runnable that builds the navigation screen. It fills the activity with a WebPageView sized to
 * the screen minus the status bar, loads the intent's "url" extra under a fixed title, and sends
 * item callbacks to the activity.
 */
package com.lorvolin.yjy.activity;

import com.lorvolin.yjy.webpage.WebPageView;

class NavigationInsideTask implements Runnable {

    final AppNavigationInsideActivity activity;

    NavigationInsideTask(AppNavigationInsideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.computeScale();
        final WebPageView pageView = new WebPageView(activity, activity.getScreenWidth(), activity.getScreenHeight() - activity.getStatusBarHeight());
        pageView.loadPage(activity.getIntent().getStringExtra("url"), "院内导航");
        pageView.setItemCallback(activity);
        activity.setContentView(pageView);
    }
}
