/*
 * Runs LightDetector against synthetic 40x30 frames, with Robolectric shadows in place of the
 * location service. setUp enables only GPS, so each detector has a provider but no fix unless a
 * test sets one. The helpers give the same picture as packed ARGB ints and as one byte per pixel,
 * and the first test also checks a Bitmap of it. From the image alone the result has three
 * entries; with a known fix it has four, and entries 2 and 3 are then the sun's azimuth and
 * zenith.
 */
package co.calrovex.light;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Every test that loads pfllight-lib stays in this one Robolectric configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class LightDetectorTest {
    private static final int W = 40;
    private static final int H = 30;

    private Activity activity;
    private ShadowLocationManager device;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        device = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Grey frame, with a white 4x4 spot in the upper right quarter when spot is true. */
    private static int[] greyFrame(boolean spot) {
        int[] argb = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Columns 28 to 31 and rows 3 to 6 centre on (29.5, 4.5). That is 10 right of and
                // 10 above the frame centre (19.5, 14.5), which is why the expected angle is 45
                // degrees.
                int grey = spot && x >= 28 && x < 32 && y >= 3 && y < 7 ? 255 : 20;
                // Opaque alpha, with the same grey in red, green and blue.
                argb[y * W + x] = 0xff000000 | grey << 16 | grey << 8 | grey;
            }
        }
        return argb;
    }

    private static byte[] lumaOf(int[] argb) {
        byte[] luma = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            // The cast keeps the lowest byte, the blue channel, which equals the grey level here;
            // 255 wraps to -1 as a signed byte.
            luma[i] = (byte) argb[i];
        }
        return luma;
    }

    @Test
    public void brightSpotGivesItsDirectionFromEachInputForm() {
        LightDetector detector = new LightDetector(activity);
        detector.initSDK();
        int[] argb = greyFrame(true);
        double[] fromInt = detector.getDirectionalLight(argb, W, H);
        // GPS is on but no fix was set, so only the three image values come back.
        assertEquals(3, fromInt.length);
        assertTrue(fromInt[0] > 0.8);
        assertEquals(45.0, fromInt[1], 0.01);
        // Centroid (10, 10) from the centre, half-diagonal 25.
        assertEquals(90.0 * Math.sqrt(200) / 25, fromInt[2], 0.01);
        assertArrayEquals(fromInt, detector.getDirectionalLight(lumaOf(argb), W, H), 1e-9);
        Bitmap bitmap = Bitmap.createBitmap(argb, W, H, Bitmap.Config.ARGB_8888);
        assertArrayEquals(fromInt, detector.getDirectionalLight(bitmap), 1e-9);
    }

    @Test
    public void uniformFrameHasNoConfidenceAndShortFrameNoEstimate() {
        LightDetector detector = new LightDetector(activity);
        // A frame with no spot gives zero in the first entry, here without initSDK having been
        // called.
        assertEquals(0.0, detector.getDirectionalLight(greyFrame(false), W, H)[0], 1e-9);
        // An array one byte short of W times H gives null instead of an estimate.
        assertNull(detector.getDirectionalLight(new byte[W * H - 1], W, H));
    }

    @Test
    public void knownFixPutsTheSunInTheResult() {
        // Longitude where it is about noon now: at latitude 45 the sun stands 21 to 69 degrees from zenith.
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Each hour away from noon is 15 degrees of longitude: at 09:30 UTC this gives (12 - 9.5)
        // * 15 = 37.5 degrees east.
        double hours = now.get(GregorianCalendar.HOUR_OF_DAY) + now.get(GregorianCalendar.MINUTE) / 60.0;
        double longitude = (12 - hours) * 15;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.0);
        fix.setLongitude(longitude == 0 ? 0.1 : longitude);
        // The fix is set before the detector is built, so it is already known on the detector's
        // first call.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        double[] results = new LightDetector(activity).getDirectionalLight(greyFrame(true), W, H);
        // The expected position comes from the refracted form of the call, made a moment after the
        // detector's; the 0.01 degree tolerance is what the comparison allows.
        AzimuthZenithAngle sun = Grena3.calculateSolarPosition(new GregorianCalendar(), 45.0, fix.getLongitude(), 70, 1000, 20);
        assertEquals(4, results.length);
        assertEquals(sun.getAzimuth(), results[2], 0.01);
        assertEquals(sun.getZenithAngle(), results[3], 0.01);
    }

    @Test
    public void locationOffShowsSettingsAlertAndGivesImageEstimate() {
        // With neither provider on, no fix can be had and the settings alert is shown, yet the
        // image estimate still comes back.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LightDetector detector = new LightDetector(activity);
        double[] results = detector.getDirectionalLight(greyFrame(true), W, H);
        assertEquals(3, results.length);
        assertEquals(45.0, results[1], 0.01);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Clicking the positive button and idling the looper starts the system location settings
        // screen, which is recorded on the application.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
