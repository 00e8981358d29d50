// Stand-in for the AMap location SDK's fix: the app reads the position of the fix it
// receives in AMapLocationListener.onLocationChanged, so this is Android's Location as the device
// reported it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
