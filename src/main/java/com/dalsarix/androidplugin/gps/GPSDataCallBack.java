/*
 * Defines the listener that receives a location as a two-element array.
 */
package com.dalsarix.androidplugin.gps;

public interface GPSDataCallBack {
    public void callBack(double[] gpsData);
}
