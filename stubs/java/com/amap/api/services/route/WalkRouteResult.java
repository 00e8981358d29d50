// Stand-in for the AMap search SDK's walk route result (a server's route search): what
// RouteSearch.calculateWalkRouteAsyn delivers to onWalkRouteSearched.
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult<WalkPath> {

    WalkRouteResult(WalkPath path, RouteSearch.FromAndTo fromAndTo) {
        super(path, fromAndTo);
    }
}
