// Stand-in for the AMap search SDK's route result: the paths found and
// the start and target they join, as RouteSearchListener reads them.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteResult<P extends RoutePath> {
    private final List<P> paths;
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    RouteResult(P path, RouteSearch.FromAndTo fromAndTo) {
        this.paths = Collections.singletonList(path);
        this.startPos = fromAndTo.getFrom();
        this.targetPos = fromAndTo.getTo();
    }

    public List<P> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
