/*
 * Posted 12 s after locating starts; if there is still no first fix, it shows a failure tip, hides
 * it after a second and stops locating.
 */
package com.lorvolin.yjy.webpage;

class LocateTimeoutTask implements Runnable {
    final RouteMapView host;

    LocateTimeoutTask(RouteMapView hostView) {
        this.host = hostView;
    }

    @Override
    public void run() {
        if (host.currentLatLng == null) {
            host.hostCallbacks.showTip("定位失败", false);
            host.hostCallbacks.hideTipAfter(1000L);
            host.stopLocation();
        }
    }
}
