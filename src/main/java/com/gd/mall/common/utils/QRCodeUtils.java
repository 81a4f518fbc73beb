/*
 * Builds images for sharing: a PNG copy of the launcher icon cached on external storage, and QR
 * code bitmaps with an optional logo over their centre. The QR path encodes the text with ZXing
 * into a bit matrix, paints each module black or the background colour pixel by pixel, and then
 * draws the logo on top. The high error-correction level set in the hints is what lets the covered
 * centre still scan.
 */
package com.gd.mall.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.gd.mall.common.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {

    /**
     * 网络上的商城logo
     */
    public static final String LOGO_URL = "https://m.shopmall.example/logo.png";

    /**
     * 默认分享图标：应用图标存到外部缓存目录的副本，返回其路径
     */
    public static String getDefaultShareLogo() {
        // The file is drawn only once; later calls return the same path without redrawing, so a
        // changed launcher icon keeps the old copy until the cache file is removed.
        File file = new File(Utils.getApp().getExternalCacheDir(), "share_logo.png");
        if (!file.exists()) {
            Drawable drawable = ContextCompat.getDrawable(Utils.getApp(), R.drawable.icon_launcher);
            // A drawable with no intrinsic size reports a non-positive value, so 144 px is used
            // instead to give createBitmap a valid size.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 144;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 144;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            // A write error is only printed, and the path below is returned either way.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo) {
        // Uses a white background.
        return createQRCodeWithLogo(text, size, logo, Color.WHITE);
    }

    /**
     * 生成size*size的二维码，logo（可为null）画在中间，占宽度的1/5；text为空或生成失败时返回null
     */
    public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo, int bgColor) {
        // Null and empty text both return null before any encoding.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 中间盖住logo，用最高容错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // MARGIN is the quiet zone counted in modules; 1 keeps the border narrow inside the fixed
        // size.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // ZXing scales the modules to fill size x size; a WriterException, for example when
            // the text is too long for a level-H code, returns null.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The buffer is row-major with index y*size+x; for size 200, the point x=3, y=2 lands at
        // index 403.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // matrix.get takes x first, so this reads column x of row y.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : bgColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // The logo is scaled into a centred square one fifth of the width. For size 500, half
            // is 50 and the logo fills 200 to 300 on both axes.
            int half = size / 10;
            new Canvas(bitmap).drawBitmap(logo, null,
                    new Rect(size / 2 - half, size / 2 - half, size / 2 + half, size / 2 + half), null);
        }
        return bitmap;
    }
}
