// Stand-in for the AMap search SDK's route search: it computes a plain
// route from the query's start to its target, one straight step with its haversine distance and a
// duration at the mode's speed, and hands the result (rCode 0) to the listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {
    /** Speeds in metres per second. */
    private static final float WALK_SPEED = 1.2f;
    private static final float DRIVE_SPEED = 11.0f;
    private static final float BUS_SPEED = 5.5f;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        final WalkPath path = new WalkPath();
        straightRoute(path, fromAndTo, WALK_SPEED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWalkRouteSearched(new WalkRouteResult(path, fromAndTo), 0);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        final DrivePath path = new DrivePath();
        straightRoute(path, fromAndTo, DRIVE_SPEED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDriveRouteSearched(new DriveRouteResult(path, fromAndTo), 0);
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        final BusPath path = new BusPath();
        straightRoute(path, fromAndTo, BUS_SPEED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBusRouteSearched(new BusRouteResult(path, fromAndTo), 0);
            }
        });
    }

    /** Fills path with one straight step from start to target, its distance and duration. */
    private static void straightRoute(RoutePath path, FromAndTo fromAndTo, float speed) {
        LatLonPoint from = fromAndTo.getFrom();
        LatLonPoint to = fromAndTo.getTo();
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        float distance = (float) (2 * 6371000.0 * Math.asin(Math.sqrt(h)));
        path.distance = distance;
        path.duration = Math.round(distance / speed);
        path.steps.add(new RouteStep(from, to));
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** city names the bus network, nightFlag asks for night routes. */
    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }
}
