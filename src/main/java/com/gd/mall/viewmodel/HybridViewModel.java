/*
 * Serves native requests from the hybrid web page. onJsCallback receives a method name and a
 * payload from the page and acts on it; for queries it posts the answer back through
 * h5CallBackLiveData as a method-name/data pair built by sendResult. A location request reuses the
 * fix cached in AppCacheDataManger when there is one. Otherwise startLocation checks permission
 * and the location service, runs one LocationService, and caches the first fix that has a city.
 * Every location outcome, success or failure, is reported under "locationResult" as a JSON
 * ResponseEntity, while sharing, navigation, image saving and push alias calls act on the device
 * and send nothing back.
 */
package com.gd.mall.viewmodel;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.gd.base.viewmodel.BaseViewModel;
import com.gd.mall.activity.InvateFriendActivity;
import com.gd.mall.activity.ShareGoodsActivity;
import com.gd.mall.activity.ShareStoreActivity;
import com.gd.mall.common.thirdlib.LocationService;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.common.utils.DownloadUtils;
import com.gd.mall.common.utils.GsonUtils;
import com.gd.mall.common.utils.NavigationUtils;
import com.gd.mall.common.utils.ScreenUtils;
import com.gd.mall.core.api.main.entity.GoodsDetailEntity;
import com.gd.mall.core.api.main.entity.ShareInfoEntity;
import com.gd.mall.core.api.main.entity.StoreDetailEntity;
import com.gd.mall.core.api.main.entity.StoreLocationEntity;
import com.gd.mall.core.manager.AppCacheDataManger;
import com.gd.mall.core.share.ShareUtils;
import com.gd.mall.hybrid.activity.WebViewActivity;
import com.gd.mall.hybrid.fragment.HybridFragment;
import com.gd.mall.push.TagAliasOperatorHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridViewModel extends BaseViewModel {

    /**
     * Holds the latest reply for the page; sendResult replaces it with a new SparseArray on every
     * call rather than changing the old one.
     */
    public MutableLiveData<SparseArray<String>> h5CallBackLiveData = new MutableLiveData<>();
    /**
     * Created by the first startLocation call that passes the permission and service checks; while
     * it is non-null, later calls start no new service, and onCleared destroys it.
     */
    private LocationService mLocationService;

    public HybridViewModel(Application application) {
        super(application);
    }

    /**
     * Dispatches on the exact method string, and unknown names do nothing. The branches that call
     * msg.toString() or getUrl need a non-null msg; getLocation, getAppVersion, getStatusBarHeight
     * and the others that ignore msg do not.
     */
    public void onJsCallback(final Fragment fragment, String method, final Object msg) {
        final Context context = fragment.getContext();
        if (TextUtils.equals(method, "getLocation")) {
            // 获取当前APP的定位信息
            AMapLocation currentLocation = AppCacheDataManger.getInstance().getCurrentLocation();
            // A cached fix answers at once with resCode 1; a new location request starts only when
            // nothing is cached.
            if (currentLocation != null) {
                sendLocationResult(null);
            } else {
                startLocation(context);
            }
        } else if (TextUtils.equals(method, "getAppVersion")) {
            // 获取APP版本号
            sendResult("getAppVersionResult", AppUtils.getAppVersionName());
        } else if (TextUtils.equals(method, "getStatusBarHeight")) {
            // 获取状态栏高度
            int statusBarHeight = ScreenUtils.getStatusBarHeightUnitDP(Utils.getApp());
            // The height in dp is sent as a decimal string, because every reply payload is a
            // String.
            sendResult("getStatusBarHeightResult", String.valueOf(statusBarHeight));
        } else if (TextUtils.equals(method, "toShare")) {
            // 分享
            if (CommonUtils.isFastDoubleClick()) {
                // A second tap within CommonUtils' double-click window is dropped before the
                // payload is parsed.
                return;
            }

            String param = msg.toString();
            LogUtils.eTag("shareParams", param);

            try {
                JSONObject jsonObject = new JSONObject(param);
                // The numeric "type" picks the share flow and the entity the same JSON is read
                // into: 1 opens the invite page, 2 the store share, 3 the goods share window, and
                // 4 copies shareDescription to the clipboard. Any other value, a missing type or
                // unparsable JSON ends without a share.
                int type = jsonObject.getInt("type");
                if (type == 1) {
                    ShareInfoEntity shareGoodsInfo = GsonUtils.getFormatGson().fromJson(param, ShareInfoEntity.class);
                    InvateFriendActivity.start(fragment.getActivity(), shareGoodsInfo);
                } else if (type == 2) {
                    StoreDetailEntity storeDetail = GsonUtils.getFormatGson().fromJson(param, StoreDetailEntity.class);
                    ShareStoreActivity.start(fragment.getActivity(), storeDetail);
                } else if (type == 3) {
                    GoodsDetailEntity goodsInfo = GsonUtils.getFormatGson().fromJson(param, GoodsDetailEntity.class);
                    shareGoods(fragment, goodsInfo);
                } else if (type == 4) {
                    ShareInfoEntity shareGoodsInfo = GsonUtils.getFormatGson().fromJson(param, ShareInfoEntity.class);
                    ClipboardUtils.copyText(shareGoodsInfo.shareDescription);
                }
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(method, "mapNavigation")) {

            // 调用商铺地图导航

            StoreLocationEntity locationEntity = GsonUtils.jsonToObj(msg.toString(), StoreLocationEntity.class);
            if (locationEntity != null) {
                // Both bd coordinates must be valid for the call that also passes them; otherwise
                // only the gd pair and the address are passed. A payload that maps to null is
                // ignored.
                if (CommonUtils.isValidLocationData(locationEntity.bdLat) && CommonUtils.isValidLocationData(locationEntity.bdLng)) {
                    NavigationUtils.navigation(context, locationEntity.bdLat, locationEntity.bdLng,
                            locationEntity.gdLat, locationEntity.gdLng, locationEntity.address);
                } else {
                    NavigationUtils.navigation(context, locationEntity.gdLat, locationEntity.gdLng, locationEntity.address);
                }
            }
        } else if (TextUtils.equals(method, "saveImage")) {

            // 保存图片

            PermissionUtils.permission(PermissionConstants.STORAGE)
                    .callback(new PermissionUtils.SingleCallback() {
                        @Override
                        public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                            // The image is saved only when every storage permission is granted;
                            // any denial just shows a toast.
                            if (isAllGranted) {
                                saveImage(msg);
                            } else {
                                ToastUtils.showShort("没有存储权限无法保存图片");
                            }
                        }
                    })
                    .request();
        } else if (TextUtils.equals(method, "setUserNameToNative")) {

            // H5页面登录获取userName后通知原生app

            String userName = msg.toString();
            // The text "null" counts as no user, so it clears the push alias instead of setting an
            // alias named "null".
            if (TextUtils.isEmpty(userName) || TextUtils.equals("null", userName)) {
                TagAliasOperatorHelper.cleanAlias();
            } else {
                TagAliasOperatorHelper.setAlias(userName);
            }
        } else if (TextUtils.equals(method, "getPasteboardText")) {
            // 获取粘贴板剪切内容
            sendResult("getPasteboardTextResult", ClipboardUtils.getText().toString());
        } else if (TextUtils.equals(method, "openZoomPage")) {
            // 打开可缩放的页面
            String url = getUrl(msg);
            // getUrl gives null for non-JSON and "" for a missing url, and both skip the launch.
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.launcher(context, url, false, true, false);
            }
        } else if (TextUtils.equals(method, "toOpenPhoneLocationService")) {
            // 设置打开手机定位服务

            CommonUtils.openLocServiceSetting(context);
        }
    }

    /**
     * The default code 0 reaches the page only when no fix is cached; with a cached fix the reply
     * always carries code 1.
     */
    public void sendLocationResult(String resDesc) {
        sendLocationResult(resDesc, 0);
    }

    /**
     * Builds the reply from the fix cached at call time, not from any fix passed in, so callers
     * must cache a new fix first. Example: after a denied permission with no cache,
     * sendLocationResult("没有定位权限", 106) sends resCode 106 with that description and no location
     * map.
     */
    public void sendLocationResult(String resDesc, int resCode) {
        ResponseEntity resEntity = new ResponseEntity();
        AMapLocation currentLocation = AppCacheDataManger.getInstance().getCurrentLocation();
        if (currentLocation != null) {
            HashMap<String, Object> locMap = new HashMap<>();
            locMap.put("longitude", currentLocation.getLongitude());
            locMap.put("latitude", currentLocation.getLatitude());
            locMap.put("city", currentLocation.getCity());
            locMap.put("province", currentLocation.getProvince());
            // The district is sent under the key "region".
            locMap.put("region", currentLocation.getDistrict());
            resEntity.data = locMap;
            resEntity.resDesc = "成功";
            resEntity.resCode = 1;
            sendResult("locationResult", GsonUtils.objToJson(resEntity));
        } else {
            resEntity.resCode = resCode;
            resEntity.resDesc = resDesc;
            sendResult("locationResult", GsonUtils.objToJson(resEntity));
        }
    }

    /**
     * Observers read the H5 method name and the payload under these keys. setValue has to run on
     * the main thread.
     */
    public void sendResult(String methodName, String result) {
        // Keys are the HybridFragment constants, so the reading side must look up the same ones.
        SparseArray<String> h5CallBack = new SparseArray<>();
        h5CallBack.put(HybridFragment.KEY_H5_FUNCTION_NAME, methodName);
        h5CallBack.put(HybridFragment.KEY_H5_CALLBACK_DATA, result);
        h5CallBackLiveData.setValue(h5CallBack);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // A fix that has not come yet is no longer wanted.
        if (mLocationService != null) {
            mLocationService.destory();
        }
    }

    /**
     * The checks run in order: permission first, then the device location switch (code 105 when it
     * is off), then the single-service guard. A call made while a service already exists returns
     * without any reply of its own.
     */
    public void startLocation(Context context) {
        if (PermissionUtils.isGranted(PermissionConstants.LOCATION)) {
            if (!checkLocServiceEnable(context)) {
                sendLocationResult("需要用户手动开启手机定位服务", 105);
                return;
            }
            
            if (mLocationService != null) {
                return;
            }

            mLocationService = new LocationService(Utils.getApp());

            mLocationService.startLoc(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // Fixes without a city are skipped and the service keeps running, so the page
                    // waits until a fix with a city arrives.
                    if (amapLocation == null || TextUtils.isEmpty(amapLocation.getCity())) {
                        return;
                    }
                    // The service stops after the first usable fix. Caching must happen before
                    // sendLocationResult, because that method reads the cache and not
                    // amapLocation.
                    mLocationService.destory();
                    // 成功
                    AppCacheDataManger.getInstance().setCurrentLocation(amapLocation);
                    sendLocationResult(null);
                }
            });
        } else {
            // 向用户解释权限
            new AlertDialog.Builder(context).setTitle("温馨提示")
                    .setMessage("为了向您提供同城商家服务，“青禾商城”需要申请您的“定位”权限，如您拒绝授权将无法体验上述服务，但不影响您使用其他功能或服务。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.permission(PermissionConstants.LOCATION).callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    // Granting re-enters startLocation, which now passes the
                                    // permission check and goes on to the service check.
                                    startLocation(context);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    // 用户未授予权限
                                    sendLocationResult("没有定位权限", 106);
                                }
                            }).request();
                        }
                    }).setCancelable(false).create().show();
        }
    }

    /**
     * Returns the same value as CommonUtils.isLocServiceEnable.
     */
    private boolean checkLocServiceEnable(Context context) {
        if (!CommonUtils.isLocServiceEnable(context)) {
            return false;
        }
        return true;
    }

    /**
     * Serialized by GsonUtils.objToJson into the locationResult payload. resCode is 1 on success,
     * 105 when the location service is off, 106 without permission, and 0 by default.
     */
    public class ResponseEntity<T> {
        public int resCode;
        public String resDesc;
        public T data;
    }

    public void shareGoods(final Fragment fragment, final GoodsDetailEntity goodsInfo) {
        // A null goods entity shows no share window.
        if (goodsInfo == null) {
            return;
        }
        // 分享商品
        ShareUtils.showShareWindow(fragment.getActivity(), goodsInfo.name, goodsInfo.shareDescription,
                goodsInfo.goodsImgUrl, goodsInfo.shareUrl, new ShareUtils.ShareListener() {
                    @Override
                    public void success() {
                        // Only a successful share opens ShareGoodsActivity with the same goods.
                        ShareGoodsActivity.start(fragment.getActivity(), goodsInfo);
                    }
                }, true);
    }

    /**
     * The "url" of a JSON message: "" when it is missing, null when msg is not JSON.
     */
    private static String getUrl(Object msg) {
        try {
            // String.valueOf turns a null msg into "null", which is not a JSON object, so that
            // case also yields null.
            return new JSONObject(String.valueOf(msg)).optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveImage(Object msg) {
        // A missing "url" or invalid JSON stops the save below.
        String imgUrl = getUrl(msg);
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        File localDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Files go into a gdmall folder under the public Pictures directory, which is created on
        // first use.
        File dir = new File(localDir, "/gdmall");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name is the last path segment of the URL, with .jpg added when it has no dot:
        // ".../img/123" becomes "123.jpg", while ".../a.png" stays "a.png".
        String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        if (fileName.lastIndexOf(".") == -1) {
            fileName = fileName + ".jpg";
        }
        DownloadUtils.getInstance().download(imgUrl, dir.getAbsolutePath(),
                fileName, new DownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        ToastUtils.showShort("已保存至SD卡Pictures/gdmall文件夹下");
                        // Asking the media scanner to scan the saved path lets the gallery list
                        // the new image.
                        FileUtils.notifySystemToScan(path);
                    }

                    @Override
                    public void onDownloadFailed() {
                        ToastUtils.showShort("图片保存失败");
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }
                });
    }
}
