package com.gd.mall.application;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: utilities at once, the third-party SDKs only after the privacy notice was
 * accepted (LauncherActivity saves KEY_APP_SHOW_PRIVATE_NOTICE and calls initApplication).
 */
public class YCApplication extends Application {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "official";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        if (SPUtils.getInstance().getBoolean("KEY_APP_SHOW_PRIVATE_NOTICE", false)) {
            initApplication();
        }
    }

    /**
     * Starts push and statistics, which may run only once the privacy notice is accepted.
     */
    public void initApplication() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        UMConfigure.init(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
