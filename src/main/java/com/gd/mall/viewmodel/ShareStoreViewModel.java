package com.gd.mall.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.gd.base.viewmodel.BaseViewModel;
import com.gd.mall.activity.ShareStoreActivity;
import com.gd.mall.core.share.ShareParams;
import com.gd.mall.core.share.SharePlatForm;
import com.gd.mall.core.share.ShareSDK;
import com.gd.mall.core.share.ShareUtils;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Share panel for the store poster, as ShareGoodsViewModel is for goods.
 */
public class ShareStoreViewModel extends BaseViewModel {

    public ShareStoreViewModel(Application application) {
        super(application);
    }

    public void ruyiClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform("RuYi"));
            }
        });
    }

    public void ruyiMomentsClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform("RuYiMoments"));
            }
        });
    }

    public void wxClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform("Wechat"));
            }
        });
    }

    public void wxMomentsClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform("WechatMoments"));
            }
        });
    }

    public void qqClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                share(getActivity(view), ShareSDK.getPlatform("QQ"));
            }
        });
    }

    /**
     * Shares the rendered store poster, compressed, as an image and finishes the screen.
     */
    private void share(final Activity context, final SharePlatForm platForm) {
        String filePath = ((ShareStoreActivity) context).getShareStoerPosterPic();
        if (!TextUtils.isEmpty(filePath)) {
            Luban.with(context).load(filePath).ignoreBy(100)
                    .setTargetDir(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/")
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(File file) {
                            dismissLoadingDialog();
                            if (file.exists()) {
                                ShareParams localPicShareParams = ShareUtils.getLocalPicShareParams(file.getAbsolutePath());
                                platForm.share(context, localPicShareParams);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                        }
                    })
                    .launch();
        }
    }
}
