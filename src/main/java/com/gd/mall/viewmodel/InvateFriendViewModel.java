/*
 * Holds the share data of one invite page and uses it to share to the platform the user taps, copy
 * the link, or open a QR-code dialog. initData must run before any click, because every action
 * reads the fields it fills. Each platform action goes through showStoragePermissionDialog and
 * then shares a web page built by getShareParams.
 */
package com.gd.mall.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.gd.base.viewmodel.BaseViewModel;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.common.utils.QRCodeUtils;
import com.gd.mall.core.api.main.entity.ShareInfoEntity;
import com.gd.mall.core.share.ShareParams;
import com.gd.mall.core.share.ShareSDK;
import com.gd.mall.fragment.InvateFriendQRCodeFragment;

public class InvateFriendViewModel extends BaseViewModel {

    /**
     * The share URL with the sharefrom tag added; while it is empty, sharing and copying are
     * blocked.
     */
    private String mUrl;
    private String mTitle;
    private String mDescrip;
    /**
     * Passed whole to the QR-code dialog.
     */
    private ShareInfoEntity mShareInfo;

    public InvateFriendViewModel(Application application) {
        super(application);
    }


    public void initData(ShareInfoEntity shareInfoEntity) {
        mShareInfo = shareInfoEntity;
        mUrl = shareInfoEntity.shareUrl;
        mTitle = shareInfoEntity.shareTitle;
        mDescrip = shareInfoEntity.shareDescription;
        String source = "TEAmall-Android";
        Uri uri = Uri.parse(shareInfoEntity.shareUrl);
        // Shared and copied links carry the source tag; an empty link stays empty.
        if (!TextUtils.isEmpty(mUrl)) mUrl = uri.buildUpon().appendQueryParameter("sharefrom", source).toString();
    }

    public void ruyiClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                // Without a link the tap does nothing visible; only copyLinkClick tells the user
                // the link is still loading.
                if (!TextUtils.isEmpty(mUrl)) {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYI).share(getActivity(view), getShareParams());
                }
            }
        });
    }

    public void ruyiMomentsClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mUrl)) {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYIMOMENTS).share(getActivity(view), getShareParams());
                }
            }
        });
    }

    public void wxClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mUrl)) {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHAT).share(getActivity(view), getShareParams());
                }
            }
        });
    }

    public void wxMomentsClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mUrl)) {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHATMOMENTS).share(getActivity(view), getShareParams());
                }
            }
        });
    }

    public void qrCodeClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                // The QR dialog opens even without a link, and the cast needs the view's activity
                // to be a FragmentActivity.
                FragmentManager fragmentManager = ((FragmentActivity) getActivity(view)).getSupportFragmentManager();
                InvateFriendQRCodeFragment.newInstance(mShareInfo).show(fragmentManager, "invate_qrcode");
            }
        });
    }

    public void qqClick(View view) {
        showStoragePermissionDialog(view, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mUrl)) {
                    ShareSDK.getPlatform(ShareSDK.PLATFORM_QQ).share(getActivity(view), getShareParams());
                }
            }
        });
    }

    public void copyLinkClick(View view) {
        if (!TextUtils.isEmpty(mUrl)) {
            CommonUtils.copyText(getApplication(), mUrl);
            ToastUtils.showShort("分享链接已复制");
        } else {
            ToastUtils.showShort("正在获取分享链接");
        }
    }

    private ShareParams getShareParams() {
        ShareParams params = new ShareParams();
        // An empty description or title falls back to a fixed text, and the image is always the
        // fixed logo, not the shared content.
        params.setText(TextUtils.isEmpty(mDescrip) ? "青禾商城" : mDescrip);
        params.setTitle(TextUtils.isEmpty(mTitle) ? "来自过青禾商城的分享" : mTitle);
        params.setShareType(ShareSDK.SHARE_TYPE_WEBPAGE);
        params.setImagePath(QRCodeUtils.LOGO_URL);
        params.setUrl(mUrl);
        return params;
    }
}
