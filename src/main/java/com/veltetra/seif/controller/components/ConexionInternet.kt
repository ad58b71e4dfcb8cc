/*
 * Checks reachability in two stages: the active network is read synchronously, and only when one
 * is connected does a background thread try the stored server address. Both outcomes are posted
 * through a main-looper handler, so the callback never runs on the worker thread.
 */
package com.veltetra.seif.controller.components

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Answers on the main thread whether the network reaches out: there is an active connection and
 * the configured server (Preferences Configuracion/ServerResponse) gives any HTTP reply.
 */
class ConexionInternet(private val context: Context) {

    interface ConexionCallBack<T> {
        fun onResponse(response: T)
    }

    fun onValidarConexion(callBack: ConexionCallBack<Boolean>) {
        val handler = Handler(Looper.getMainLooper())
        val red = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (red == null || !red.isConnected) {
            handler.post { callBack.onResponse(false) }
            return
        }
        // When the key was never stored servidor is null, URL throws, and the catch reports false.
        val servidor = Preferences(context).obtenerValor("ServerResponse", "Configuracion", "String")?.toString()
        Thread {
            val alcanzado = try {
                val conexion = URL(servidor).openConnection() as HttpURLConnection
                conexion.connectTimeout = 5000
                conexion.readTimeout = 5000
                // Reading the response code makes the request; any status, an error code included,
                // counts as reached. Connect and read each wait at most 5 seconds.
                conexion.responseCode
                conexion.disconnect()
                true
            } catch (e: Exception) {
                false
            }
            handler.post { callBack.onResponse(alcanzado) }
        }.start()
    }
}
