/*
 * Maps a platform name to a SharePlatForm and defines the share-type codes that each
 * implementation's share() switches on.
 */
package com.gd.mall.core.share;

import android.text.TextUtils;

public class ShareSDK {

    public static final int SHARE_TYPE_WEBPAGE = 1;
    public static final int SHARE_TYPE_IMAGE = 2;


    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_WECHAT = "Wechat";
    public static final String PLATFORM_WECHATMOMENTS = "WechatMoments";
    public static final String PLATFORM_RUYI = "RuYi";
    public static final String PLATFORM_RUYIMOMENTS = "RuYiMoments";

    /**
     * Names are matched exactly and case-sensitively. A null, empty or unknown name falls through
     * to a WXShareFlatForm built with false. For example, RuYiMoments returns a RuYiShareFlatForm
     * built with true, while ruyi gets the WeChat default.
     */
    public static SharePlatForm getPlatform(String platform) {



        if (TextUtils.equals(platform,PLATFORM_QQ)){
            return  new QQSharePlatForm();
        }

        if (TextUtils.equals(platform, PLATFORM_WECHAT)) {
            return new WXShareFlatForm(false);
        }

        if (TextUtils.equals(platform, PLATFORM_WECHATMOMENTS)) {
            return  new WXShareFlatForm(true);
        }

        if (TextUtils.equals(platform, PLATFORM_RUYI)) {
            return new RuYiShareFlatForm(false);
        }

        if (TextUtils.equals(platform, PLATFORM_RUYIMOMENTS)) {
            return new RuYiShareFlatForm(true);
        }

        return  new WXShareFlatForm(false);
    }

}
