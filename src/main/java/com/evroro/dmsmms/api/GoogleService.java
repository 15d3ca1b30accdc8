/*
 * Reads the device's last known position without asking for a new fix. getLocation compares what
 * the GPS and network providers last recorded and keeps the newer fix, and the three getters read
 * that stored fix. Check isLocationAvailable after getLocation, because 0 is also what the getters
 * return when there is no fix.
 */
package com.evroro.dmsmms.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

/**
 * Device location for stamping visits, pictures and check-sync rows. getLocation() takes the
 * newest last-known fix of the GPS and network providers; isLocationAvailable tells whether one
 * was found. Without a fix the getters return 0.
 */
public class GoogleService {

    public boolean isLocationAvailable = false;
    private final Context context;
    private Location location;

    public GoogleService(Context context) {
        this.context = context;
    }

    public void getLocation() {
        // Reset first, so a call that finds no fix or no permission does not leave an older
        // position in place.
        isLocationAvailable = false;
        location = null;
        // Either fine or coarse permission is enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Timber.w("Location permission not granted");
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Example: a GPS fix stamped at 1000 ms and a network fix stamped at 5000 ms leave
                // the network fix, even if it is less accurate.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // getLastKnownLocation throws SecurityException without permission. A fix found before
            // the throw is kept.
            Timber.e(e, "getLocation");
        }
        isLocationAvailable = location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public double getAccuracy() {
        // Location reports accuracy as a radius in metres, widened here from float.
        return location != null ? location.getAccuracy() : 0;
    }
}
