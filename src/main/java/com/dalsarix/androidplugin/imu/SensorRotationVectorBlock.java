/*
 * Keeps the latest absolute rotation and the inverse of the rotation captured at reset. Each
 * sensor event rebuilds the absolute matrix, multiplies it by that inverse and passes the result
 * to the listener. register must run before reset, because both report through the listener.
 */
package com.dalsarix.androidplugin.imu;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

/**
 * Follows the rotation-vector sensor; each event is handed on as the rotation relative to the
 * orientation at the last reset (identity until then).
 */
public class SensorRotationVectorBlock extends AbsSensorStrategy implements SensorEventListener {
    /**
     * Latest absolute rotation; it stays identity until the first event, so a reset before any
     * event keeps referenceInverse at identity.
     */
    private final float[] rotationMatrix = new float[16];
    /**
     * Starts as identity, so matrices pass through unchanged until the first reset.
     */
    private final float[] referenceInverse = new float[16];
    private EngineSensorListener listener;

    public SensorRotationVectorBlock() {
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(referenceInverse, 0);
    }

    @Override
    public void register(Activity activity, EngineSensorListener listener) {
        this.listener = listener;
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // A device without the sensor leaves the matrix at identity.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void reset() {
        // A rotation's inverse is its transpose.
        Matrix.transposeM(referenceInverse, 0, rotationMatrix, 0);
        // A fresh array on each call, so the listener may keep it; right after a reset the
        // relative rotation is identity by definition.
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        listener.onSensorEvent(identity);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With a 16-element array, getRotationMatrixFromVector fills a 4x4 matrix.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // The matrices are row-major while Matrix works column-major, so swapping the operands
        // gives referenceInverse * rotationMatrix in row-major terms.
        float[] relative = new float[16];
        // Example: if reset happened at rotation R0 and the device has not moved, this gives R0
        // transposed times R0, which is the identity.
        Matrix.multiplyMM(relative, 0, rotationMatrix, 0, referenceInverse, 0);
        listener.onSensorEvent(relative);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
