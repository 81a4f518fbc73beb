/*
 * Resolves an image URL to the file that Glide downloads or already holds in its cache, blocking
 * the calling thread until that file is ready.
 */
package com.gd.mall.common.thirdlib.pictureselector;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageCacheUtils {
    public static File getCacheFileTo4x(Context context, String url) {
        try {
            // Any failure, including a load error or an interruption while waiting, is printed and
            // returned as null, so callers must check for null.
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getCacheFileTo3x(Context context, String url) {
        try {
            return Glide.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
