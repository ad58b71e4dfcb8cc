/*
 * Holds the data of one activity request for the bound notification layout and turns the user's
 * taps into a reply. The activity fills the LiveData fields from its Intent and calls
 * initListener, and the layout calls the click handlers. Confirm and reject build the same JSON,
 * differing only in Respuesta, and pass it to the repository. The repository's loader LiveData is
 * exposed here so the activity can observe it.
 */
package com.veltetra.seif.controller.modulos.actividades.view

import android.app.Application
import android.provider.Settings
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veltetra.seif.controller.utilidades.GetFecha
import com.veltetra.seif.controller.utilidades.JsonDinamico

class NotificacionActividadViewModel(application: Application, val repo: NotificacionActividadRepository) : AndroidViewModel(application) {
    val idSolicitud = MutableLiveData(0 )
    val sSede = MutableLiveData("")
    val sDireccion = MutableLiveData("")
    val sFecha = MutableLiveData("")
    val sActividad = MutableLiveData("")
    lateinit var listener: NotificacionActividadRepository.NotificacionRepository
    var fecha = GetFecha()
    /**
     * Read once from Settings.Secure.ANDROID_ID when the view model is created, and sent as Imei
     * in every reply.
     */
    val sImei = MutableLiveData(
        Settings.Secure.getString(
            application.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    )
    /**
     * This is the repository's own loader object, so values set there reach observers of this
     * field.
     */
    val loader = repo.loader

    /**
     * Must be called before any click handler runs, because listener is lateinit and reading it
     * earlier throws.
     */
    fun initListener(listener: NotificacionActividadRepository.NotificacionRepository) {
        this.listener = listener
    }

    /**
     * Sends Respuesta true. Any exception while building or sending the JSON, for example a null
     * sImei, is caught and only printed, so no toast appears and the screen stays open.
     */
    fun onClickConfirmar(view: View) {
        val json = JsonDinamico()
        try {
            json.agregar("Imei", sImei.value!!)
            json.agregar("App", "ActivityNotificacionActividad")
            json.agregar("Fecha", fecha.getFechaActual())
            json.agregar("idSolicitud", idSolicitud.value!!)
            json.agregar("Respuesta", true)
            val jsonObject = json.getJson()
            repo.conNotificarRespuesta(jsonObject, fecha.getFechaActual(), listener, viewModelScope)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as onClickConfirmar, but Respuesta is false.
     */
    fun onClickRechazar(view: View) {
        val json = JsonDinamico()
        try {
            json.agregar("Imei", sImei.value!!)
            json.agregar("App", "ActivityNotificacionActividad")
            json.agregar("Fecha", fecha.getFechaActual())
            json.agregar("idSolicitud", idSolicitud.value!!)
            json.agregar("Respuesta", false)
            val jsonObject = json.getJson()
            repo.conNotificarRespuesta(jsonObject, fecha.getFechaActual(), listener, viewModelScope)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only passes the tap to the activity, which opens the activity list; no reply is sent.
     */
    fun onClickVisualizar(view: View) {
        listener.onClickVisualizar()
    }
}
