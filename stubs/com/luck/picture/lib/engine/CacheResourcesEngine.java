// Stand-in for PictureSelector's CacheResourcesEngine, which the served PictureSelector jar lacks.
package com.luck.picture.lib.engine;

import android.content.Context;

/**
 * Gives the local cached file of a network resource.
 */
public interface CacheResourcesEngine {
    String onCachePath(Context context, String url);
}
