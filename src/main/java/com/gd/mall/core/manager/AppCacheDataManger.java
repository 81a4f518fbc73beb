/*
 * Keeps the latest map location in memory for the whole process, behind a lazily created
 * singleton, and never writes it to storage.
 */
package com.gd.mall.core.manager;

import com.amap.api.location.AMapLocation;

/**
 * 临时的运行数据缓存管理，不做持久化处理
 */
public class AppCacheDataManger {

    private static AppCacheDataManger sInstance;

    public static AppCacheDataManger getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing first callers from each creating one.
        if (sInstance == null) {
            synchronized (AppCacheDataManger.class) {
                if (sInstance == null) {
                    sInstance = new AppCacheDataManger();
                }
            }
        }
        return sInstance;
    }

    /**
     * 当前定位信息
     */
    private AMapLocation currentLocation;

    public AMapLocation getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(AMapLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void clearDataCache() {

    }

}
