package com.lorvolin.yjy.webpage;

/**
 * Posted one second after buildViews. It starts locating and the 12 s timeout, unless the page
 * has been left by then (leaving stops locating only once it runs).
 */
class MapInitTask implements Runnable {
    final RouteMapView host;

    MapInitTask(RouteMapView hostView) {
        this.host = hostView;
    }

    @Override
    public void run() {
        if (host.getParent() != null) {
            host.startLocating();
        }
    }
}
