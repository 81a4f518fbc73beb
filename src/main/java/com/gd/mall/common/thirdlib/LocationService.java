/*
 * Owns one AMapLocationClient for its whole life; the field is final and nothing re-creates it, so
 * each instance is used as construct, startLoc, then destory, and locating again needs a new
 * LocationService.
 */
package com.gd.mall.common.thirdlib;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：startLoc开始定位，定位结果交给listener，destory停止并释放
 */
public class LocationService {

    private final AMapLocationClient mLocationClient;

    public LocationService(Context context) {
        mLocationClient = new AMapLocationClient(context);
        // 连续定位，需要城市等地址信息
        mLocationClient.setLocationOption(new AMapLocationClientOption().setNeedAddress(true));
    }

    public void startLoc(AMapLocationListener listener) {
        // The listener is set before starting so the first result reaches it; a second call
        // replaces the earlier listener.
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public void destory() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
}
