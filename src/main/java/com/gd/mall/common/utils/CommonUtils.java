/*
 * Static helpers shared across the app for clicks, files and bitmaps, system settings, location
 * and permissions. The click throttle is the only mutable state, one last-click time shared by
 * every caller; MIME_TYPES is filled once from a flat extension-to-type table when the class
 * loads. showPermissionExplainDialog joins PermissionUtils with YCAlertDialog and is how
 * BaseViewModel asks for storage access.
 */
package com.gd.mall.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.PermissionUtils;
import com.gd.mall.common.view.YCAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long sLastClickTime;

    /**
     * Keys are lowercase extensions without the dot; getMIMEType lowercases its lookup to match.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] table = {"apk", "application/vnd.android.package-archive", "txt", "text/plain",
                "htm", "text/html", "html", "text/html", "pdf", "application/pdf",
                "doc", "application/msword",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt", "application/vnd.ms-powerpoint",
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "zip", "application/zip", "rar", "application/x-rar-compressed",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "mp3", "audio/mpeg", "wav", "audio/x-wav", "mp4", "video/mp4",
                "3gp", "video/3gpp", "avi", "video/x-msvideo"};
        // The table alternates extension and type, so it is read two entries at a time and must
        // have even length; a repeated extension would keep its last type.
        for (int i = 0; i < table.length; i += 2) {
            MIME_TYPES.put(table[i], table[i + 1]);
        }
    }

    /**
     * 500ms内的再次点击返回true
     */
    public static boolean isFastDoubleClick() {
        // elapsedRealtime ignores wall-clock changes. Example: clicks at 1000, 1300 and 1600 ms
        // give false, true, false: the rejected 1300 click does not move sLastClickTime, so 1600
        // is measured from 1000.
        long time = SystemClock.elapsedRealtime();
        // sLastClickTime is 0 only before the first click, which therefore always passes.
        if (sLastClickTime != 0 && time - sLastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        // Null for either argument gives false; only prefix.length() characters are compared, and
        // a prefix longer than str gives false.
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * 按扩展名取文件的MIME类型，未知扩展名返回通配类型
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot counts: report.PDF gives application/pdf,
        // archive.tar.gz looks up gz and falls back, and a name with no dot or ending in a dot
        // gets the wildcard.
        String type = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }

    /**
     * 把已布局的View画到Bitmap上；ScrollView画其整个内容，不含滚动条和内容外的空白
     */
    public static Bitmap getViewBp(View view) {
        // A scroll view's own size is only the visible window, so its first child, which holds the
        // full content, is drawn instead.
        if (view instanceof ScrollView || view instanceof NestedScrollView) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        // The view must be laid out: createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到外部缓存目录，返回文件路径，失败时返回null
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each call a new file name, so earlier images are not
        // overwritten.
        File file = new File(context.getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Recycling happens only after compress has written every byte, so the array is complete;
     * callers must not use the bitmap again when needRecycle is true.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 是否安装了包名为packageName的应用
     */
    public static boolean checkPackInfo(String packageName, Context context) {
        try {
            // Flag 0 asks for no extra details; an uninstalled package throws
            // NameNotFoundException, mapped to false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 打开本应用的通知设置
     */
    public static void gotoNotifySetting(Context context) {
        Intent intent;
        // From Android O a per-app notification page exists and takes the package as an extra;
        // older releases open the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    /**
     * 手机定位服务（GPS或网络定位）是否打开
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts, so network-only location also returns true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void openLocServiceSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 经纬度是数字且不为0
     */
    public static boolean isValidLocationData(String value) {
        try {
            // Example: "39.9" gives true, "0" or "0.000" gives false, and null or "abc" give false
            // through the caught exceptions.
            return Double.parseDouble(value) != 0;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * 未授权时先弹框说明用途，确定后申请permissions（PermissionConstants的权限组），全部授予后执行runnable
     */
    public static void showPermissionExplainDialog(Activity activity, String msg, Runnable runnable, String[] permissions) {
        // When every permission is already granted no dialog appears.
        if (PermissionUtils.isGranted(permissions)) {
            runnable.run();
            return;
        }
        // Confirming requests the permissions; partial or permanent denial runs nothing.
        // Cancelling just closes the dialog, and neither an outside touch nor the back key can
        // dismiss it.
        new YCAlertDialog(activity).builder().setTitle("温馨提示").setMsg(msg)
                .setPositiveButton("确定", v -> PermissionUtils.permission(permissions)
                        .callback((isAllGranted, granted, deniedForever, denied) -> {
                            if (isAllGranted) {
                                runnable.run();
                            }
                        }).request())
                .setNegativeButton("取消", null)
                .setCanceledOnTouchOutside(false).disableCanceledOnBackKey()
                .show();
    }
}
