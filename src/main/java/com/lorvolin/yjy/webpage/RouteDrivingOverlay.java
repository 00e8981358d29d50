/*
 * Driving-route overlay for an AMap 2D map that keeps a RouteMapView reference and returns 5 from
 * getBuslineWidth, the line width the base overlay draws the route with.
 */
package com.lorvolin.yjy.webpage;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * 驾车导航路线图层类。
 */
public class RouteDrivingOverlay extends DrivingRouteOverlay {
	final RouteMapView owner;
	public RouteDrivingOverlay(RouteMapView owner, Context context, AMap amap, DrivePath drivePath,
			LatLonPoint startPoint, LatLonPoint endPoint) {
		super(context, amap, drivePath, startPoint, endPoint);
		this.owner = owner;
	}

	@Override
	protected float getBuslineWidth() {		
		return 5;
	}
	
}
