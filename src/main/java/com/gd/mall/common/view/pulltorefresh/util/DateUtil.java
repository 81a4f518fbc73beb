package com.gd.mall.common.view.pulltorefresh.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class DateUtil {

    /**
     * Formats a time in milliseconds as HH:mm:ss in the default time zone.
     */
    public static String formatWithHHmmss(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
