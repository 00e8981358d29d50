// Stand-in for the AMap search SDK's walk route result: what
// RouteSearch.calculateWalkRouteAsyn delivers to onWalkRouteSearched.
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult<WalkPath> {

    WalkRouteResult(WalkPath path, RouteSearch.FromAndTo fromAndTo) {
        super(path, fromAndTo);
    }
}
