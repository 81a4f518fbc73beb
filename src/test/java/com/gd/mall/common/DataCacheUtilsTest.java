/*
 * Checks DataCacheUtils' store, keyed by class for objects and by string for strings and booleans:
 * a missing key reads as null, a stored false is kept apart from absence, removeData drops one
 * entry and removeAll drops everything left.
 */
package com.gd.mall.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gd.mall.common.utils.DataCacheUtils;
import com.gd.mall.core.api.main.entity.StoreLocationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCacheUtilsTest {

    @Test
    public void putGetAndRemove() {
        assertNull(DataCacheUtils.get(StoreLocationEntity.class));
        StoreLocationEntity loc = new StoreLocationEntity();
        loc.address = "Main St";
        DataCacheUtils.put(loc);
        assertEquals("Main St", DataCacheUtils.get(StoreLocationEntity.class).address);
        DataCacheUtils.putString("s", "v");
        assertEquals("v", DataCacheUtils.getString("s"));
        // getBoolean returns a boxed value, so null means absent and false means a stored false.
        assertNull(DataCacheUtils.getBoolean("b"));
        DataCacheUtils.putBoolean("b", false);
        assertEquals(false, DataCacheUtils.getBoolean("b"));
        DataCacheUtils.putBoolean("t", true);
        assertEquals(true, DataCacheUtils.getBoolean("t"));

        DataCacheUtils.removeData(StoreLocationEntity.class);
        DataCacheUtils.removeData("s");
        assertNull(DataCacheUtils.get(StoreLocationEntity.class));
        assertNull(DataCacheUtils.getString("s"));
        // Removing other keys leaves b still stored as false; only removeAll clears it.
        assertEquals(false, DataCacheUtils.getBoolean("b"));
        DataCacheUtils.removeAll();
        assertNull(DataCacheUtils.getBoolean("b"));
        assertNull(DataCacheUtils.getBoolean("t"));
    }
}
