/*
 * Gives the picture selector a local file path for a remote image by asking Glide to download it
 * or reuse its cached copy, and exposes one lazily created instance.
 */
package com.gd.mall.common.thirdlib.pictureselector;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {
    private static final int GLIDE_VERSION = 4;
    private static GlideCacheEngine instance;

    /**
     * 缓存地址
     *
     * @param context
     * @param url
     * @return
     */
    @Override
    public String onCachePath(Context context, String url) {
        // Blocks until Glide resolves the file. A failed load yields null there and an empty path
        // here.
        File cacheFileTo4x = ImageCacheUtils.getCacheFileTo4x(context, url);
        return cacheFileTo4x != null ? cacheFileTo4x.getAbsolutePath() : "";
    }

    private GlideCacheEngine() {

    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

}
