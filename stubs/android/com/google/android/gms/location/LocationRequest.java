// Stand-in for Play services' LocationRequest: the update interval asked for (priority is kept, the device's providers decide).
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    private long intervalo, intervaloRapido;
    private int prioridad = PRIORITY_BALANCED_POWER_ACCURACY;

    public long getInterval() { return intervalo; }

    public void setInterval(long intervalo) { this.intervalo = intervalo; }

    public long getFastestInterval() { return intervaloRapido; }

    public void setFastestInterval(long intervalo) { intervaloRapido = intervalo; }

    public int getPriority() { return prioridad; }

    public void setPriority(int prioridad) { this.prioridad = prioridad; }
}
