/*
 * Carries shared goods details, together with share text and a link, between Android components as
 * a Parcelable. writeToParcel, readFromParcel and the Parcel constructor all move the same eight
 * fields in one fixed order, and that order differs from the declaration order.
 */
package com.gd.mall.core.api.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的商品详情
 */
public class GoodsDetailEntity implements Parcelable {
    public String shareTitle;
    public String shareDescription;
    public String shareUrl;
    /**
     * This is the only int field, so it is the one written with writeInt.
     */
    public int type;

    public String storeLogoUrl;
    public String price;
    public String name;
    public String goodsImgUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names: storeLogoUrl is written before type here, and both
        // readers must keep this exact order or the fields shift.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescription);
        dest.writeString(this.shareUrl);
        dest.writeString(this.storeLogoUrl);
        dest.writeInt(this.type);
        dest.writeString(this.price);
        dest.writeString(this.name);
        dest.writeString(this.goodsImgUrl);
    }

    /**
     * Refills an existing instance in the same order that writeToParcel uses.
     */
    public void readFromParcel(Parcel source) {
        this.shareTitle = source.readString();
        this.shareDescription = source.readString();
        this.shareUrl = source.readString();
        this.storeLogoUrl = source.readString();
        this.type = source.readInt();
        this.price = source.readString();
        this.name = source.readString();
        this.goodsImgUrl = source.readString();
    }

    public GoodsDetailEntity() {
    }

    protected GoodsDetailEntity(Parcel in) {
        this.shareTitle = in.readString();
        this.shareDescription = in.readString();
        this.shareUrl = in.readString();
        this.storeLogoUrl = in.readString();
        this.type = in.readInt();
        this.price = in.readString();
        this.name = in.readString();
        this.goodsImgUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<GoodsDetailEntity> CREATOR = new Creator<GoodsDetailEntity>() {
        @Override
        public GoodsDetailEntity createFromParcel(Parcel source) {
            return new GoodsDetailEntity(source);
        }

        @Override
        public GoodsDetailEntity[] newArray(int size) {
            return new GoodsDetailEntity[size];
        }
    };
}
