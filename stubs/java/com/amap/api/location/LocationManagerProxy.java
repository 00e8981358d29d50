// Stand-in for the AMap location SDK's LocationManagerProxy: it hands on to Android's
// LocationManager, whose provider delivers the device's position (a run or test sets it there),
// and passes each fix on to the app's listener as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> registered = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** "lbs" (network positioning) is Android's network provider; other names pass through. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        };
        this.registered.put(listener, forwarder);
        this.locationManager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
                minTime, minDistance, forwarder);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forwarder = this.registered.remove(listener);
        if (forwarder != null) {
            this.locationManager.removeUpdates(forwarder);
        }
    }

    /** Stops every update still registered through this proxy. */
    public void destroy() {
        for (LocationListener forwarder : this.registered.values()) {
            this.locationManager.removeUpdates(forwarder);
        }
        this.registered.clear();
    }
}
