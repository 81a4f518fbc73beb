/*
 * Application IDs handed to the QQ and WeChat share SDKs.
 */
package com.gd.mall.core.share;

public class Constants {


    public static final String   QQ_APP_ID      = "YOUR_QQ_APP_ID";
    public static final String   WX_APP_ID      = "YOUR_WX_APP_ID";

}
