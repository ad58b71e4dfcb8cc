// Stand-in for Play services' LocationResult: the fix delivered to a LocationCallback.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location ubicacion;

    LocationResult(Location ubicacion) {
        this.ubicacion = ubicacion;
    }

    public Location getLastLocation() {
        return ubicacion;
    }
}
