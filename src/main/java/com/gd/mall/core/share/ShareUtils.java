/*
 * Shows a bottom-anchored share sheet and turns each button press into a share through the
 * platform that ShareSDK.getPlatform returns. Every platform button runs the same path. It first
 * ensures the storage permission, then builds ShareParams from the caller's title, text, picture
 * and link, shares them, and closes the sheet. An empty or http(s) picture yields a webpage share
 * with default text and logo. Any other picture is treated as a local file and shared as an image.
 * The optional v4 button only reports back through ShareListener.
 */
package com.gd.mall.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.gd.mall.common.utils.QRCodeUtils;
import com.gd.mall.core.R;

public class ShareUtils {

    public static final int DELAY_SHOW_TIME = 100;

    /**
     * Convenience overload: no listener and saveToLocal false, so the v4 button gets no click
     * handler.
     */
    public static void showShareWindow(Activity activity, String title, String descrip, String picUrl, String linkUrl) {
        showShareWindow(activity, title, descrip, picUrl, linkUrl, null, false);
    }

    public static void showShareWindow(Activity activity, String title, String descrip, String picUrl, String linkUrl, ShareListener listener, boolean saveToLocal) {
        final Dialog shareDialog = new Dialog(activity, R.style.DialogStyleBottom);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clears the decor view's padding so that, with the MATCH_PARENT width below, the sheet
        // reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Dims the activity behind the sheet to 30 percent.
        lp.dimAmount = 0.3f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        // The saveToLocal flag picks the inflated layout, and that layout must contain every view
        // id looked up below.
        int layoutResId =  saveToLocal ? R.layout.dialog_share_pop_up : R.layout.dialog_share_pic_pop_up;
        View view = LayoutInflater.from(activity).inflate(layoutResId, null);
        view.findViewById(R.id.v1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share only runs once storage permission is held. If it is refused, the sheet
                // stays open.
                showStoragePermissionDialog(activity, () -> {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHAT).share(activity, getRealShareParams(title, descrip, picUrl, linkUrl));
                    shareDialog.dismiss();
                });
            }
        });
        view.findViewById(R.id.v2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoragePermissionDialog(activity, () -> {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHATMOMENTS).share(activity, getRealShareParams(title, descrip, picUrl, linkUrl));
                    shareDialog.dismiss();
                });
            }
        });
        view.findViewById(R.id.v3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoragePermissionDialog(activity, () -> {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_QQ).share(activity, getRealShareParams(title, descrip, picUrl, linkUrl));
                    shareDialog.dismiss();
                });
            }
        });
        view.findViewById(R.id.v5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoragePermissionDialog(activity, () -> {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYI).share(activity, getRealShareParams(title, descrip, picUrl, linkUrl));
                    shareDialog.dismiss();
                });
            }
        });
        view.findViewById(R.id.v6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoragePermissionDialog(activity, () -> {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYIMOMENTS).share(activity, getRealShareParams(title, descrip, picUrl, linkUrl));
                    shareDialog.dismiss();
                });
            }
        });
        // v4 is wired only when saveToLocal is true. With a null listener, pressing it just closes
        // the sheet.
        if (saveToLocal) {
            view.findViewById(R.id.v4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.success();
                    }
                    shareDialog.dismiss();
                }
            });
        }
        // The view is set on the window after its attributes are applied, then the dialog is
        // shown.
        window.setContentView(view);
        shareDialog.show();
    }

    // A picture that is not an http(s) URL is treated as a local image file
    private static ShareParams getRealShareParams(String title, String descrip, String picUrl, String linkUrl){
        if (TextUtils.isEmpty(picUrl) || picUrl.toLowerCase().startsWith("http")) {
            return getShareParams(title, descrip, picUrl, linkUrl);
        } else {
            return getLocalPicShareParams(picUrl);
        }
    }

    private static ShareParams getShareParams(String title, String descrip, String picUrl, String linkUrl) {
        ShareParams params = new ShareParams();
        // An empty description or title falls back to fixed shop texts, so the share card never
        // shows blank text.
        params.setText(TextUtils.isEmpty(descrip) ? "示例商城" : descrip);
        params.setTitle(TextUtils.isEmpty(title) ? "来自示例商城的分享" : title);
        if (!TextUtils.isEmpty(picUrl)) {
            params.setImageUrl(picUrl);
        } else {
            // With no picture, the default share logo's local path is used instead of a URL.
            params.setImagePath(QRCodeUtils.getDefaultShareLogo());
        }
        // The link is passed unchanged and is not checked for emptiness here.
        params.setUrl(linkUrl);
        params.setShareType(ShareSDK.SHARE_TYPE_WEBPAGE);
        return params;
    }

    /**
     * Builds an image-only share: no title, text or link is set, only the file path.
     */
    public static ShareParams getLocalPicShareParams(String imagePath) {
        ShareParams params = new ShareParams();
        params.setImagePath(imagePath);
        params.setShareType(ShareSDK.SHARE_TYPE_IMAGE);
        return params;
    }

    private static void showStoragePermissionDialog(Activity activity, Runnable runnable) {
        // When the permission is already granted, the action runs without any dialog.
        // runOnUiThread runs it at once when called from the UI thread.
        if (PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
            activity.runOnUiThread(runnable);
            return;
        }
        // The explanation dialog cannot be cancelled and has only a confirm button, so the system
        // permission request is reached only through that button.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("温馨提示")
                .setMessage("为了向您提供文件存储、图片保存、分享及上传等服务，“示例商城”需要申请您的“存储”权限，如您拒绝授权将无法体验上述服务，但不影响您使用其他功能或服务。")
                .setCancelable(false).setPositiveButton("确认", ((dialog1, which) -> {
                    PermissionUtils.permission(PermissionConstants.STORAGE)
                            .callback((isAllGranted, granted, deniedForever, denied) -> {
                                // A permanently denied permission cannot be requested again, so
                                // the user is offered the app settings screen and the action is
                                // dropped.
                                if (CollectionUtils.isNotEmpty(deniedForever)) {
                                    new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("去设置存储权限")
                                            .setCancelable(false).setPositiveButton("确认", (dialog2, which2) -> {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }).setNegativeButton("取消", null).create().show();
                                    return;
                                }
                                // On a partial or ordinary denial nothing happens, and the share
                                // sheet stays open.
                                if (isAllGranted) {
                                    activity.runOnUiThread(runnable);
                                }
                            }).request();
                })).create();
        dialog.show();

    }

    /**
     * Callback fired when the v4 button is pressed on a sheet shown with saveToLocal true.
     */
    public interface ShareListener {
        void success();
    }
}
