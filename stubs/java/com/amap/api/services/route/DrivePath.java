// Stand-in for the AMap search SDK's drive path: a route found by
// RouteSearch.calculateDriveRouteAsyn.
package com.amap.api.services.route;

public class DrivePath extends RoutePath {
}
