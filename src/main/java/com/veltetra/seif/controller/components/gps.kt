/*
 * Wraps the fused location provider so callers can read the last known position, receive periodic
 * updates as in-process broadcasts, and hear when the GPS provider is switched on or off. The
 * constructor checks location permission and sets isGPSlisto only when it is granted; every fetch
 * and start method does nothing without that flag, and in view mode a missing permission triggers
 * a request instead. It also opens ActivityGPSInactivo when the GPS provider is off. Updates
 * started by iniciarServicioGPS flow through onNewLocation, which stores the coordinates in the
 * public fields and broadcasts them under ACCION_BROADCAST_GPS.
 */
package com.veltetra.seif.controller.components

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.snackbar.Snackbar
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.utilidades.GetFecha

/**
 * The interval is in milliseconds, as LocationRequest expects. The view and activity are kept only
 * when modoVista is true; otherwise both stay null and the snackbar and permission requests below
 * do nothing.
 */
class gps(context: Context, intervaloActualizacion: Long = 0, modoVista: Boolean = false, view: View? = null, activity: Activity? = null) {
    private val TAG = gps::class.java.simpleName

    companion object{
        private const val PACKAGE_NAME = "com.fenroren.seifmodulos"
        private const val REQUEST_FOREGROUND_ONLY_PERMISSIONS_REQUEST_CODE = 34
        private const val REQUEST_FOREGROUND_AND_BACKGROUND_REQUEST_CODE = 56
        /**
         * These are LocalBroadcastManager actions, so a listener must register through
         * LocalBroadcastManager with a filter on them, not through the context.
         */
        const val ACCION_BROADCAST_GPS = "$PACKAGE_NAME.action.GPS_ACTUALIZACION"
        const val ACCION_BROADCAST_GPS_HARDWARE = "$PACKAGE_NAME.action.GPS_HARDWARE"
        const val EXTRA_LOCATION = "$PACKAGE_NAME.extra.LOCATION"
        const val EXTRA_ESTADO_HW = "$PACKAGE_NAME.extra.LOCATION"
        var TIPO_REPORTE_TIEMPO: Long = 1
        var TIPO_REPORTE_DISTANCIA: Long = 0
    }

    /**
     * Q is the first API level with ACCESS_BACKGROUND_LOCATION; below it, foreground permission
     * covers background use.
     */
    private val runningQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    private val context: Context = context
    private lateinit var fecha: GetFecha

    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * The coordinates stay 0.0 until a location arrives. The time is set only by the
     * obtenerUltimaUbicacion variants, not by streamed updates.
     */
    var lat_Ult_Conocida: Double = 0.0
    var lng_Ult_Conocida: Double = 0.0
    var hora_Ult_Conocida: String = ""
    private var intervaloActualizacion: Long = 0
    /**
     * Derived in init as half the normal interval.
     */
    private var intervaloActualizacionRapido: Long = 0
    private var currentLocation: Location? = null
    /**
     * One receiver per instance, so register and unregister act on the same object.
     */
    private val receiverHardWareEstado = GpsStatusReceiver()

    private var activity: Activity? = null
    private var view: View? = null

    /**
     * Set only in init, so a permission granted later through the request dialog leaves it false
     * for this instance.
     */
    var isGPSlisto: Boolean = false

    init {
        this.fecha = GetFecha()
        this.intervaloActualizacion = intervaloActualizacion
        // For example, 10000 ms gives a fastest interval of 5000 ms, while 0 or any negative value
        // gives 0.
        this.intervaloActualizacionRapido = if ( intervaloActualizacion > 0 ) {intervaloActualizacion/2} else {0}
        if (modoVista) {this.activity = activity; this.view = view} //de la vista actual de donde provenga

        // Revisar los permisos para ubicacion si no estan listos se solicitan para su uso
        if( validarPermisosSegundoPlano() ) {
            isGPSlisto = true
            // Starts an asynchronous fetch, so the last known fields may still be empty when the
            // constructor returns.
            obtenerUltimaUbicacion()
        } else {
            // Only a view-mode instance has an activity to ask from; otherwise a missing
            // permission is left as it is.
            if( modoVista ) solicitudPermisosGPS()
        }
        // Requerir el GPS estar encendido
        val locManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider check runs whether or not the permission was granted.
        val gpsFlag = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER )
        Log.v("GPS STATE", "GPS enabled - $gpsFlag")
        if(!gpsFlag){
            val intent = Intent(context, ActivityGPSInactivo::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // NEW_TASK lets a non-Activity context, such as a service or application context,
            // start the activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            context.startActivity(intent)
        }
    }

    private fun validarPermisosSegundoPlano() : Boolean {
        // True when fine location is granted and, from Q on, background location is granted too.
        return validarpermisoUbicacion() && (!runningQOrLater || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }
    private fun validarpermisoUbicacion() : Boolean {
        return (ActivityCompat.checkSelfPermission(context,  Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    private fun solicitudPermisosGPS() {
        // When both permissions are already granted, a snackbar lets the user confirm a new
        // request. Otherwise the request is sent at once. Both paths need the activity, and the
        // snackbar also needs the view.
        val foregroundAndBackgroundLocationPermissionApproved = validarPermisosSegundoPlano()

        val permissionsArray = ArrayList<String>()
        permissionsArray.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // ACCESS_BACKGROUND_LOCATION exists only from Q, so it is added only there. From R the
        // system ignores a request that asks it together with foreground location, so there it
        // is asked only once fine location is granted.
        if (runningQOrLater && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || validarpermisoUbicacion())) {
            permissionsArray.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        if (foregroundAndBackgroundLocationPermissionApproved) {
            // Solicitud permiso si creo que estan aprovados
            view?.let {
                Snackbar.make(
                    it,
                    R.string.permiso_gps,
                    Snackbar.LENGTH_LONG
                )
                    .setAction(R.string.opcion_OK) {
                        activity?.let {
                            // The result reaches that activity's onRequestPermissionsResult with
                            // code 56; this class does not read it.
                            ActivityCompat.requestPermissions(
                                it,
                                permissionsArray.toTypedArray(),
                                REQUEST_FOREGROUND_AND_BACKGROUND_REQUEST_CODE
                            )
                        }
                    }.show()

            }
        } else {
            Log.d(TAG, "Solicitud permiso")
                activity?.let {
                    ActivityCompat.requestPermissions(
                        it,
                        permissionsArray.toTypedArray(),
                        REQUEST_FOREGROUND_AND_BACKGROUND_REQUEST_CODE
                    )
                }
        }
    }

    @SuppressLint("MissingPermission")
    fun obtenerUltimaUbicacion(): Boolean {
        Log.d(TAG, "obtenerUltimaUbicacion()")
        if(isGPSlisto) {
            locationRequest = LocationRequest()
            locationRequest.interval = intervaloActualizacion
            locationRequest.fastestInterval = intervaloActualizacionRapido
            locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            try {
                fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                    location?.let {
                        lat_Ult_Conocida = it.latitude
                        lng_Ult_Conocida = it.longitude
                        hora_Ult_Conocida = fecha.getFechaActual()
                    }
                }
            } catch (permissionRevoked: SecurityException) {
                // Permission can be revoked after init set isGPSlisto, so the provider call can
                // throw here.
                Log.e(TAG, "Permisos Perdidos. No se puede actualizar. $permissionRevoked")
                return false
            }
            return true
        }
        return false
    }
    @SuppressLint("MissingPermission")
    fun obtenerUltimaUbicacion(callback: CallBack<Location>) {
        Log.d(TAG, "obtenerUltimaUbicacion() $isGPSlisto")
        if(isGPSlisto) {
            locationRequest = LocationRequest()
            locationRequest.interval = intervaloActualizacion
            locationRequest.fastestInterval = intervaloActualizacionRapido
            locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            try {
                fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                    location?.let {
                        lat_Ult_Conocida = it.latitude
                        lng_Ult_Conocida = it.longitude
                        hora_Ult_Conocida = fecha.getFechaActual()
                        callback.onLocation(it)
                    }
                }
            } catch (permissionRevoked: SecurityException) {
                Log.e(TAG, "Permisos Perdidos. No se puede actualizar. $permissionRevoked")
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun iniciarServicioGPS(): Boolean {
        Log.d(TAG, "iniciarServicioGPS()")
        if(isGPSlisto) {
            // A second call replaces the earlier updates instead of adding to them.
            finalizarServicioGPS()
            locationRequest = LocationRequest()
            locationRequest.interval = intervaloActualizacion
            locationRequest.fastestInterval = intervaloActualizacionRapido
            locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

            locationCallback = object : LocationCallback() {
                // The provider calls this once per batch. Only the batch's most recent location is
                // forwarded, and an empty result is just logged.
                override fun onLocationResult(locationResult: LocationResult?) {
                    super.onLocationResult(locationResult)
                    Log.d(TAG, "onLocationResult()")
                    if (locationResult?.lastLocation != null) {
                        val location = locationResult.lastLocation
                        onNewLocation(location!!)
                    } else {
                        Log.d(TAG, "Ubicacion desconocida en el CallBack")
                    }
                }
            }

            try {
                // Updates are delivered on the Looper of the calling thread, so call this from a
                // thread that has one, such as the main thread.
                fusedLocationProviderClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback, Looper.myLooper()
                )
                // Fills the coordinates right away from the cached location, without waiting for
                // the first update. It sets no time and sends no broadcast.
                fusedLocationProviderClient.lastLocation
                    .addOnSuccessListener { location ->
                        location?.let {
                            lat_Ult_Conocida = it.latitude
                            lng_Ult_Conocida = it.longitude
                        }
                    }
            } catch (permissionRevoked: SecurityException) {
                Log.e(TAG, "Permisos Perdidos. No se puede actualizar. $permissionRevoked")
                return false
            }
            return true
        }

        return false
    }

    /** Stops the updates that iniciarServicioGPS asked for; its owner calls it when it ends. */
    fun finalizarServicioGPS() {
        // The client is assigned before the callback in iniciarServicioGPS, so it is always set
        // when this guard passes.
        if (this::locationCallback.isInitialized) fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    private fun onNewLocation(location: Location) {
        Log.d(TAG, "onNewLocation(): $location")
        // Kept for this instance only; outside code sees the location through the broadcast and
        // the coordinate fields.
        currentLocation = location

        //Notificacion receptor
        val intent = Intent(ACCION_BROADCAST_GPS)
        // Location is Parcelable, so a listener reads it back with getParcelableExtra under the
        // same key.
        intent.putExtra(EXTRA_LOCATION, location)

        lat_Ult_Conocida = location.latitude
        lng_Ult_Conocida = location.longitude
        // The broadcast is delivered only inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun iniciarSupervisionHardware() {
        // PROVIDERS_CHANGED_ACTION fires for any provider change, and the receiver then reports
        // the current GPS state. Call finalizarSupervisionHardware once for each call to this
        // method.
        context.registerReceiver(receiverHardWareEstado, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    fun finalizarSupervisionHardware() {
        // Android throws IllegalArgumentException if the receiver is not registered, so this must
        // not run before iniciarSupervisionHardware or twice in a row.
        context.unregisterReceiver(receiverHardWareEstado)
    }

    private class GpsStatusReceiver : BroadcastReceiver() {
        /**
         * The class is nested, not inner, so it holds no reference to the outer instance and uses
         * the context it receives.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val locManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsFlag = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            Log.v("GPS STATE", "GPS enabled - $gpsFlag")

            val notificationIntent = Intent(ACCION_BROADCAST_GPS_HARDWARE)
            // The GPS on/off boolean is stored under the EXTRA_LOCATION key, so listeners for this
            // action read a boolean from that key.
            notificationIntent.putExtra(EXTRA_LOCATION, gpsFlag)
            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent)
        }
    }

    /**
     * Callers of the callback version of obtenerUltimaUbicacion implement this; onLocation
     * receives the platform Location.
     */
    interface CallBack<Location> {
        fun onLocation(response: android.location.Location)
    }
}
