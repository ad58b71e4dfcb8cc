// Stand-in for Play services' FusedLocationProviderClient: last location and updates from the device's LocationManager providers.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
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
            if (!LocationManager.PASSIVE_PROVIDER.equals(proveedor)) {
                LocationListener oyente = l -> callback.onLocationResult(new LocationResult(l));
                callback.oyentes.add(oyente);
                manager.requestLocationUpdates(proveedor, request.getInterval(), 0f, oyente,
                        looper != null ? looper : Looper.getMainLooper());
            }
    }

    /** Stops every update requested for this callback, from any client. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        for (LocationListener oyente : callback.oyentes) manager.removeUpdates(oyente);
        callback.oyentes.clear();
        return new Task<>(null);
    }
}
