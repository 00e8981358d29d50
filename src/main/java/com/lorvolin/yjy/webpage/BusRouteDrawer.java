/*
 * Draws one bus path between a start and end point on an AMap map through the library's
 * BusRouteOverlay, keeping a reference to the route view.
 */
package com.lorvolin.yjy.webpage;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class BusRouteDrawer extends BusRouteOverlay {
    final RouteMapView host;

    public BusRouteDrawer(RouteMapView hostView, Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
        this.host = hostView;
    }

    @Override
    protected float getBuslineWidth() {
        // Sets the bus line stroke width used by the overlay.
        return 5.0f;
    }
}
