/*
 * Receives the asynchronous walk, drive and bus results started by searchRoute and redraws the
 * host's map. Each callback first hides the busy tip, then turns a non-zero code into a toast:
 * codes 27 and 32 have their own messages, all others a generic one. On success the first path
 * replaces everything on the map as an overlay zoomed to its span, and the location style is
 * applied again. An empty result resets the map to the destination marker and shows a toast.
 */
package com.lorvolin.yjy.webpage;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.lorvolin.yjy.tool.AppUtils;

class RouteSearchListener implements RouteSearch.OnRouteSearchListener {
    final RouteMapView host;

    RouteSearchListener(RouteMapView hostView) {
        this.host = hostView;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        host.hostCallbacks.hideTip();
        if (rCode != 0) {
            if (rCode == 27) {
                AppUtils.showToast(host.getContext(), "亲，网络不是很给力");
            } else if (rCode == 32) {
                AppUtils.showToast(host.getContext(), "出错啦，验证无效");
            } else {
                AppUtils.showToast(host.getContext(), "出错啦，请稍后重试");
            }
            return;
        }
        // Only the first of several paths is drawn; a null result, a null list or an empty list
        // all fall through to the reset branch.
        if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            BusPath path = result.getPaths().get(0);
            // Clearing first means switching modes leaves only one route on the map.
            host.aMap.clear();
            BusRouteDrawer drawer = new BusRouteDrawer(host, host.getContext(), host.aMap, path,
                    result.getStartPos(), result.getTargetPos());
            drawer.removeFromMap();
            drawer.addToMap();
            // zoomToSpan moves the camera to fit the drawn route, replacing the framing from the
            // first fix.
            drawer.zoomToSpan();
            // The style is applied again after every clear, in both branches.
            host.setupLocationStyle();
        } else {
            host.aMap.clear();
            // Without a route, the destination marker is restored after the clear.
            host.addHospitalMarker();
            host.setupLocationStyle();
            AppUtils.showToast(host.getContext(), "没有搜索到结果");
        }
    }

    /**
     * Same flow as onBusRouteSearched, using the first DrivePath and a RouteDrivingOverlay.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        host.hostCallbacks.hideTip();
        if (rCode != 0) {
            if (rCode == 27) {
                AppUtils.showToast(host.getContext(), "亲，网络不是很给力");
            } else if (rCode == 32) {
                AppUtils.showToast(host.getContext(), "出错啦，验证无效");
            } else {
                AppUtils.showToast(host.getContext(), "出错啦，请稍后重试");
            }
            return;
        }
        if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            DrivePath path = result.getPaths().get(0);
            host.aMap.clear();
            RouteDrivingOverlay drawer = new RouteDrivingOverlay(host, host.getContext(), host.aMap,
                    path, result.getStartPos(), result.getTargetPos());
            drawer.removeFromMap();
            drawer.addToMap();
            drawer.zoomToSpan();
            host.setupLocationStyle();
        } else {
            host.aMap.clear();
            host.addHospitalMarker();
            host.setupLocationStyle();
            AppUtils.showToast(host.getContext(), "没有搜索到结果");
        }
    }

    /**
     * Same flow as onBusRouteSearched, using the first WalkPath and a RouteWalkingOverlay.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        host.hostCallbacks.hideTip();
        if (rCode != 0) {
            if (rCode == 27) {
                AppUtils.showToast(host.getContext(), "亲，网络不是很给力");
            } else if (rCode == 32) {
                AppUtils.showToast(host.getContext(), "出错啦，验证无效");
            } else {
                AppUtils.showToast(host.getContext(), "出错啦，请稍后重试");
            }
            return;
        }
        if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            WalkPath path = result.getPaths().get(0);
            host.aMap.clear();
            RouteWalkingOverlay drawer = new RouteWalkingOverlay(host, host.getContext(), host.aMap,
                    path, result.getStartPos(), result.getTargetPos());
            drawer.removeFromMap();
            drawer.addToMap();
            drawer.zoomToSpan();
            host.setupLocationStyle();
        } else {
            host.aMap.clear();
            host.addHospitalMarker();
            host.setupLocationStyle();
            AppUtils.showToast(host.getContext(), "没有搜索到结果");
        }
    }
}
