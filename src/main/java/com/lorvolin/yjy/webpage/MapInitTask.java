package com.lorvolin.yjy.webpage;

/**
 * Posted one second after buildViews. It starts locating and the 12 s timeout.
 */
class MapInitTask implements Runnable {
    final RouteMapView host;

    MapInitTask(RouteMapView hostView) {
        this.host = hostView;
    }

    @Override
    public void run() {
        host.startLocating();
    }
}
