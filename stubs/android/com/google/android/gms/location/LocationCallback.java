// Stand-in for Play services' LocationCallback: receives the location updates.
package com.google.android.gms.location;

import android.location.LocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationCallback {
    /** The LocationManager listeners its requests registered, for removeLocationUpdates. */
    final List<LocationListener> oyentes = new ArrayList<>();

    public void onLocationResult(LocationResult locationResult) { }
}
