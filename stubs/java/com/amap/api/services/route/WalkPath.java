// Stand-in for the AMap search SDK's walk path: a route found by
// RouteSearch.calculateWalkRouteAsyn.
package com.amap.api.services.route;

public class WalkPath extends RoutePath {
}
