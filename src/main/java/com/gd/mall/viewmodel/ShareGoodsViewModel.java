/*
 * Shares the goods poster image of a ShareGoodsActivity to the tapped platform. Each click goes
 * through showStoragePermissionDialog, and then share reads the poster path and compresses it with
 * Luban into the external Pictures directory. It shares the compressed file as a local picture and
 * then calls finish().
 */
package com.gd.mall.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.gd.base.viewmodel.BaseViewModel;
import com.gd.mall.activity.ShareGoodsActivity;
import com.gd.mall.core.share.ShareParams;
import com.gd.mall.core.share.SharePlatForm;
import com.gd.mall.core.share.ShareSDK;
import com.gd.mall.core.share.ShareUtils;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ShareGoodsViewModel extends BaseViewModel {

    public ShareGoodsViewModel(Application application) {
        super(application);
    }

    public void ruyiClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYI));
            }
        });
    }

    public void ruyiMomentsClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYIMOMENTS));
            }
        });
    }

    public void wxClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHAT));
            }
        });
    }

    public void wxMomentsClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHATMOMENTS));
            }
        });
    }

    public void qqClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform(ShareSDK.PLATFORM_QQ));
            }
        });
    }

    /**
     * The host activity must be a ShareGoodsActivity, or this cast throws.
     */
    protected String getPosterPic(Activity context) {
        return ((ShareGoodsActivity) context).getShareGoodsPosterPic();
    }

    /**
     * An empty poster path means nothing is shared.
     */
    private void share(final Activity context, final SharePlatForm platForm) {
        String filePath = getPosterPic(context);
        if (!TextUtils.isEmpty(filePath)) {
            // ignoreBy(100) leaves images of 100 KB or less uncompressed.
            Luban.with(context).load(filePath).ignoreBy(100)
                    .setTargetDir(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/")
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // GIFs and empty paths are excluded from compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // The loading dialog stays up from the start of compression until
                            // success or error.
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(File file) {
                            dismissLoadingDialog();
                            // When the output file is missing, the flow ends with the dialog
                            // closed and nothing shared.
                            if (file.exists()) {
                                ShareParams localPicShareParams = ShareUtils.getLocalPicShareParams(file.getAbsolutePath());
                                platForm.share(context, localPicShareParams);
                                // finish() runs only after the share call is made, so the page
                                // stays open when compression fails.
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression only closes the loading dialog; nothing is
                            // shared and no message is shown.
                            dismissLoadingDialog();
                        }
                    })
                    .launch();
        }
    }
}
