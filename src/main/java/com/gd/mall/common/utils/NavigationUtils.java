/*
 * Turns a destination into a route URI for one map app and starts it with an intent bound to that
 * app's package, so no other app or chooser takes it. When none of the three apps is installed,
 * only a toast appears.
 */
package com.gd.mall.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调起手机上已安装的地图App导航到目的地，依次尝试高德、百度、腾讯地图
 */
public class NavigationUtils {

    private static final String PACKAGE_AMAP = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String PACKAGE_TENCENT = "com.tencent.map";

    /**
     * 只有高德（国测局）坐标
     */
    public static void navigation(Context context, String gdLat, String gdLng, String address) {
        // Null Baidu coordinates make the Baidu branch fall back to these GCJ-02 coordinates.
        navigation(context, null, null, gdLat, gdLng, address);
    }

    /**
     * 百度地图使用百度坐标（bdLat为空时用高德坐标），高德和腾讯地图使用高德坐标
     */
    public static void navigation(Context context, String bdLat, String bdLng, String gdLat, String gdLng, String address) {
        // Encoded once and used as the destination name in every URI.
        String name = Uri.encode(address);
        String packageName;
        String uri;
        if (CommonUtils.checkPackInfo(PACKAGE_AMAP, context)) {
            packageName = PACKAGE_AMAP;
            uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                    + "&dlat=" + gdLat + "&dlon=" + gdLng + "&dname=" + name + "&dev=0&t=0";
        } else if (CommonUtils.checkPackInfo(PACKAGE_BAIDU, context)) {
            packageName = PACKAGE_BAIDU;
            uri = bdLat == null
                    ? "baidumap://map/direction?destination=latlng:" + gdLat + "," + gdLng + "|name:" + name + "&coord_type=gcj02"
                    : "baidumap://map/direction?destination=latlng:" + bdLat + "," + bdLng + "|name:" + name + "&coord_type=bd09ll";
            uri += "&mode=driving&src=" + context.getPackageName();
        } else if (CommonUtils.checkPackInfo(PACKAGE_TENCENT, context)) {
            packageName = PACKAGE_TENCENT;
            uri = "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord=" + gdLat + "," + gdLng
                    + "&referer=" + context.getPackageName();
        } else {
            Toast.makeText(context, "请先安装高德地图、百度地图或腾讯地图", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limits the intent to the app just checked, so its custom scheme is handled by that app
        // alone.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
