/*
 * The constructor picks a provider once, GPS before network. It seeds the coordinates from that
 * provider's last known fix, then registers itself for every later update, which onLocationChanged
 * copies into the two fields. Callers read canGetLocation first and, when it is false, call
 * showSettingsAlert so the user can switch location on. Neither the chosen provider nor
 * canGetLocation is looked at again, because the provider callbacks do nothing.
 */
package co.calrovex.light;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Follows the GPS, or else the network, provider; the latest fix is what getLatitude and
 * getLongitude give, 0 while none is known.
 */
public class GPSTracker implements LocationListener {
    private final Context mContext;
    /**
     * True only when some provider was enabled at construction time.
     */
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider != null) {
            canGetLocation = true;
            // getLastKnownLocation can return null, for example on a device with no earlier fix;
            // onLocationChanged then leaves both coordinates at 0.
            onLocationChanged(locationManager.getLastKnownLocation(provider));
            // A minimum time of 0 and a minimum distance of 0 ask for every update. With no looper
            // argument, callbacks arrive on the calling thread's Looper, which must exist.
            // Location permission must be granted or a SecurityException is thrown.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tells that location is off and offers the system location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // NEW_TASK lets startActivity work even when mContext is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, so the previous coordinates stay.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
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
