/*
 * Checks that HybridViewModel.startLocation turns a GPS reading into a reply for the web page and
 * a cached location, then stops listening. A Robolectric shadow replaces Geocoder, so every
 * coordinate resolves to one city with no network. The test grants location permissions, enables
 * GPS with a last known reading and clears the cached location. It then polls the view model's
 * LiveData while idling the main looper.
 */
package com.gd.mall.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.SparseArray;

import com.gd.mall.core.manager.AppCacheDataManger;
import com.gd.mall.viewmodel.HybridViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationServiceTest.CityGeocoder.class)
public class LocationServiceTest {

    /** Answers every fix with the city Hangzhou. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A single Address with only its locality set; every other field stays empty.
            Address address = new Address(Locale.CHINA);
            address.setLocality("Hangzhou");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void fixWithCityIsCachedAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Clearing the cached location first makes the later city and latitude checks prove that
        // this run stored them.
        AppCacheDataManger.getInstance().setCurrentLocation(null);

        HybridViewModel viewModel = new HybridViewModel(app);
        viewModel.startLocation(app);
        // Polls every 10 ms for up to 3 s and idles the main looper each round so posted results
        // reach the LiveData; a timeout leaves null and the next lines fail.
        for (long end = System.currentTimeMillis() + 3000; viewModel.h5CallBackLiveData.getValue() == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        SparseArray<String> reply = viewModel.h5CallBackLiveData.getValue();
        // The reply is keyed by position: 1 holds the callback name and 2 holds the payload, which
        // must name the city.
        assertEquals("locationResult", reply.get(1));
        assertTrue(reply.get(2), reply.get(2).contains("Hangzhou"));
        assertEquals("Hangzhou", AppCacheDataManger.getInstance().getCurrentLocation().getCity());
        assertEquals(30.27, AppCacheDataManger.getInstance().getCurrentLocation().getLatitude(), 1e-6);
        // No location update listener remains registered once a city has been resolved.
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }
}
