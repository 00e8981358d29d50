// Stand-in for the AMap search SDK's drive path (a server's route search): a route found by
// RouteSearch.calculateDriveRouteAsyn.
package com.amap.api.services.route;

public class DrivePath extends RoutePath {
}
