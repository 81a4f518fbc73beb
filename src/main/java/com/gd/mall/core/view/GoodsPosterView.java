/*
 * Share poster for one product that inflates its layout into this scrolling container and fills it
 * from a GoodsDetailEntity. The constructor caches the child views once; setData loads the images,
 * sets the price and name texts, and draws a QR code for the share link.
 */
package com.gd.mall.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gd.mall.common.utils.DensityUtils;
import com.gd.mall.common.utils.GlideUtils;
import com.gd.mall.common.utils.QRCodeUtils;
import com.gd.mall.core.R;
import com.gd.mall.core.api.main.entity.GoodsDetailEntity;

public class GoodsPosterView extends ScrollView {

    private ImageView mImgStoreLogo;
    private ImageView mImgGoodsLogo;
    private TextView mTvPrice;
    private TextView mTvMarketPrice;
    private TextView mTvName;
    private ImageView mImgQrcode;

    public GoodsPosterView(Context context) {
        this(context, null);
    }

    public GoodsPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates directly into this view, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.layout_goods_share_poster, this);
        mImgStoreLogo = findViewById(R.id.img_store_logo);
        mImgGoodsLogo = findViewById(R.id.img_goods_logo);
        mTvPrice = findViewById(R.id.tv_price);
        mTvMarketPrice = findViewById(R.id.tv_market_price);
        mTvName = findViewById(R.id.tv_name);
        mImgQrcode = findViewById(R.id.img_qrcode);
    }

    public void setData(GoodsDetailEntity goods) {
        // The launcher icon is given as the third argument for the store logo.
        GlideUtils.load(goods.storeLogoUrl, mImgStoreLogo, R.drawable.icon_launcher);
        // With no product image url the image view keeps what the layout gives it.
        if (!TextUtils.isEmpty(goods.goodsImgUrl)) {
            GlideUtils.load(getContext(), goods.goodsImgUrl, mImgGoodsLogo);
        }
        mTvPrice.setText(goods.price);
        mTvName.setText(goods.name);
        //二维码
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
        // The code is 150 dp wide converted to pixels and carries the launcher icon as its center
        // logo; a null result leaves the QR view unchanged.
        Bitmap bitmap = QRCodeUtils.createQRCodeWithLogo(goods.shareUrl, DensityUtils.dip2px(getContext(), 150f), logoBitmap);
        if (bitmap != null) mImgQrcode.setImageBitmap(bitmap);
    }
}
