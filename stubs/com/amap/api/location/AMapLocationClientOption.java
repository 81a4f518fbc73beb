// Stand-in for the AMap location SDK (a location service, not rebuilt here): client options.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean needAddress = true;

    /** Fills city, province and district (default: true). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
