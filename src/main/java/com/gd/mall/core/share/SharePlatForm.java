/*
 * Common type that every share target implements; ShareSDK.getPlatform chooses which one.
 */
package com.gd.mall.core.share;

import android.app.Activity;

public abstract class SharePlatForm {


   public abstract void share(Activity activity, ShareParams shareParams);

}
