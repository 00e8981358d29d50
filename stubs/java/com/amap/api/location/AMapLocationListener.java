// Stand-in for the AMap location SDK's listener: RouteMapView implements it beside the
// Android LocationListener methods and receives each fix as an AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
