// Stand-in for the Tencent QQ SDK (QQ, not rebuilt here): shares by starting QQ's ACTION_SEND with
// the params as extras; a local image goes as EXTRA_STREAM, a content Uri of the FileProvider
// authority that QQ may read.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String mAppId;
    private final Context mContext;
    private final String mAuthority;

    private Tencent(String appId, Context context, String authority) {
        mAppId = appId;
        mContext = context;
        mAuthority = authority;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context, authority);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The image is params' imageLocalUrl or imageUrl when that is a local file. QQ's own result
     * does not come back here; a QQ that cannot be started gives onError.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra("appId", mAppId).setType("text/plain");
        String image = params.getString("imageLocalUrl", params.getString("imageUrl"));
        if (image != null && new File(image).isFile()) {
            intent.setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mAuthority, new File(image)))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
