/*
 * Reads and writes two launch flags in the default SPUtils preferences: whether the app has
 * started before, and the last recorded version name.
 */
package com.gd.mall.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.gd.base.viewmodel.BaseViewModel;

public class LauncherViewModel extends BaseViewModel {

    public LauncherViewModel(Application application) {
        super(application);
    }

    public static boolean isAppFirstStart() {
        // Stays true until setAppFirstStartFlag stores false.
        return SPUtils.getInstance().getBoolean("KEY_APP_FIRST_START", true);
    }

    public static void setAppFirstStartFlag() {
        SPUtils.getInstance().put("KEY_APP_FIRST_START", false);
    }

    public static boolean isNewAppVersion() {
        String oldName = getAppOldVersionName();
        // The default equals the compared literal, so this returns false when nothing is stored.
        return !TextUtils.equals("1.3.2", oldName);
    }

    public static String getAppOldVersionName() {
        return SPUtils.getInstance().getString("KEY_APP_VERSION_NAME", "1.3.2");
    }

    public static void setAppOldVersionName(String versionName) {
        SPUtils.getInstance().put("KEY_APP_VERSION_NAME", versionName);
    }
}
