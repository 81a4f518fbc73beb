/*
 * Reads the system status bar height in pixels and divides it by the screen density, rounding, to
 * give dp; for example 72 px at density 3.0 gives 24, and it returns 0 when the resource is
 * missing.
 */
package com.gd.mall.common.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * 状态栏高度，单位dp
     */
    public static int getStatusBarHeightUnitDP(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int px = resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
        return Math.round(px / resources.getDisplayMetrics().density);
    }
}
