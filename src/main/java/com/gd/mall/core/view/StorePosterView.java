/*
 * Share poster for a store inside a NestedScrollView, filled from a StoreDetailEntity. The
 * constructor inflates the layout into this view and keeps final references to its children;
 * setData loads the logo and banner with default images, sets the name, address and phone, and
 * puts a QR code for the share link in place.
 */
package com.gd.mall.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.gd.mall.common.utils.DensityUtils;
import com.gd.mall.common.utils.GlideUtils;
import com.gd.mall.common.utils.QRCodeUtils;
import com.gd.mall.core.R;
import com.gd.mall.core.api.main.entity.StoreDetailEntity;

public class StorePosterView extends NestedScrollView {

    private final ImageView mImgStoreLogo;
    private final TextView mTvStoreName;
    private final TextView mTvStoreAddress;
    private final TextView mTvStorePhone;
    private final ImageView mImgQrcode;
    private final ImageView mImageBanner;

    public StorePosterView(Context context) {
        this(context, null);
    }

    public StorePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_store_share_poster, this);
        mImgStoreLogo = findViewById(R.id.img_store_logo);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvStoreAddress = findViewById(R.id.tv_store_address);
        mTvStorePhone = findViewById(R.id.tv_store_phone);
        mImgQrcode = findViewById(R.id.img_qrcode);
        mImageBanner = findViewById(R.id.img_store_banner);
    }

    public void setData(StoreDetailEntity store) {
        // A null store leaves every view as the layout set it.
        if (store != null) {
            // Each image load passes its own default drawable, a store logo icon and a banner
            // picture.
            GlideUtils.load(store.storeLogoUrl, mImgStoreLogo, R.drawable.icon_default_store_logo);
            GlideUtils.load(store.storeImgUrl, mImageBanner, R.drawable.icon_share_store_default_banner);
            mTvStoreName.setText(String.valueOf(store.storeName));
            mTvStoreAddress.setText(store.storeAddress);
            mTvStorePhone.setText(store.storePhone);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
            // Same 150 dp QR code with the launcher icon as logo as on the goods poster, except
            // that a fourth argument, 0xFFF8E8C6, is passed; a null bitmap is not set.
            Bitmap bitmap = QRCodeUtils.createQRCodeWithLogo(store.shareUrl, DensityUtils.dip2px(getContext(), 150f), logoBitmap, 0xFFF8E8C6);
            if (bitmap != null) mImgQrcode.setImageBitmap(bitmap);
        }

    }
}
