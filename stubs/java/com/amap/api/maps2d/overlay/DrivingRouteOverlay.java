// Stand-in for the vendor's drive route overlay: draws a DrivePath from
// RouteSearch on the real AMap; the app subclasses it and sets the line width.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint target) {
        super(context, amap, path, start, target);
    }
}
