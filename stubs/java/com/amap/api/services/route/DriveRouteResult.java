// Stand-in for the AMap search SDK's drive route result: what
// RouteSearch.calculateDriveRouteAsyn delivers to onDriveRouteSearched.
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult<DrivePath> {

    DriveRouteResult(DrivePath path, RouteSearch.FromAndTo fromAndTo) {
        super(path, fromAndTo);
    }
}
