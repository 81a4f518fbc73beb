/*
 * Converts dp to px with the system density, adding 0.5 to round; 10 dp at density 2.75 gives 28.
 */
package com.gd.mall.common.view.pulltorefresh.util;

import android.content.res.Resources;

/**
 * 尺寸转换工具
 */
public class DensityUtil {

    /**
     * dp 转 px，按系统的屏幕密度四舍五入
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
