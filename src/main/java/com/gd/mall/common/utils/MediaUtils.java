/*
 * Writes a bitmap to one fixed JPEG file in the external cache directory.
 */
package com.gd.mall.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaUtils {

    /**
     * 把图片存为外部缓存目录下的临时文件，返回路径，失败时返回null
     */
    public static String tempImage(Context context, Bitmap bitmap) {
        // The fixed name means each call overwrites the previous image, so a returned path holds
        // only until the next call.
        File file = new File(context.getExternalCacheDir(), "temp_image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
