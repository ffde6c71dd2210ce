/*
 * Exposes the latest location to Unity code by building a GPSDataManager on the current Unity
 * activity and keeping a cloned copy of each array it reports.
 */
package com.dalsarix.androidplugin.gps;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GPSDataUnity {
    private double[] gpsData = {0.0,0.0};
    private GPSDataManager manager;
    /*
     *  gpsData[0]:latitude 纬度
     *  gpsData[1]:longitude 经度
     *  未获取到位置时默认为(1.0 1.0)
     */

    public GPSDataUnity() {
        manager = new GPSDataManager(UnityPlayer.currentActivity, new GPSDataCallBack() {
            @Override
            public void callBack(double[] data) {
                // Cloning detaches this copy from the manager's shared buffer.
                gpsData = data.clone();
                Log.e("LightSnail", "gpsData.length = " + gpsData.length);
            }
        });
    }

    public double[] getGpsData() {
        return gpsData;
    }
}
