/*
 * Shares to WeChat through its open SDK, to either the chat session or the timeline as fixed at
 * construction. share dispatches on shareType. Webpage shares build a 150-pixel square thumbnail,
 * from a downloaded picture or from the default logo, and then shareLink sends a WXWebpageObject
 * for the tagged link. Image shares decode a local file and send it with its own thumbnail. Both
 * paths stop with a toast when WeChat is not installed.
 */
package com.gd.mall.core.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.common.utils.DownloadUtils;
import com.gd.mall.common.utils.QRCodeUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WXShareFlatForm extends SharePlatForm {

    /**
     * App id passed to every WXAPIFactory.createWXAPI call in this class.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * True sends to WXSceneTimeline and false to WXSceneSession. It applies to both link and image
     * shares.
     */
    private boolean mIsTimeline;

    public WXShareFlatForm(boolean isTimeline) {
        mIsTimeline = isTimeline;
    }

    private void shareWebPage(Activity activity, String title, String descrip, String picUrl, String linkUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        // Without WeChat installed, a toast is shown and nothing is downloaded or sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(picUrl)) {
            Bitmap originalBitmap = BitmapFactory.decodeFile(QRCodeUtils.getDefaultShareLogo());
            // Scaling ignores aspect ratio: a 600×300 logo becomes 150×150.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(originalBitmap, THUMB_SIZE, THUMB_SIZE, true);
            // createScaledBitmap can return the same instance when the size already matches, and
            // recycling it would leave no usable thumbnail.
            if (originalBitmap != thumbBmp) {
                originalBitmap.recycle();
            }
            shareLink(activity, title, descrip, thumbBmp, linkUrl);
        } else {
            // The picture is downloaded into a GDmall_temp folder on external storage, created on
            // first use.
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "GDmall_temp");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            // The download completes asynchronously, so the link is shared from the callbacks, not
            // before this method returns.
            DownloadUtils.getInstance().download(picUrl, cacheDir.getAbsolutePath(), new DownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    Bitmap originalBitmap = BitmapFactory.decodeFile(path);
                    // Content that is no picture is shared with the default logo, as a failed
                    // download is.
                    if (originalBitmap == null) {
                        onDownloadFailed();
                        return;
                    }
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(originalBitmap, THUMB_SIZE, THUMB_SIZE, true);
                    if (originalBitmap != thumbBmp) {
                        originalBitmap.recycle();
                    }
                    shareLink(activity, title, descrip, thumbBmp, linkUrl);
                }

                // Download progress is ignored.
                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed() {
                    // A failed download still shares the link, using the default logo as the
                    // thumbnail.
                    Bitmap originalBitmap = BitmapFactory.decodeFile(QRCodeUtils.getDefaultShareLogo());
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(originalBitmap, THUMB_SIZE, THUMB_SIZE, true);
                    if (originalBitmap != thumbBmp) {
                        originalBitmap.recycle();
                    }
                    shareLink(activity, title, descrip, thumbBmp, linkUrl);
                }
            });


        }
    }

    /**
     * Edge length in pixels of every square thumbnail sent to WeChat.
     */
    private static final int THUMB_SIZE = 150;


    private void shareLink(Activity activity, String title, String description, Bitmap bitmap, String linkUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Uri.parse(linkUrl).buildUpon().appendQueryParameter("sharefrom", "WeChat-Android").toString();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = CommonUtils.bmpToByteArray(bitmap, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current epoch milliseconds, so each request
        // gets a distinct id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        if (mIsTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // 调用api接口，发送数据到微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        // The request is handed to WeChat, and its boolean result is not checked.
        wxApi.sendReq(req);
    }


    /**
     * Shares a local image file. The full-size bitmap goes into the image object and a 150-pixel
     * copy into the thumbnail.
     */
    public void shareImage(Activity activity, String imagePath) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        // The image object is built from originalBitmap before that bitmap may be recycled below.
        WXImageObject imageObject = new WXImageObject(originalBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(originalBitmap, THUMB_SIZE, THUMB_SIZE, true);
        if (originalBitmap != thumbBmp) {
            originalBitmap.recycle();
        }
        msg.thumbData = CommonUtils.bmpToByteArray(thumbBmp, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (mIsTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // 调用api接口，发送数据到微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        wxApi.sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // A null type yields the bare millisecond count; otherwise the type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Entry point called by ShareUtils once storage permission is held.
     */
    @Override
    public void share(Activity activity, ShareParams params) {
        // Any other shareType does nothing.
        if (params.shareType == ShareSDK.SHARE_TYPE_WEBPAGE) {
            shareWebPage(activity, params.title, params.text, params.imageUrl, params.url);
        } else if (params.shareType == ShareSDK.SHARE_TYPE_IMAGE) {
            shareImage(activity, params.imagePath);
        }
    }
}
