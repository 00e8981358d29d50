/*
 * Shows a map under a title bar and routes from the user's position to a fixed destination.
 * buildViews lays out the map and three mode buttons, and a delayed MapInitTask then calls
 * startLocating, which makes this view the map's location source and requests AMap location
 * updates. The first fix stores currentLatLng and frames both points. A mode button then calls
 * searchRoute, whose asynchronous result reaches RouteSearchListener, which redraws through this
 * view's aMap. Updates stop on a touch, on the 12 s timeout without a fix, or through
 * stopLocation.
 */
package com.lorvolin.yjy.webpage;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;

import java.util.ArrayList;

public class RouteMapView
extends TitleBar
implements AMapLocationListener, LocationSource, TouchStateListener {
    /**
     * Destination of every route search; also the initial camera centre, the marker position and
     * one of the two points framed at the first fix.
     */
    private static final LatLng HOSPITAL_LOCATION = new LatLng(30.787141, 106.08648);
    AMap aMap;
    /**
     * Null until the first fix and never updated afterwards, so every search starts from that
     * first position; searchRoute and LocateTimeoutTask both test it for null.
     */
    LatLng currentLatLng;
    /**
     * Handed in by the map through activate; each fix is forwarded to it so the map draws the
     * my-location marker.
     */
    LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * ImageViews in walk, drive, bus order, so a button's list index equals the mode number passed
     * to searchRoute.
     */
    private ArrayList modeButtons;
    /**
     * Non-null only between requestLocation and stopLocation.
     */
    private LocationManagerProxy locationManager;
    /**
     * Cleared by the first fix and never set again, so later fixes only move the location marker.
     */
    private boolean firstFix = true;

    public RouteMapView(Context context, int width, int height) {
        super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
    }

    final void updateModeButtons(int selected) {
        int index = 0;
        while (index < this.modeButtons.size()) {
            ImageView imageView = (ImageView)this.modeButtons.get(index);
            // The selected index gets its highlighted image and every other button its white
            // image; a selected value outside 0 to 2 leaves all three white.
            if (index != selected) {
                if (index == 0) {
                    imageView.setBackgroundResource(R.drawable.button_walk_white);
                } else if (index == 1) {
                    imageView.setBackgroundResource(R.drawable.button_drive_white);
                } else if (index == 2) {
                    imageView.setBackgroundResource(R.drawable.button_bus_white);
                }
            } else {
                if (index == 0) {
                    imageView.setBackgroundResource(R.drawable.button_walk_selected);
                } else if (index == 1) {
                    imageView.setBackgroundResource(R.drawable.button_drive_selected);
                } else if (index == 2) {
                    imageView.setBackgroundResource(R.drawable.button_bus_selected);
                }
            }
            ++index;
        }
    }

    /**
     * Also called after aMap.clear when a search finds no route, to put the marker back.
     */
    final void addHospitalMarker() {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(HOSPITAL_LOCATION);
        markerOptions.title("\u793a\u8303\u8bca\u6240");
        this.aMap.addMarker(markerOptions);
    }

    /**
     * Called from startLocating and again after each aMap.clear in RouteSearchListener.
     */
    final void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.strokeWidth(1.0f);
        this.aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void buildViews() {
        super.buildViews();
        this.modeButtons = new ArrayList();
        MapView mapView = new MapView(this.getContext());
        // The map fills the view below the title bar: its height leaves out the bar height and the
        // top margin places it under the bar.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.defaultWidth, this.defaultHeight - this.getBarHeight());
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = this.getBarHeight();
        mapView.setLayoutParams(layoutParams);
        this.barContainer.addView(mapView);
        // MapView needs its onCreate call before getMap is used; null means no saved state is
        // restored.
        mapView.onCreate(null);
        this.aMap = mapView.getMap();
        this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(HOSPITAL_LOCATION, 12.0f));
        this.addHospitalMarker();
        int spacing = this.hostActivity.getColumnWidth(20);
        int buttonSize = this.hostActivity.getRowHeight(40);
        // Centres the three buttons with four equal gaps. Example: width 720, spacing 20,
        // buttonSize 80 gives (720 - 80 - 240) / 2 = 200.
        int offset = (this.defaultWidth - spacing * 4 - buttonSize * 3) / 2;
        for (int i = 0; i < 3; ++i) {
            ImageView imageView = new ImageView(this.getContext());
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(buttonSize, buttonSize);
            layoutParams2.gravity = Gravity.TOP;
            // With that example the left margins are 220, 320 and 420, so the buttons span 220 to
            // 500 and leave 220 free on each side.
            layoutParams2.leftMargin = offset + (i + 1) * spacing + i * buttonSize;
            // Centres each button vertically within the bar height.
            layoutParams2.topMargin = (this.getBarHeight() - buttonSize) / 2;
            imageView.setLayoutParams(layoutParams2);
            this.modeButtons.add(imageView);
            this.barContent.addView(imageView);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.button_walk_white);
                // Passes the gray and white images and a ModeButtonCallback carrying this index to
                // ViewHelper.
                ViewHelper.setTouchFeedback(this, imageView, R.drawable.button_walk_gray, R.drawable.button_walk_white, new ModeButtonCallback(this, i));
                continue;
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.button_drive_white);
                ViewHelper.setTouchFeedback(this, imageView, R.drawable.button_drive_gray, R.drawable.button_drive_white, new ModeButtonCallback(this, i));
                continue;
            }
            if (i != 2) continue;
            imageView.setBackgroundResource(R.drawable.button_bus_white);
            ViewHelper.setTouchFeedback(this, imageView, R.drawable.button_bus_gray, R.drawable.button_bus_white, new ModeButtonCallback(this, i));
        }
        // Locating begins only when MapInitTask runs one second later, and only if the view still
        // has a parent.
        this.postDelayed(new MapInitTask(this), 1000L);
    }

    /**
     * Builds a new RouteSearch on each call; the result arrives asynchronously in a
     * RouteSearchListener bound to this view.
     */
    public void searchRoute(int mode) {
        RouteSearch routeSearch = new RouteSearch(this.getContext());
        routeSearch.setRouteSearchListener(new RouteSearchListener(this));
        // Before the first fix this returns without a search or tip, while the caller still
        // highlights the button.
        if (this.currentLatLng != null) {
            LatLonPoint startPoint = new LatLonPoint(this.currentLatLng.latitude, this.currentLatLng.longitude);
            LatLonPoint endPoint = new LatLonPoint(HOSPITAL_LOCATION.latitude, HOSPITAL_LOCATION.longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            // Modes 0, 1 and 2 pick walk, drive and bus, and any other value starts nothing; each
            // search shows a busy tip that the listener hides.
            switch (mode) {
                case 0: {
                    this.hostCallbacks.showTip("\u641c\u7d22\u6b65\u884c\u8def\u7ebf", true);
                    routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, 0));
                    return;
                }
                case 1: {
                    this.hostCallbacks.showTip("\u641c\u7d22\u5f00\u8f66\u8def\u7ebf", true);
                    routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""));
                    return;
                }
                case 2: {
                    this.hostCallbacks.showTip("\u641c\u7d22\u516c\u4ea4\u8def\u7ebf", true);
                    routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, 0, "\u5357\u5145", 0));
                }
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Keeps the map's listener so fixes can be forwarded to it; the empty deactivate leaves it
        // in place.
        this.locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null update is ignored entirely.
        if (aMapLocation == null) return;
        if (this.locationChangedListener != null) {
            this.locationChangedListener.onLocationChanged(aMapLocation);
        }
        // Only the first fix closes the progress and frames both points
        if (this.firstFix) {
            // Hiding the busy tip and setting currentLatLng here means the timeout task later does
            // nothing.
            this.hostCallbacks.hideTip();
            this.firstFix = false;
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            this.currentLatLng = new LatLng(latitude, longitude);
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(HOSPITAL_LOCATION).include(this.currentLatLng).build();
            // The 10 pixel padding keeps both points off the map edges.
            this.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 10));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
    }

    @Override
    public void onTouchCancel() {
    }

    @Override
    public void onTouchEnd() {
    }

    @Override
    public void onTouchStart() {
        // Any touch reported here ends updates; a new request comes only through requestLocation.
        this.stopLocation();
    }

    public void requestLocation() {
        // The null check keeps a second call from registering this listener twice.
        if (this.locationManager == null) {
            this.locationManager = LocationManagerProxy.getInstance(this.getContext());
            // Uses the "lbs" provider with a 2000 ms interval and a 10 m minimum distance,
            // delivering fixes to onLocationChanged(AMapLocation).
            this.locationManager.requestLocationData("lbs", 2000, 10.0f, this);
        }
    }

    public void startLocating() {
        this.setupLocationStyle();
        this.aMap.setLocationSource(this);
        this.aMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.aMap.setMyLocationEnabled(true);
        this.hostCallbacks.showTip("\u6b63\u5728\u83b7\u53d6\u6211\u7684\u4f4d\u7f6e", true);
        this.requestLocation();
        // The 12 s timeout is posted on every call, even when requestLocation found a proxy
        // already running.
        this.postDelayed(new LocateTimeoutTask(this), 12000L);
    }

    public void stopLocation() {
        if (this.locationManager != null) {
            // removeUpdates detaches this listener before destroy releases the proxy.
            this.locationManager.removeUpdates(this);
            this.locationManager.destroy();
        }
        // Reset even when already null, so the next requestLocation creates a new proxy.
        this.locationManager = null;
    }

}
