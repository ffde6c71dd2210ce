/*
 * Keeps the latest rotation matrix from a sensor strategy and turns it into a camera matrix on
 * request. Each constructor registers a listener that replaces sensorMatrix with a copy of each
 * event's matrix. getSensorMatrix works on a copy of that matrix.
 */
package com.dalsarix.androidplugin.imu;

import android.app.Activity;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import com.unity3d.player.UnityPlayer;

public class PacificSensorManager {
    /**
     * Identity until the first sensor event arrives, so getSensorMatrix has a defined input from
     * construction on.
     */
    private float[] sensorMatrix = {1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    public PacificSensorManager(){
        mAbsSensorStrategy.register(UnityPlayer.currentActivity, new AbsSensorStrategy.EngineSensorListener() {
            @Override
            public void onSensorEvent(float[] tmpMatrix) {
                sensorMatrix = tmpMatrix.clone();
            }
        });
    }
    public PacificSensorManager(Activity activity) {
        mAbsSensorStrategy.register(activity, new AbsSensorStrategy.EngineSensorListener() {
            @Override
            public void onSensorEvent(float[] tmpMatrix) {
                sensorMatrix = tmpMatrix.clone();
            }
        });
    }
    /**
     * Field initializers run before constructor bodies, so this is set when register is called
     * even though it is declared below.
     */
    AbsSensorStrategy mAbsSensorStrategy = new SensorRotationVectorBlock();

    public float[] getSensorMatrix() {
        float[] cameraMatrix = sensorMatrix.clone();
        SensorManager.remapCoordinateSystem(cameraMatrix,
                SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Y, cameraMatrix);
        Matrix.invertM(cameraMatrix, 0, cameraMatrix, 0);

        float[] rotateMatrix = new float[16];
        Matrix.setRotateEulerM(rotateMatrix, 0, 0f, 0f, 180);

        // Passing a clone as the right operand keeps the output from overwriting an input
        // mid-multiply; the result is the 180-degree Z rotation times the inverted matrix.
        Matrix.multiplyMM(cameraMatrix, 0, rotateMatrix, 0, cameraMatrix.clone(), 0);
        Matrix.rotateM(cameraMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
        return cameraMatrix;
    }

    public void resetSensorMatrix() {
        mAbsSensorStrategy.reset();
    }
}
