/*
 * Shows a dialog with an invite QR code built from the share info passed to newInstance, and
 * shares a snapshot of it. onCreateView reads the ShareInfoEntity from the arguments, then
 * initView fills in the URL, title, description and coupon amount and draws the QR code. Tapping
 * the share image opens a bottom sheet; each platform button redraws the code with a sharefrom
 * tag, snapshots the flShare view to a file, and passes that path to share, which compresses it
 * with Luban and hands the result to the chosen platform. If no file path comes back, share falls
 * back to a link share.
 */
package com.gd.mall.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gd.base.activity.BaseActivity;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.common.utils.DensityUtils;
import com.gd.mall.common.utils.QRCodeUtils;
import com.gd.mall.core.api.main.entity.ShareInfoEntity;
import com.gd.mall.core.share.ShareParams;
import com.gd.mall.core.share.SharePlatForm;
import com.gd.mall.core.share.ShareSDK;
import com.gd.mall.core.share.ShareUtils;
import com.leaf.teamall.R;
import com.leaf.teamall.databinding.DialogInvateQrcodeBinding;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class InvateFriendQRCodeFragment extends DialogFragment {

    /**
     * Copied from the share info in initView; mUrl keeps the untagged link, which the link-only
     * share uses.
     */
    private String mTitle, mDescrip, mUrl;
    private DialogInvateQrcodeBinding mBinding;
    private ShareInfoEntity mShareInfo;

    public static InvateFriendQRCodeFragment newInstance(ShareInfoEntity shareInfoEntity) {
        InvateFriendQRCodeFragment fragment = new InvateFriendQRCodeFragment();
        // Kept in the arguments, so a fragment recreated by the system still has its share info.
        Bundle args = new Bundle();
        args.putParcelable("share_info", shareInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_invate_qrcode, container, false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBinding.btnClose.setOnClickListener(v -> onClick(v));
        mBinding.imgShare.setOnClickListener(v -> onClick(v));
        // Must be read before initView, which returns without drawing anything when this is null.
        mShareInfo = requireArguments().getParcelable("share_info");
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        if (mShareInfo != null) {
            mUrl = mShareInfo.shareUrl;
            mTitle = mShareInfo.shareTitle;
            mDescrip = mShareInfo.shareDescription;

            // The QR code encodes the share URL at 160dp, converted to pixels, with the launcher
            // icon as its centre logo.
            Bitmap bitmap = QRCodeUtils.createQRCodeWithLogo(
                    mUrl,
                    DensityUtils.dip2px(getContext(), 160f),
                    BitmapFactory.decodeResource(getResources(), com.gd.base.R.drawable.icon_launcher)
            );
            if (bitmap != null) {
                mBinding.imgCode.setImageBitmap(bitmap);
            }
            mBinding.tvAmount.setText(mShareInfo.couponFaceValue);
        }
    }

    /**
     * Redraws only the QR image for the given URL; mUrl and the other fields are left unchanged.
     */
    private void updateView(String url) {
        Bitmap bitmap = QRCodeUtils.createQRCodeWithLogo(
                url,
                DensityUtils.dip2px(getContext(), 160f),
                BitmapFactory.decodeResource(getResources(), com.gd.base.R.drawable.icon_launcher)
        );
        if (bitmap != null) {
            mBinding.imgCode.setImageBitmap(bitmap);
        }
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share:
                showShareWindow();
                break;
            case R.id.btn_close:
                // Dismisses without throwing if the fragment's state has already been saved.
                dismissAllowingStateLoss();
                break;
        }
    }


    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // The loading dialog is only shown when the host is a BaseActivity; otherwise this does
        // nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    /**
     * 收起加载对话框
     */
    private void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    private void share(String localPicPath, SharePlatForm sharePlatForm) {
        if (!TextUtils.isEmpty(localPicPath)) {
            // Compresses the snapshot into the public Pictures folder before sharing;
            // ignoreBy(100) sets Luban's size threshold below which it skips compression.
            Luban.with(getContext())
                    .load(localPicPath)
                    .ignoreBy(100)
                    .setTargetDir(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/")
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIFs are excluded from compression.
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
                            // Only an existing output file is shared; if it is missing the loading
                            // dialog just closes with no share.
                            if (file.exists()) {
                                ShareParams shareParams = ShareUtils.getLocalPicShareParams(file.getAbsolutePath());
                                sharePlatForm.share(getActivity(), shareParams);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression error the dialog closes and nothing is shared.
                            dismissLoadingDialog();
                        }
                    })
                    .launch();
        } else {
            // 本地图片路径为空时分享链接
            ShareUtils.showShareWindow(getActivity(), mTitle, mDescrip, null, mUrl);
        }
    }

    private void showShareWindow() {
        // Builds a full-width sheet pinned to the bottom with a light 0.3 dim behind it, closable
        // by tapping outside.
        Dialog dialog = new Dialog(getContext(), com.gd.base.R.style.DialogStyleBottom);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getContext()).inflate(com.gd.base.R.layout.dialog_share_pic_pop_up, null);
        view.findViewById(com.gd.base.R.id.v1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePlatForm sharePlatForm = ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHAT);
                // Each button tags the QR code with a sharefrom value before taking the snapshot,
                // so the saved image carries the tagged link; the tag is always built from the
                // stored URL, so repeated taps never stack several sharefrom parameters.
                updateView(addSharefrom(mShareInfo.shareUrl, "WeChat-Android"));
                share(CommonUtils.saveBitmap(getContext(), CommonUtils.getViewBp(mBinding.flShare)),
                        sharePlatForm);
                dialog.dismiss();
            }
        });
        view.findViewById(com.gd.base.R.id.v2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePlatForm sharePlatForm = ShareSDK.getPlatform(ShareSDK.PLATFORM_WECHATMOMENTS);
                updateView(addSharefrom(mShareInfo.shareUrl, "WeChat-Android"));
                share(CommonUtils.saveBitmap(getContext(), CommonUtils.getViewBp(mBinding.flShare)),
                        sharePlatForm);
                dialog.dismiss();
            }
        });
        view.findViewById(com.gd.base.R.id.v3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePlatForm sharePlatForm = ShareSDK.getPlatform(ShareSDK.PLATFORM_QQ);
                // The QQ and the two later buttons tag mUrl, which initView set from the same
                // shareUrl the WeChat buttons use.
                updateView(addSharefrom(mUrl, "QQChat-Android"));
                share(CommonUtils.saveBitmap(getContext(), CommonUtils.getViewBp(mBinding.flShare)),
                        sharePlatForm);
                dialog.dismiss();
            }
        });
        view.findViewById(com.gd.base.R.id.v5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePlatForm sharePlatForm = ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYI);
                updateView(addSharefrom(mUrl, "GDChat-Android"));
                share(CommonUtils.saveBitmap(getContext(), CommonUtils.getViewBp(mBinding.flShare)),
                        sharePlatForm);
                dialog.dismiss();
            }
        });
        view.findViewById(com.gd.base.R.id.v6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePlatForm sharePlatForm = ShareSDK.getPlatform(ShareSDK.PLATFORM_RUYIMOMENTS);
                updateView(addSharefrom(mUrl, "GDChat-Android"));
                share(CommonUtils.saveBitmap(getContext(), CommonUtils.getViewBp(mBinding.flShare)),
                        sharePlatForm);
                dialog.dismiss();
            }
        });
        // The inflated layout becomes the dialog window's content before it is shown.
        window.setContentView(view);
        dialog.show();
    }

    /**
     * Appends sharefrom as an extra encoded query parameter, keeping existing ones: "page?id=7"
     * with "QQChat-Android" becomes "page?id=7&sharefrom=QQChat-Android".
     */
    private String addSharefrom(String url, String sharefrom) {
        Uri uri = Uri.parse(url);
        uri = uri.buildUpon()
                .appendQueryParameter("sharefrom", sharefrom)
                .build();
        return uri.toString();
    }
}
