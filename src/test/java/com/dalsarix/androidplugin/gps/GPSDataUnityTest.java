/*
 * Checks GPSDataUnity against a shadowed location service. With GPS on it reports the last known
 * fix and then each new one as latitude and longitude, and with no fix it reports 1.0 for both.
 * With both providers off it starts the system location settings screen from the activity and
 * still reports the default. setUp stores the activity in UnityPlayer.currentActivity before any
 * GPSDataUnity is built, because the class is built without arguments.
 */
package com.dalsarix.androidplugin.gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSDataUnityTest {
    private Activity activity;
    private ShadowLocationManager device;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        device = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void givesLastKnownFixThenEachNewFix() {
        // Set before construction, so the fix is there when GPSDataUnity starts.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(45.46, 9.19));
        GPSDataUnity unity = new GPSDataUnity();
        assertArrayEquals(new double[]{45.46, 9.19}, unity.getGpsData(), 0.0);

        device.simulateLocation(fix(40.71, -74.00));
        // Location listeners run on the main looper, so it is idled before the new fix is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new double[]{40.71, -74.00}, unity.getGpsData(), 0.0);
    }

    @Test
    public void givesDefaultWithoutFix() {
        // Unlike GPSTracker, which starts at 0, the default here is 1.0 for both values.
        assertArrayEquals(new double[]{1.0, 1.0}, new GPSDataUnity().getGpsData(), 0.0);
    }

    @Test
    public void locationOffOpensSettingsAndGivesDefault() {
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GPSDataUnity unity = new GPSDataUnity();
        // The settings screen is started at once, with no dialog in between, and
        // getNextStartedActivity takes the intent from the activity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(new double[]{1.0, 1.0}, unity.getGpsData(), 0.0);
    }
}
