/*
 * Exposes the repository's LiveData to the UI and passes user actions on to it. Every call uses
 * the device's ANDROID_ID as sImei and the current date from GetFecha. initListener must run
 * first: it stores the listener and starts the first download.
 */
package com.veltetra.seif.controller.modulos.actividades.fragments

import android.app.Application
import android.provider.Settings

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades
import com.veltetra.seif.controller.utilidades.GetFecha

class PorEjecutarViewModel(application: Application, val repo: PorEjecutarRepository) : AndroidViewModel(application) {

    lateinit var listener: PorEjecutarRepository.NotificacionRepository
    /**
     * The getters return the repository's own LiveData, so the UI observes the instances the
     * repository updates.
     */
    val dataList get() = repo.dataList
    val loader get() = repo.loader
    val vData = MutableLiveData(true)
    var fecha = GetFecha()
    /**
     * ANDROID_ID is read once, when the ViewModel is built.
     */
    val sImei: MutableLiveData<String> = MutableLiveData(Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID))
    val sTipo: MutableLiveData<String> = MutableLiveData("")

    companion object {
        val TIPO_C: String = "PorConfirmar"
        val TIPO_E: String = "PorEjecutar"
    }

    /**
     * Must run before any other call: listener is lateinit, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun initListener(listener: PorEjecutarRepository.NotificacionRepository) {
        this.listener = listener
        onDescargarInfo()
    }

    fun onDescargarInfo() {
        // Sends an empty filter and date. The !! throws if sImei or sTipo has been set to null.
        repo.conConsultarActividades(sImei.value!!, "", "", listener, sTipo.value!!)
    }

    fun onValidarFormulario(item: PojoActividades){
        // The date is read fresh on each call rather than fixed at construction.
        repo.onValidarFormulario(sImei.value!!, item, listener, fecha.getFechaActual())
    }

    fun onIniciarFormulario(item: PojoActividades){
        repo.onIniciarActividad(sImei.value!!, fecha.getFechaActual(), item, listener)
    }

}
