/*
 * Holds a store's share text and link along with its logo, image, name, star level, number, id,
 * address and phone, and passes between Android components as a Parcelable. Fields are written and
 * read in declaration order.
 */
package com.gd.mall.core.api.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreDetailEntity implements Parcelable {
    public String type;
    public String shareTitle;
    public String shareDescription;
    public String shareUrl;
    public String storeLogoUrl;
    public String storeImgUrl;
    public String storeName;
    /**
     * This is the only int field, so it is parceled with writeInt and readInt while every other
     * field uses strings.
     */
    public int starLevel;
    public String storeNo;
    public String storeId;
    public String storeAddress;
    public String storePhone;

    /**
     * The only constructor reads from a Parcel and is protected, so code outside the package and
     * its subclasses gets instances through CREATOR.
     */
    protected StoreDetailEntity(Parcel in) {
        this.type = in.readString();
        this.shareTitle = in.readString();
        this.shareDescription = in.readString();
        this.shareUrl = in.readString();
        this.storeLogoUrl = in.readString();
        this.storeImgUrl = in.readString();
        this.storeName = in.readString();
        this.starLevel = in.readInt();
        this.storeNo = in.readString();
        this.storeId = in.readString();
        this.storeAddress = in.readString();
        this.storePhone = in.readString();
    }

    /**
     * createFromParcel, which Android calls when unparceling, delegates to the protected
     * constructor.
     */
    public static final Creator<StoreDetailEntity> CREATOR = new Creator<StoreDetailEntity>() {
        @Override
        public StoreDetailEntity createFromParcel(Parcel in) {
            return new StoreDetailEntity(in);
        }

        @Override
        public StoreDetailEntity[] newArray(int size) {
            return new StoreDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match the Parcel constructor field by field, since there is no
        // readFromParcel to keep in step.
        parcel.writeString(this.type);
        parcel.writeString(this.shareTitle);
        parcel.writeString(this.shareDescription);
        parcel.writeString(this.shareUrl);
        parcel.writeString(this.storeLogoUrl);
        parcel.writeString(this.storeImgUrl);
        parcel.writeString(this.storeName);
        parcel.writeInt(this.starLevel);
        parcel.writeString(this.storeNo);
        parcel.writeString(this.storeId);
        parcel.writeString(this.storeAddress);
        parcel.writeString(this.storePhone);
    }
}
