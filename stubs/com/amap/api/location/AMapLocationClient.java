// Stand-in for the AMap location SDK (a location service, not rebuilt here): takes fixes from
// Android's LocationManager (the newest last known fix first, then updates from the GPS and network
// providers) and fills city, province and district through android.location.Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LocationListener mFixListener = this::onFix;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Needs the location permission.
     */
    public void startLocation() {
        Location last = null;
        for (String provider : PROVIDERS) {
            if (mLocationManager.isProviderEnabled(provider)) {
                Location fix = mLocationManager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
                // The 2000 ms interval is fixed here, where the AMap SDK takes it from the client
                // options.
                mLocationManager.requestLocationUpdates(provider, 2000, 0, mFixListener, Looper.getMainLooper());
            }
        }
        if (last != null) {
            onFix(last);
        }
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(mFixListener);
    }

    public void onDestroy() {
        stopLocation();
        // Unlike the AMap SDK, this stub never delivers a location with an error code: with no
        // enabled provider, no fix or no permission, the listener just gets nothing.
        mListener = null;
    }

    private void onFix(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        if (!mOption.needAddress) {
            deliver(location);
            return;
        }
        // Geocoder may block on the network.
        new Thread(() -> {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.setCity(address.getLocality());
                    location.setProvince(address.getAdminArea());
                    location.setDistrict(address.getSubLocality());
                }
            } catch (IOException e) {
                // No address: the fix goes out without one.
            }
            mMainHandler.post(() -> deliver(location));
        }).start();
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
