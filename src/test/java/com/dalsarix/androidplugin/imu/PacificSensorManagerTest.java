/*
 * Sends rotation-vector events through Robolectric's sensor shadow and checks the 4x4 matrix that
 * PacificSensorManager reports. It should be identity before any event and the device rotation
 * after one. After resetSensorMatrix it should be the rotation relative to the orientation at that
 * moment. Each event gives its quaternion as x, y, z, w.
 */
package com.dalsarix.androidplugin.imu;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class PacificSensorManagerTest {
    /**
     * About 0.7071, both sin 45 and cos 45. The x, y and z parts of a rotation vector are the axis
     * times sin(angle / 2) and w is cos(angle / 2), so (0, 0, H, H) is 90 degrees about z.
     */
    private static final float H = (float) Math.sqrt(0.5);
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /** 90 degrees about the device's z axis, in the camera matrix's column-major form. */
    private static final float[] TURNED_ABOUT_Z = {0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private ShadowSensorManager device;
    private Sensor rotationVector;
    private PacificSensorManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        device = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        device.addSensor(rotationVector);
        // Built after the sensor is added, so there is one to register with.
        manager = new PacificSensorManager(activity);
    }

    private void rotate(float x, float y, float z, float w) {
        device.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(rotationVector, new float[]{x, y, z, w}).build());
    }

    @Test
    public void eventTurnsTheMatrix() {
        // Before any event the matrix is identity.
        assertArrayEquals(IDENTITY, manager.getSensorMatrix(), 1e-5f);
        rotate(0, 0, H, H);
        assertArrayEquals(TURNED_ABOUT_Z, manager.getSensorMatrix(), 1e-5f);
    }

    @Test
    public void resetMakesTheCurrentOrientationZero() {
        // 90 degrees about x, then a further 90 degrees about the device's own z axis.
        rotate(H, 0, 0, H);
        // Resetting at the x turn makes that orientation the new zero.
        manager.resetSensorMatrix();
        assertArrayEquals(IDENTITY, manager.getSensorMatrix(), 1e-5f);
        // The same orientation again is no turn relative to the new zero.
        rotate(H, 0, 0, H);
        assertArrayEquals(IDENTITY, manager.getSensorMatrix(), 1e-5f);
        // (0.5, -0.5, 0.5, 0.5) is the x quaternion times the z one, so relative to the reset
        // reference only the 90 degree turn about z is left.
        rotate(0.5f, -0.5f, 0.5f, 0.5f);
        assertArrayEquals(TURNED_ABOUT_Z, manager.getSensorMatrix(), 1e-5f);
    }
}
