// Stand-in for the AMap search SDK's route path: what RouteSearch
// computed for one route, drawn by the route overlays.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RoutePath {
    float distance;
    long duration;
    final List<RouteStep> steps = new ArrayList<>();

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public List<RouteStep> getSteps() {
        return steps;
    }
}
