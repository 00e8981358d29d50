// Stand-in for the AMap search SDK's bus path: a route found by
// RouteSearch.calculateBusRouteAsyn.
package com.amap.api.services.route;

public class BusPath extends RoutePath {
}
