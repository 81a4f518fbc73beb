/*
 * Holds the share text, link, type and two reward values returned by requestLockPowder, and can
 * travel between Android components as a Parcelable.
 */
package com.gd.mall.core.api.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfoEntity implements Parcelable {
    /**
     * 粉末数量
     */
    public String account;

    public String couponFaceValue;

    public String type;
    public String shareTitle;
    public String shareDescription;
    public String shareUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type first and account with couponFaceValue last, unlike the declaration order;
        // readFromParcel and the Parcel constructor read in this same order.
        dest.writeString(this.type);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescription);
        dest.writeString(this.shareUrl);
        dest.writeString(this.account);
        dest.writeString(this.couponFaceValue);
    }

    /**
     * Overwrites all six fields of an existing instance from the parcel.
     */
    public void readFromParcel(Parcel source) {
        this.type = source.readString();
        this.shareTitle = source.readString();
        this.shareDescription = source.readString();
        this.shareUrl = source.readString();
        this.account = source.readString();
        this.couponFaceValue = source.readString();
    }

    public ShareInfoEntity() {
    }

    /**
     * Must stay in step with writeToParcel, since one missing read shifts every later field.
     */
    protected ShareInfoEntity(Parcel in) {
        this.type = in.readString();
        this.shareTitle = in.readString();
        this.shareDescription = in.readString();
        this.shareUrl = in.readString();
        this.account = in.readString();
        this.couponFaceValue = in.readString();
    }

    /**
     * Android looks up CREATOR to rebuild ShareInfoEntity objects and arrays from a Parcel.
     */
    public static final Creator<ShareInfoEntity> CREATOR = new Creator<ShareInfoEntity>() {
        @Override
        public ShareInfoEntity createFromParcel(Parcel source) {
            return new ShareInfoEntity(source);
        }

        @Override
        public ShareInfoEntity[] newArray(int size) {
            return new ShareInfoEntity[size];
        }
    };
}
