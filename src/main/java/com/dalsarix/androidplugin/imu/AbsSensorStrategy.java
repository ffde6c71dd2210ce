/*
 * Implementations register with a device sensor for an activity and push each new matrix to the
 * listener; reset rebases later matrices on the current orientation.
 */
package com.dalsarix.androidplugin.imu;

import android.app.Activity;

/**
 * A way of turning a device sensor into a 4x4 rotation matrix for the engine.
 */
public abstract class AbsSensorStrategy {

    /**
     * Receives each new 4x4 matrix (row-major, as SensorManager gives it).
     */
    public interface EngineSensorListener {
        void onSensorEvent(float[] tmpMatrix);
    }

    public abstract void register(Activity activity, EngineSensorListener listener);

    /**
     * Makes the orientation at this moment the new zero.
     */
    public abstract void reset();
}
