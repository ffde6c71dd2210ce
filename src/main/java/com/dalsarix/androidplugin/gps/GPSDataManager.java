/*
 * Picks an enabled location provider, reports a first position and then streams updates through a
 * GPSDataCallBack. The constructor prefers GPS over network, fills gpsData from the last known fix
 * or with (1.0, 1.0), and calls the callback before it returns. It then registers this object for
 * updates. Each later fix in onLocationChanged overwrites the same gpsData array and passes it on
 * again, so receivers share one mutable buffer.
 */
package com.dalsarix.androidplugin.gps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.List;

public class GPSDataManager implements LocationListener {
    private Context context;
    private LocationManager locationManager;
    /**
     * Index 0 holds latitude and index 1 longitude; this one instance is handed to every callback
     * and returned by getGpsData.
     */
    private double[] gpsData = {0.0,0.0};

    private static final String GPS_LOCATION_NAME = LocationManager.GPS_PROVIDER;

    private GPSDataCallBack callBack;

    public GPSDataManager(Context context, GPSDataCallBack callBack) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // Only enabled providers are listed, so a provider switched off in settings is never
        // chosen.
        List<String> providers = locationManager.getProviders(true);
        Log.e("LightSnail", "providers.contains(LocationManager.GPS_PROVIDER) = " + providers.contains(LocationManager.GPS_PROVIDER));
        Log.e("LightSnail", "providers.contains(LocationManager.NETWORK_PROVIDER) = " + providers.contains(LocationManager.NETWORK_PROVIDER));
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            // With no usable provider, provider stays null: the settings screen is opened, no last
            // fix is read and no updates are registered.
            Intent i = new Intent();
            i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(i);
        }
        this.callBack = callBack;
        //如果当前无权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }

        Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
        if (location != null) {
            Log.i("@@APP", "Location achieved!");
            gpsData[0] = location.getLatitude();
            gpsData[1] = location.getLongitude();
            callBack.callBack(gpsData);
        }
        else{
            //当程序未获取到用户的经纬度时，使用默认经纬度(1.0, 1.0)
            gpsData[0] = 1.0;
            gpsData[1] = 1.0;
            callBack.callBack(gpsData);
        }
        if (provider != null) {
            // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the provider
            // produces.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }
    } //gpsData[0]:纬度；gpsData[1]:经度

    /**
     * Returns the live array, not a copy, so later fixes change what the caller holds.
     */
    public double[] getGpsData() {
        return gpsData;
    }
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            gpsData[0] = location.getLatitude();
            gpsData[1] = location.getLongitude();
            callBack.callBack(gpsData);
            Log.i("@app","onLocationChanged: "+gpsData[0]+"|"+gpsData[1]);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
