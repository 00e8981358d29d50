// Stand-in for the AMap route overlays' common part: draws a searched
// path on the real AMap as a polyline from start through the steps' points to target, with start
// and end markers, removes them again and frames them with the camera.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RoutePath;
import com.amap.api.services.route.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    private final AMap mAMap;
    private final List<LatLng> points = new ArrayList<>();
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;

    public RouteOverlay(Context context, AMap amap, RoutePath path, LatLonPoint start, LatLonPoint target) {
        this.mAMap = amap;
        points.add(toLatLng(start));
        for (RouteStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(toLatLng(target));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    protected float getBuslineWidth() {
        return 18.0f;
    }

    public void addToMap() {
        polyline = mAMap.addPolyline(new PolylineOptions().addAll(points).width(getBuslineWidth()).color(Color.BLUE));
        startMarker = mAMap.addMarker(new MarkerOptions().position(points.get(0)).title("\u8d77\u70b9")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        endMarker = mAMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title("\u7ec8\u70b9")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            startMarker.remove();
            endMarker.remove();
            polyline = null;
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
