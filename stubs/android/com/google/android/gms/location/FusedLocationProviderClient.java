// Stand-in for Play services' FusedLocationProviderClient: last location and updates from the device's LocationManager providers.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of any provider, or null when none has one. */
    public Task<Location> getLastLocation() {
        Location mejor = null;
        for (String proveedor : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(proveedor);
            if (l != null && (mejor == null || l.getTime() > mejor.getTime())) mejor = l;
        }
        return new Task<>(mejor);
    }

    /** Every enabled provider but the passive one reports to the callback on the given looper (main when null). */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        for (String proveedor : manager.getProviders(true))
            if (!LocationManager.PASSIVE_PROVIDER.equals(proveedor))
                manager.requestLocationUpdates(proveedor, request.getInterval(), 0f,
                        l -> callback.onLocationResult(new LocationResult(l)),
                        looper != null ? looper : Looper.getMainLooper());
    }
}
