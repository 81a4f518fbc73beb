/*
 * Shares links and local images to the chat app with package com.yc.chat by sending it an
 * ACTION_SEND intent. The intent data is a URI with scheme chat and authority com.yc.chat,
 * carrying a JSON payload in its data parameter plus appType and a millisecond timestamp. The MIME
 * type chosen by mIsTimeline picks the circle target or the im target. Each share first checks
 * that the app is installed; if it is not, the check shows a toast and opens a download page
 * instead.
 */
package com.gd.mall.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.common.utils.QRCodeUtils;

import org.json.JSONObject;

public class RuYiShareFlatForm extends SharePlatForm {

    private final boolean mIsTimeline;

    public RuYiShareFlatForm(boolean mIsTimeline) {
        this.mIsTimeline = mIsTimeline;
    }

    private void shareWebPage(Activity activity, String title, String descrip, String shareImageUrl, String shareUrl) {
        if (!isRuyiInstalled(activity)) {
            return;
        }
        shareLink(activity, title, descrip, shareImageUrl, shareUrl);
    }


    /**
     * 分享链接
     * title		标题
     * content	描述
     * icon		图片以及图片链接
     * url			链接
     * mIsTimeline	是否朋友圈
     */
    private void shareLink(Activity activity, String title, String content, String icon, String url) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setPackage("com.yc.chat");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {

            JSONObject data = new JSONObject();
            data.put("title", title);
            data.put("content", content);
            data.put("icon", TextUtils.isEmpty(icon) ? QRCodeUtils.getDefaultShareLogo() : icon);
            // The link gets sharefrom=GDChat-Android appended and keeps its existing query; a null
            // url makes Uri.parse throw inside the try, so nothing is shared.
            data.put("url", Uri.parse(url).buildUpon().appendQueryParameter("sharefrom", "GDChat-Android").toString());

            // For example, title A becomes the JSON {"title":"A",...}, which is percent-encoded as
            // the data parameter next to appType=TEAMALL and the current time in milliseconds.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("chat")
                    .authority("com.yc.chat")
                    .appendQueryParameter("data", data.toString())
                    .appendQueryParameter("appType", "TEAMALL")
                    .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()));

            if (mIsTimeline) {
                it.setDataAndType(uriBuilder.build(), "circle/link");
            } else {
                it.setDataAndType(uriBuilder.build(), "im/link");
            }
            // The broad catch also covers a JSONException from put and an
            // ActivityNotFoundException when the package has no matching receiver; both only print
            // a stack trace.
            activity.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享本地图片到好友
     */
    public void shareImage(Activity activity, String imgPath) {
        if (!isRuyiInstalled(activity)) {
            return;
        }
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setPackage("com.yc.chat");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {

            JSONObject data = new JSONObject();
            // The image path travels under the icon key; no title, content or url is sent.
            data.put("icon", imgPath);

            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("chat")
                    .authority("com.yc.chat")
                    .appendQueryParameter("data", data.toString())
                    .appendQueryParameter("appType", "TEAMALL")
                    .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()));

            if (mIsTimeline) {
                it.setDataAndType(uriBuilder.build(), "circle/image");
            } else {
                it.setDataAndType(uriBuilder.build(), "im/image");
            }
            activity.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void share(Activity activity, ShareParams shareParams) {
        if(shareParams.shareType == ShareSDK.SHARE_TYPE_WEBPAGE){
            shareWebPage(activity, shareParams.title, shareParams.text, shareParams.imageUrl, shareParams.url);
        } else if (shareParams.shareType == ShareSDK.SHARE_TYPE_IMAGE){
            shareImage(activity, shareParams.imagePath);
        }
    }

    /**
     * Returns true only when CommonUtils.checkPackInfo finds the package. Otherwise it shows a
     * toast, opens the download page with ACTION_VIEW and returns false. Any exception, including
     * failure to start that intent, also yields false.
     */
    public static boolean isRuyiInstalled(Context context) {
        try {
            if (CommonUtils.checkPackInfo("com.yc.chat", context)) {
                return true;
            } else {
                Toast.makeText(context, "请先下载安装国盾如意", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://download.example/#/index");
                intent.setData(content_url);
                context.startActivity(intent);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
