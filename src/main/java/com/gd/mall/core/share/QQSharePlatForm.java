/*
 * Shares to QQ through the Tencent SDK, either as a web-page link with a 150-pixel thumbnail or as
 * a local image. For a link, the thumbnail comes from the downloaded shareImageUrl. It falls back
 * to the default share logo when that URL is empty or the download fails. The bitmap is scaled,
 * passed through MediaUtils.tempImage and handed to the second shareWebPage overload, which builds
 * the SDK bundle. Every share reports back through one static listener that toasts on success, on
 * error and on the file-permission warning.
 */
package com.gd.mall.core.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.gd.mall.common.utils.DownloadUtils;
import com.gd.mall.common.utils.MediaUtils;
import com.gd.mall.common.utils.QRCodeUtils;
import com.gd.mall.core.R;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class QQSharePlatForm extends SharePlatForm {


    public void shareWebPage(Activity activity, String title, String descrip, String shareImageUrl, String shareUrl) {
        // Both entry points create the SDK instance on each call with the app's FileProvider
        // authority, and stop with a toast when QQ is not installed.
        final Tencent mTencent = Tencent.createInstance(Constants.QQ_APP_ID, activity.getApplicationContext(),"com.gd.mall.FileProvider");
        if (!mTencent.isQQInstalled(activity)) {
            Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        // Downloaded images go into a GDmall_temp folder on external storage, which is created
        // here if absent.
        File sdCardDir = Environment.getExternalStorageDirectory();
        File file = new File(sdCardDir, "GDmall_temp");
        if (!file.exists()) {
            file.mkdir();
        }

        if (TextUtils.isEmpty(shareImageUrl)) {
            Bitmap bitmap = BitmapFactory.decodeFile(QRCodeUtils.getDefaultShareLogo());

            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // original is recycled only when a new bitmap was made; recycling the shared one would
            // destroy the thumbnail.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            if (bitmap != thumbBitmap) {
                bitmap.recycle();
            }
            // MediaUtils.tempImage turns the thumbnail into the string passed on as the share
            // image.
            String temp_image = MediaUtils.tempImage(activity, thumbBitmap);
            shareWebPage(mTencent,activity,title,descrip,temp_image,shareUrl);
            return;
        }
        // The share happens inside the callbacks: success uses the downloaded file and failure
        // falls back to the default logo, so either outcome still shares.
        DownloadUtils.getInstance().download(shareImageUrl, file.getAbsolutePath(), new DownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {

                Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                if (bitmap != thumbBitmap) {
                    bitmap.recycle();
                }
                String temp_image = MediaUtils.tempImage(activity, thumbBitmap);
                shareWebPage(mTencent,activity,title,descrip,temp_image,shareUrl);
            }

            @Override
            public void onDownloadFailed() {
                Bitmap bitmap = BitmapFactory.decodeFile(QRCodeUtils.getDefaultShareLogo());

                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                if (bitmap != thumbBitmap) {
                    bitmap.recycle();
                }
                String temp_image = MediaUtils.tempImage(activity, thumbBitmap);
                shareWebPage(mTencent,activity,title,descrip,temp_image,shareUrl);
            }

            @Override
            public void onDownloading(int progress) {

            }
        });
    }

    public void shareWebPage(Tencent mTencent,Activity activity, String title, String descrip,
                                    String shareImageUrl, String shareUrl){
        // Tags the link with sharefrom=QQChat-Android and keeps any query it already has; for
        // example p?id=3 becomes p?id=3&sharefrom=QQChat-Android.
        Uri.Builder uriBuilder = Uri.parse(shareUrl).buildUpon();
        uriBuilder.appendQueryParameter("sharefrom", "QQChat-Android");

        Bundle params = new Bundle();
        // An empty image falls back to the default logo path here too, because this public
        // overload can be called directly.
        params.putString("imageUrl", TextUtils.isEmpty(shareImageUrl) ? QRCodeUtils.getDefaultShareLogo() : shareImageUrl);
        params.putString("targetUrl", uriBuilder.toString());
        params.putString("summary", descrip);
        params.putString("title", title);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("req_type", 1);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }


    /**
     * 分享本地图片到qq好友
     *
     * @param activity 界面引用
     * @param imgPath 图片本地路径
     */
    public   static void shareImage(Activity activity, String imgPath) {
        final Tencent mTencent = Tencent.createInstance(Constants.QQ_APP_ID, activity.getApplicationContext(),"com.gd.mall.FileProvider");
        if (!mTencent.isQQInstalled(activity)) {
            Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        // The SDK reads a local file path here; this image-only request carries no link or
        // summary.
        params.putString("imageLocalUrl", imgPath);
        params.putString("title", activity.getString(R.string.app_name));
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("req_type", 5);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    private static final int THUMB_SIZE = 150;

    /**
     * One listener is shared by every instance and by the static shareImage; a cancel shows
     * nothing.
     */
    private final static IUiListener qqShareListener = new DefaultUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort("分享失败: "+e.errorMessage);
        }

        @Override
        public void onWarning(int code) {
            // Code -19 is handled as the warning that QQ lacks read access to the shared file,
            // which is what the toast asks the user to grant.
            if(code == -19){
                ToastUtils.showShort("请授权手Q访问分享的文件的读取权限!");
            }
        }
    };


    @Override
    public void share(Activity activity, ShareParams shareParams) {
        // Any shareType other than the two ShareSDK codes is ignored.
        if(shareParams.shareType == ShareSDK.SHARE_TYPE_WEBPAGE){
            shareWebPage(activity, shareParams.title, shareParams.text, shareParams.imageUrl, shareParams.url);
        } else if (shareParams.shareType == ShareSDK.SHARE_TYPE_IMAGE){
            shareImage(activity, shareParams.imagePath);
        }
    }
}
