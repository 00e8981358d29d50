// Stand-in for the AMap search SDK's bus route result: what
// RouteSearch.calculateBusRouteAsyn delivers to onBusRouteSearched.
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult<BusPath> {

    BusRouteResult(BusPath path, RouteSearch.FromAndTo fromAndTo) {
        super(path, fromAndTo);
    }
}
