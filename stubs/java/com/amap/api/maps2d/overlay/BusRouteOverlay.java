// Stand-in for the vendor's bus route overlay: draws a BusPath from
// RouteSearch on the real AMap; the app subclasses it and sets the line width.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class BusRouteOverlay extends RouteOverlay {

    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint target) {
        super(context, amap, path, start, target);
    }
}
