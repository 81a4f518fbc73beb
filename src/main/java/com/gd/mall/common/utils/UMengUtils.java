/*
 * Forwards a page's resume and pause to MobclickAgent for UMeng page statistics, one call from
 * each lifecycle method.
 */
package com.gd.mall.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟页面统计
 */
public class UMengUtils {

    public static void uMengAgentResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void uMengAgentPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
