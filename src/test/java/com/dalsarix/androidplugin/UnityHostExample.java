/*
 * Drives the Unity-facing plug-ins in one Robolectric run. It fakes the activity, a GPS provider
 * and a rotation-vector sensor, builds GPSDataUnity, PacificSensorManager and LightDetector, then
 * feeds them a fix, a sensor event and an image from disk, printing each result. Order matters:
 * the shadows and UnityPlayer.currentActivity are prepared before the plug-ins are constructed,
 * and the main looper is idled after a simulated fix so listeners receive it before values are
 * read. It ends by printing DeltaT and the sun position for the same fix and attaching a
 * FloatView.
 */
package com.dalsarix.androidplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import co.calrovex.light.AzimuthZenithAngle;
import co.calrovex.light.DeltaT;
import co.calrovex.light.FloatView;
import co.calrovex.light.Grena3;
import co.calrovex.light.LightDetector;
import com.dalsarix.androidplugin.gps.GPSDataUnity;
import com.dalsarix.androidplugin.imu.PacificSensorManager;
import com.unity3d.player.UnityPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Does Unity's part: creates the plug-ins as the host does and prints what they give. Robolectric's
 * shadows play the device with -Dlat= -Dlon= (a location fix), -Drotation=x,y,z,w (a rotation-vector
 * event) and -Dimage=FILE (a camera frame). See README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plug-ins read the activity from this static field, so it is set before any of them
        // is created.
        UnityPlayer.currentActivity = activity;
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // Added before the plug-ins are built, so a rotation-vector sensor exists when they look
        // one up.
        sensors.addSensor(rotationVector);

        GPSDataUnity gps = new GPSDataUnity();
        PacificSensorManager orientation = new PacificSensorManager();
        LightDetector light = new LightDetector(activity);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A missing -Dlat or -Dlon makes parseDouble throw, and the run ends here.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lon")));
        fix.setTime(System.currentTimeMillis());
        location.simulateLocation(fix);
        // Idling delivers the simulated fix to location listeners before getGpsData is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getGpsData(): " + Arrays.toString(gps.getGpsData()));

        // Before any event the matrix is still the starting one, identity in
        // PacificSensorManagerTest.
        System.out.println("getSensorMatrix() before the event: " + Arrays.toString(orientation.getSensorMatrix()));
        // The comma-separated components are parsed in order, with spaces around each one trimmed.
        String[] rotation = System.getProperty("rotation").split(",");
        float[] values = new float[rotation.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = Float.parseFloat(rotation[i].trim());
        }
        // Robolectric hands the event straight to registered listeners, so the next read already
        // reflects it.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotationVector, values).build());
        System.out.println("getSensorMatrix() after the event: " + Arrays.toString(orientation.getSensorMatrix()));
        // Reset makes the current orientation the new zero, so the next print shows identity.
        orientation.resetSensorMatrix();
        System.out.println("getSensorMatrix() after resetSensorMatrix(): " + Arrays.toString(orientation.getSensorMatrix()));

        BufferedImage image = ImageIO.read(new File(System.getProperty("image")));
        int w = image.getWidth();
        int h = image.getHeight();
        // Packed ARGB ints in row-major order with scan width w, the layout greyFrame builds in
        // LightDetectorTest.
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        byte[] luma = new byte[w * h];
        for (int i = 0; i < luma.length; i++) {
            int p = argb[i];
            // Weights 0.299, 0.587 and 0.114: pure red 255 gives 76. Values above 127 wrap
            // negative in the signed byte but keep their low 8 bits.
            luma[i] = (byte) Math.round(0.299 * (p >> 16 & 0xff) + 0.587 * (p >> 8 & 0xff) + 0.114 * (p & 0xff));
        }
        light.initSDK();
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        System.out.println("getDirectionalLight(Bitmap): " + Arrays.toString(light.getDirectionalLight(bitmap)));
        System.out.println("getDirectionalLight(luma, w, h): " + Arrays.toString(light.getDirectionalLight(luma, w, h)));

        // A calendar in the default zone; the solar position depends only on the instant, as
        // SunPositionTest checks.
        GregorianCalendar now = new GregorianCalendar();
        double deltaT = DeltaT.estimate(now);
        System.out.println("DeltaT.estimate(now): " + deltaT + " s");
        // The unrefracted form, using the DeltaT printed above.
        AzimuthZenithAngle sun = Grena3.calculateSolarPosition(now, fix.getLatitude(), fix.getLongitude(), deltaT);
        System.out.println("Grena3.calculateSolarPosition(now): azimuth " + sun.getAzimuth() + ", zenith " + sun.getZenithAngle());

        FloatView floatView = new FloatView(activity);
        // Added with its own params, as in FloatViewTest, and the looper is idled so the view
        // attaches.
        activity.getWindowManager().addView(floatView, floatView.getWmParams());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("FloatView attached: " + floatView.isAttachedToWindow());
    }
}
