package com.gd.mall.core.share;

/**
 * What a platform shares: a web page (title, text, imageUrl or imagePath, url) when shareType is
 * ShareSDK.SHARE_TYPE_WEBPAGE, or the local image at imagePath when it is SHARE_TYPE_IMAGE.
 */
public class ShareParams {
    public String title;
    public String text;
    public String imageUrl;
    public String imagePath;
    public String url;
    public int shareType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
