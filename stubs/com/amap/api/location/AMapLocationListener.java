// Stand-in for the AMap location SDK (a location service, not rebuilt here): receives fixes on the
// main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
