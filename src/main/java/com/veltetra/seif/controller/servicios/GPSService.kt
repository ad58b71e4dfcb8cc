/*
 * Runs a foreground service that turns location fixes, broadcast in-process by the gps helper,
 * into position reports posted to the server. onStartCommand reads the report interval and
 * distance from preferences, starts the gps helper and a countdown timer, and registers two local
 * receivers. The location receiver adds up the distance between consecutive fixes and sends a
 * report when that sum reaches the threshold or the timer has finished, restarting the timer each
 * time. A report that is not accepted is stored in a local database through
 * guardarRegistroOffline, and onDestroy starts the service again while a session is still logged
 * in.
 */
package com.veltetra.seif.controller.servicios

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.CountDownTimer
import android.os.IBinder
import android.provider.Settings
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.API.ApiCallback
import com.veltetra.seif.controller.API.SafeApiRequest
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDGPS
import com.veltetra.seif.controller.APP.Data.BDLogin
import com.veltetra.seif.controller.APP.Util.SessionManager
import com.veltetra.seif.controller.Menu.ActivityMainMenu
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.components.ActivityGPSInactivo
import com.veltetra.seif.controller.components.ConexionInternet
import com.veltetra.seif.controller.components.Preferences
import com.veltetra.seif.controller.components.bateria
import com.veltetra.seif.controller.components.gps
import com.veltetra.seif.controller.components.notificacion
import com.veltetra.seif.controller.utilidades.GetFecha
import com.veltetra.seif.controller.utilidades.StringsUtil
import com.veltetra.seif.controller.utilidades.Utilidad

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

class GPSService : Service() {

    companion object {
        val TAG: String = GPSService::class.java.simpleName
        /**
         * Compared against the distance summed from Location.distanceTo, so it is in meters.
         */
        private var MIN_DISTANCIA_GPS:Long = 0
        /**
         * Length of the countdown in milliseconds; once it runs out, the next fix triggers a time
         * report.
         */
        private var MIN_TIEMPO_GPS:Long = 0
        /**
         * Refreshed on every location broadcast before generarReporte reads its "nivel" entry.
         */
        lateinit var bateria:HashMap<String, Any>

        /**
         * The service is started with startForegroundService, so onStartCommand must call
         * startForeground promptly, which it does right after building the notification.
         */
        fun startService(context: Context, message: String) {
            val startIntent = Intent(context, GPSService::class.java)
            startIntent.putExtra("inputExtra", message)
            ContextCompat.startForegroundService(context, startIntent)
        }

        fun stopService(context: Context) {
            val stopIntent = Intent(context, GPSService::class.java)
            context.stopService(stopIntent)
        }
    }

    private lateinit var classnotificacion: notificacion
    private lateinit var receiverGPSActualizacion:BroadCastReceiverGPSUbicacion
    private lateinit var receiverGPSEstado:BroadCastReceiverGPSEstado
    private val CHANNEL_ID = "GPS CRM"
    private val classbateria:bateria = bateria(this)
    private lateinit var classgps: gps
    private val classapi = ApiAdapter(this)
    private var imei = ""
    private val NOTIFICACION_ID = 1520
    private val fecha: GetFecha = GetFecha()
    val variables: Preferences = Preferences(this)
    private var conexionInternet: ConexionInternet? = null
    private val util: Utilidad = Utilidad()
    lateinit var context:Context
    /**
     * Meters added up across fixes since the last report; set back to 0 whenever a report is sent.
     */
    var distancia:Float = 0f
    /**
     * Set only by the timer's onFinish and cleared when a report is sent; the flag alone sends
     * nothing until the next fix arrives.
     */
    var isTiempoCumplido:Boolean = false
    /**
     * The most recent fix received, whether or not it was reported.
     */
    private var ultLocation: Location? = null
    private lateinit var countDownTimer: CountDownTimer

    override fun stopService(name: Intent?): Boolean {
        Log.v(TAG,"stopService")
        util.SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,"{${fecha.getFechaActual()}} : stopservice\n")
        return super.stopService(name)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.v(TAG,"onStartCommand")
        try{
            util.SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,"{${fecha.getFechaActual()}} : startservice\n")
            context = applicationContext

            val sessionManager = SessionManager(context)
            // The stop is requested through the companion helper, and the rest of this call still
            // runs afterwards.
            if (!sessionManager.isLoggedIn()) {
                Log.v(TAG,"session" + sessionManager.isLoggedIn())
                stopService(context)
            }

            conexionInternet = ConexionInternet(context)
            // The ANDROID_ID value is what gets sent as the device identifier in every postGps
            // call.
            imei = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

            intent?.getStringExtra("inputExtra")

            val notificationIntent = Intent(context, ActivityMainMenu::class.java)
            val pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0)

            classnotificacion = notificacion(context, CHANNEL_ID, "GPS Activo", "Servicio en segundo plano...", "GPS Activo. Servicio en Segundo plano.", pendingIntent, NOTIFICACION_ID, R.drawable.ic_gps, null, 1, true)
            // Promotes the service to the foreground, which a service launched with
            // startForegroundService has to do soon after it starts.
            startForeground(NOTIFICACION_ID, classnotificacion.getNotification())
            try{
                // The preference holds minutes, so "10" becomes 600000 ms; a missing or
                // non-numeric value falls back to 15 minutes, which is 900000 ms.
                MIN_TIEMPO_GPS = TimeUnit.MINUTES.toMillis(variables.obtenerValor("TimeTracking","TrackingService").toString().toLong())
            }catch( e:Exception){
                MIN_TIEMPO_GPS = TimeUnit.MINUTES.toMillis(15)
            }

            try{
                // With the fallback of 0, the check distancia >= MIN_DISTANCIA_GPS always passes,
                // so every fix after the first sends a distance report.
                MIN_DISTANCIA_GPS = variables.obtenerValor("DistanceTracking","TrackingService").toString().toLong()
            }catch( e:Exception){
                MIN_DISTANCIA_GPS = 0
            }

            Log.v(TAG,"DISTANCE:${MIN_DISTANCIA_GPS} TIME:${MIN_TIEMPO_GPS}")

            // The helper is given a one-minute interval, separate from MIN_TIEMPO_GPS, which only
            // controls when time reports are due.
            classgps = gps(context,TimeUnit.MINUTES.toMillis(1))
            var resulGPS = classgps.iniciarServicioGPS()
            if(resulGPS){
                Log.v(TAG,"Tracking Iniciado")
                util.SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,"{${fecha.getFechaActual()}} : Tracking iniciado \n")

                // The one-second tick does nothing; only onFinish matters, and it just raises
                // isTiempoCumplido.
                countDownTimer = object : CountDownTimer(MIN_TIEMPO_GPS, TimeUnit.SECONDS.toMillis(1)) {
                    override fun onTick(millisUntilFinished: Long) { }
                    override fun onFinish() {
                        isTiempoCumplido = true
                        Log.v(TAG,"FINISH:")
                        util.SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,"{${fecha.getFechaActual()}} : Timer Cumplido \n")
                    }
                }.start()
            }else{
                Log.v(TAG,"Tracking No Iniciado")
                util.SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,"{${fecha.getFechaActual()}} : Tracking no iniciado \n")
            }
            classgps.iniciarSupervisionHardware()

            receiverGPSActualizacion = BroadCastReceiverGPSUbicacion()
            // Registered with LocalBroadcastManager, so only broadcasts sent inside this app
            // process reach these receivers.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiverGPSActualizacion, IntentFilter(gps.ACCION_BROADCAST_GPS))

            receiverGPSEstado = BroadCastReceiverGPSEstado()
            LocalBroadcastManager.getInstance(context).registerReceiver(receiverGPSEstado, IntentFilter(gps.ACCION_BROADCAST_GPS_HARDWARE))

        }catch (e:Exception){
            // Any failure during setup stops the service instead of leaving it half-initialized.
            stopSelf()
        }

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        try{
            util.SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,"{${fecha.getFechaActual()}} : onDestroy \n")
            Log.v(TAG,"onDestroy")
            if(classgps != null){
                classgps.finalizarServicioGPS()
                classgps.finalizarSupervisionHardware()
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverGPSEstado)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverGPSActualizacion)

            Log.v(TAG,"onDestroy")
            // Restart the service while the user is still logged in
            val sessionManager = SessionManager(this)
            if (sessionManager.isLoggedIn()) {
                Log.v(TAG,"session" + sessionManager.isLoggedIn())
                // Because of this, stopping the service while a user is logged in starts it again
                // straight away.
                startService(
                    this,
                    "Foreground Service is running..."
                )
            }
        }catch (e:Exception){ }
    }


    private fun generarReporte(location: Location, tipo: Long) {

        // This local value shadows the field and holds only the straight-line distance from the
        // previous fix. For example, with a 50 m threshold, fixes 40 m and then 30 m apart push
        // the field to 70 and trigger a report, but the body sends 30.
        var distancia = 0f
        ultLocation?.let{
            distancia = location.distanceTo(it)
        }
        classnotificacion.actualizarNotificacion("Ult. Act. ${fecha.getFechaActual()}",NOTIFICACION_ID)
        // Calling startForeground again with the same ID is how the visible notification text is
        // refreshed.
        startForeground(NOTIFICACION_ID, classnotificacion.getNotification())

        val jsonBody = JSONObject()
        try {

            jsonBody.put("latitud", location.latitude)
            jsonBody.put("app", "TrackingService")
            jsonBody.put("longitud", location.longitude)
            jsonBody.put("distancia", distancia)
            jsonBody.put("nivelbateria", bateria["nivel"].toString())
            jsonBody.put("timegps",fecha.getFechaActual())
            jsonBody.put("tiporeporte",tipo)
            jsonBody.put("versionapp", "5.0")
            val parser = JsonParser()
            // The org.json body is re-parsed into a Gson JsonObject because that is the type
            // postGps takes.
            val gsonObject = parser.parse(jsonBody.toString()) as JsonObject

            val call = classapi.getApiService().postGps(gsonObject,"gps",imei)

            SafeApiRequest.obtenerRespuesta(call, call.request().url.toString(),fecha.getFechaActual(), object :ApiCallback<ResponseJson> {

                override fun onSuccess(responseJson: ResponseJson) {
                    Log.v(TAG,"onResponse ${responseJson}")
                    variables.guardarValor("Conectado",true,"Conexion","Boolean")
                    // A response counts as accepted only when sStatus is "success"; any other
                    // status stores the body offline.
                    if(responseJson.sStatus == "success"){
                        variables.guardarValor("Sesion",true,"Conexion","Boolean")
                        classnotificacion.actualizarNotificacion("OK Envio Ult. Act. ${fecha.getFechaActual()}",NOTIFICACION_ID)
                        startForeground(NOTIFICACION_ID, classnotificacion.getNotification())
                    }else{
                        guardarRegistroOffline(jsonBody)
                    }
                }

                override fun onError(responseJson: ResponseJson) {
                    Log.v(TAG,"print ERROR: ${responseJson.statusMessage}")
                    variables.guardarValor("Conectado", false, "Conexion", "Boolean")
                    // A 401 message marks the session as lost and drops this report, while every
                    // other error stores it offline.
                    if (responseJson.statusMessage == StringsUtil.msj_Error_401) {
                        variables.guardarValor("Sesion", false, "Conexion", "Boolean")
                    }else{
                        guardarRegistroOffline(jsonBody)
                    }
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun guardarRegistroOffline(jsonBody: JSONObject) {
        Log.v(TAG,"guardarRegistroOffline")
        classnotificacion.actualizarNotificacion("Error Envio Ult. Act. ${fecha.getFechaActual()}",NOTIFICACION_ID)
        startForeground(NOTIFICACION_ID, classnotificacion.getNotification())

        variables.guardarValor("Conectado", false, "Conexion", "Boolean")
        val db = BDGPS(context)

        val dblogin = BDLogin(context)
        val Usuario = dblogin.ObtenerUsuario()
        // The body is saved with the current time, keyed by Usuario[5], only when
        // getValidarRegistroGPS returns false for that user and body.
        if(!db.getValidarRegistroGPS(Usuario[5],jsonBody.toString())){
            db.guardarRegistro(
                Usuario[5],
                fecha.getFechaActual(),
                jsonBody.toString())
        }
    }

    private inner class BroadCastReceiverGPSEstado : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // The hardware state arrives as a boolean under the same extra key that location
            // broadcasts use; a missing extra reads as false.
            val estado = intent.getBooleanExtra(gps.EXTRA_LOCATION, false)
            Log.v(TAG,"Estado Hardware:${estado}")
            if (!estado)
            {
                val intent= Intent(context, ActivityGPSInactivo::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // Assigning flags replaces the flag added just above, so the activity starts with
                // NEW_TASK and CLEAR_TOP. NEW_TASK is needed to start an activity from a service.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }

    private inner class BroadCastReceiverGPSUbicacion : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Battery info is refreshed on every fix, including fixes that do not lead to a
            // report.
            bateria = classbateria.obtenerInfoBateria()
            Log.v(TAG,"onReceive Localizacion")
            util.SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,"{${fecha.getFechaActual()}} : on Receive Location \n")
            val location = intent.getParcelableExtra<Location>(gps.EXTRA_LOCATION)
            location?.let {locacion->
                if(ultLocation != null){
                    distancia += ultLocation!!.distanceTo(locacion)
                    // The distance check comes first. For example, with a 100 m threshold, steps
                    // of 60 m and then 50 m bring the sum to 110 and send a distance report even
                    // if the timer has also finished.
                    if(distancia >= MIN_DISTANCIA_GPS){
                        distancia = 0f
                        isTiempoCumplido = false
                        // Cancelling and then starting again gives the timer a full MIN_TIEMPO_GPS
                        // period counted from this report.
                        countDownTimer.cancel()
                        countDownTimer.start()
                        generarReporte(locacion,gps.TIPO_REPORTE_DISTANCIA)
                    }else{
                        // A time report is sent only when the distance threshold was not reached
                        // and the timer has already run out.
                        if(isTiempoCumplido){
                            distancia = 0f
                            isTiempoCumplido = false
                            countDownTimer.cancel()
                            countDownTimer.start()
                            generarReporte(locacion,gps.TIPO_REPORTE_TIEMPO)
                        }
                    }
                    // Replaced only now, so a report measures its distance from the previous fix.
                    ultLocation = locacion

                }else{
                    ultLocation = locacion
                }
            }
        }
    }
}
