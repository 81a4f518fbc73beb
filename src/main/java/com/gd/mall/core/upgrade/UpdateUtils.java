/*
 * Checks the server for a newer app version and, depending on the update mode it returns, offers
 * an upgrade dialog, downloads the package and starts its installation. The flow runs
 * checkVersion, then isNewer, then showDialog; after the storage permission is granted, the
 * progress dialog is shown and DownloadUtil starts. Download callbacks arrive on a background
 * thread and are forwarded as messages to mHandler, which updates the progress bar, installs the
 * file or shows a failure toast. The context must be an Activity, because a denied permission in
 * forced mode finishes it.
 */
package com.gd.mall.core.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gd.base.entity.BaseEntity;
import com.gd.mall.common.net.INetCallback;
import com.gd.mall.common.net.RetrofitProvider;
import com.gd.mall.core.api.main.MainApiService;
import com.gd.mall.core.api.main.entity.VersionEntity;

import java.io.File;
import java.util.HashMap;

public class UpdateUtils {

    public static final String APK_NAME = "GDMall.apk";
    public static final String APK_NAME_PATH = "/GDMall.apk";
    /**
     * Message codes that mHandler tells apart; each carries a different payload: an Integer
     * percent, the downloaded File, or nothing.
     */
    private static final int DOWNLOAD_PROGRESS = 7;
    private static final int DOWNLOAD_SUCCESS = 8;
    private static final int DOWNLOAD_FAILED = 9;
    private final Context mContext;
    private ProgressDialog mProgress;
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs
     * UpdateUtils, normally the main thread; that is what lets download callbacks reach the
     * dialogs.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_PROGRESS:
                    // mProgress is set by progressDialog before the download starts, so it is
                    // present when any of these messages arrives.
                    mProgress.setProgress((Integer) msg.obj);
                    break;
                case DOWNLOAD_SUCCESS:
                    mProgress.dismiss();
                    // Dismisses the dialog first, then hands the saved package to the system
                    // installer.
                    AppUtils.installApp((File) msg.obj);
                    break;
                case DOWNLOAD_FAILED:
                    mProgress.dismiss();
                    ToastUtils.showShort("下载失败!");
                    break;
            }
            return true;
        }
    });

    public static UpdateUtils newInstance(Context context) {
        return new UpdateUtils(context);
    }

    private UpdateUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Sends the platform value "1" with the request; isToast only controls the message shown when
     * no newer version exists, and a null response or null data does nothing at all.
     */
    public void checkVersion(boolean isToast) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "1");
        RetrofitProvider.excute(MainApiService.getMainApiService().checkVersion(params), new INetCallback<BaseEntity<VersionEntity>>() {
            @Override
            public void onSuccess(BaseEntity<VersionEntity> entity) {
                if (entity != null && entity.getData() != null) {
                    if (isNewer(entity.getData().appVersion, AppUtils.getAppVersionName())) {
                        String downloadUrl = entity.getData().downloadUrl;
                        String updateType = entity.getData().updateType;//0:不提示更新，1强制更新，2非强制更新
                        String updateTip = entity.getData().updateTip;
                        String appVersion = entity.getData().appVersion;
                        showDialog(updateType, updateTip, downloadUrl, appVersion);
                    } else {
                        // Once the installed version is current, a leftover package from an
                        // earlier upgrade is no longer needed, so it is removed.
                        DownloadUtil.deleteApk();
                        if (isToast) ToastUtils.showShort("您已经是最新版本!");
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Compares dotted version names part by part as numbers, so 1.10.0 is newer than 1.9.0 and a
     * missing part counts as 0.
     */
    private static boolean isNewer(String latest, String installed) {
        // Example: "2.1" against "2.1.0" pads the shorter with 0, every part matches, and the
        // result is false. A part that is not a number makes Integer.parseInt throw.
        String[] latestParts = latest.split("\\."), installedParts = installed.split("\\.");
        for (int k = 0; k < Math.max(latestParts.length, installedParts.length); k++) {
            int latestPart = k < latestParts.length ? Integer.parseInt(latestParts[k]) : 0;
            int installedPart = k < installedParts.length ? Integer.parseInt(installedParts[k]) : 0;
            if (latestPart != installedPart) return latestPart > installedPart;
        }
        return false;
    }

    private void showDialog(String mode, String tip, String url, String version) {
        // Mode "0" shows nothing. Mode "2" is skipped when the stored ignore_version equals this
        // version. Any other mode, including "1", goes on to the dialog.
        if ("0".equals(mode)) return;
        if ("2".equals(mode)) {
            String ignore = mContext.getSharedPreferences("version_preference", Context.MODE_PRIVATE).getString("ignore_version", "");
            if (version.equals(ignore)) return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("版本升级")
                .setMessage(tip).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download only starts after storage access is granted, because the
                        // package is written to external storage.
                        PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // The progress dialog is created before the download starts, so
                                // the handler never sees a null mProgress.
                                progressDialog();
                                downLoadApk(url);
                            }

                            @Override
                            public void onDenied() {
                                new AlertDialog.Builder(mContext)
                                        .setTitle("温馨提示").setMessage("请同意使用存储权限，否则将无法为您升级版本！")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // In forced mode, refusing the permission closes the
                                                // Activity instead of letting the user carry on
                                                // without upgrading.
                                                if ("1".equals(mode)) {//强制更新
                                                    ((Activity) mContext).finish();
                                                }
                                            }
                                        }).setCancelable(false).create().show();
                            }
                        }).request();

                    }
                });
        // Forced mode has no cancel button and can't be dismissed, so the only way out is to
        // accept.
        if ("1".equals(mode)) {//强制更新
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(true);
        }

        builder.create().show();
    }

    private void progressDialog() {
        mProgress = new ProgressDialog(mContext);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setTitle("正在努力下载中...请稍后");
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.show();
    }

    private void downLoadApk(String url) {
        // Saves under the fixed name APK_NAME in "download", matching the path
        // DownloadUtil.deleteApk clears; each callback only posts a message to mHandler.
        DownloadUtil.get().download(url, APK_NAME, "download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                mHandler.sendMessage(Message.obtain(mHandler, DOWNLOAD_SUCCESS, file));
            }

            @Override
            public void onDownloading(int progress) {
                mHandler.sendMessage(Message.obtain(mHandler, DOWNLOAD_PROGRESS, progress));
            }

            @Override
            public void onDownloadFailed() {
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
        });
    }
}
