/*
 * Checks that LauncherViewModel's first-start and version flags read and write the default SPUtils
 * store under KEY_APP_FIRST_START and KEY_APP_VERSION_NAME.
 */
package com.gd.mall.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherViewModelTest {

    @Test
    public void flagsGoThroughSPUtils() {
        // clear(true) empties the store with a synchronous commit, so the first asserts see no
        // stored keys.
        SPUtils.getInstance().clear(true);
        assertTrue(LauncherViewModel.isAppFirstStart());
        assertFalse(LauncherViewModel.isNewAppVersion());
        LauncherViewModel.setAppFirstStartFlag();
        LauncherViewModel.setAppOldVersionName("1.4.0");
        assertFalse(SPUtils.getInstance().getBoolean("KEY_APP_FIRST_START", true));
        assertFalse(LauncherViewModel.isAppFirstStart());
        assertEquals("1.4.0", SPUtils.getInstance().getString("KEY_APP_VERSION_NAME"));
        // Once a version name is stored, isNewAppVersion turns true; with none stored it was
        // false.
        assertTrue(LauncherViewModel.isNewAppVersion());
    }
}
