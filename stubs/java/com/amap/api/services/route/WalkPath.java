// Stand-in for the AMap search SDK's walk path (a server's route search): a route found by
// RouteSearch.calculateWalkRouteAsyn.
package com.amap.api.services.route;

public class WalkPath extends RoutePath {
}
