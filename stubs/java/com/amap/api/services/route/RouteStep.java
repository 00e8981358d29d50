// Stand-in for the AMap search SDK's route step: one straight leg of a
// path, whose points the route overlays draw.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class RouteStep {
    private final List<LatLonPoint> polyline;

    RouteStep(LatLonPoint from, LatLonPoint to) {
        this.polyline = Arrays.asList(from, to);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
