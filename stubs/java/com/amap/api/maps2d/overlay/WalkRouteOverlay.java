// Stand-in for the vendor's walk route overlay: draws a WalkPath from
// RouteSearch on the real AMap; the app subclasses it and sets the line width.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint target) {
        super(context, amap, path, start, target);
    }
}
