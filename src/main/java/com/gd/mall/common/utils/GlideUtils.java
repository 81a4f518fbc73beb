/*
 * Thin wrappers that load a URL into an ImageView through Glide.
 */
package com.gd.mall.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * 加载中和加载失败都显示placeholder
     */
    public static void load(String url, ImageView imageView, int placeholder) {
        // Glide.with(imageView) ties the request to the view's hosting fragment or activity, so it
        // is cleared with them.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
