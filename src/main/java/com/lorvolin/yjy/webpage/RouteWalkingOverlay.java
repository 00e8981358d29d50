/*
 * Walking-route overlay for an AMap 2D map that keeps a RouteMapView reference and returns 5 from
 * getBuslineWidth, the width used for the drawn route.
 */
package com.lorvolin.yjy.webpage;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class RouteWalkingOverlay extends WalkRouteOverlay {
	final RouteMapView owner;
	public RouteWalkingOverlay(RouteMapView owner, Context context, AMap amap, WalkPath walkPath, LatLonPoint startPoint,
			LatLonPoint endPoint) {
		super(context, amap, walkPath, startPoint, endPoint);
		this.owner = owner;
	}

	@Override
	protected float getBuslineWidth() {		
		return 5;
	}
	
}
