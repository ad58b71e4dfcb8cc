/*
 * Connects the screen to PorConfirmarRepository by passing through the repository's LiveData,
 * identifying the device by its ANDROID_ID, and turning user actions into repository calls. The
 * screen must call initListener first, which stores the listener and starts the first download.
 * After that, onNotificarRespuesta sends an answer for one item.
 */
package com.veltetra.seif.controller.modulos.actividades.fragments

import android.app.Application
import android.provider.Settings

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarRepository.NotificacionRepository
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades
import com.veltetra.seif.controller.utilidades.GetFecha
import com.veltetra.seif.controller.utilidades.JsonDinamico

class PorConfirmarViewModel(application: Application, val repo: PorConfirmarRepository) : AndroidViewModel(application) {

    var fecha: GetFecha = GetFecha()
    val sTipo = MutableLiveData<String>("")
    val vData = MutableLiveData<Boolean>(true)
    val sImei = MutableLiveData(Settings.Secure.getString(application.contentResolver,Settings.Secure.ANDROID_ID))

    /**
     * initListener must run before onDescargarInfo or onNotificarRespuesta, or reading listener
     * throws.
     */
    lateinit var listener: NotificacionRepository

    /**
     * Returns the repository's own LiveData, so the view and the repository share one object.
     */
    val dataList: MutableLiveData<MutableList<PojoActividades>>
        get() = repo.dataList
    val loader:MutableLiveData<Boolean>
        get() = repo.loader

    fun initListener(listener:NotificacionRepository){
        this.listener = listener
        onDescargarInfo()
    }

    fun onDescargarInfo(){
        // Sends an empty filter and date, along with whatever sTipo holds, which is empty unless
        // it was set beforehand.
        repo.conConsultarActividades(sImei.value!!,"",fecha = "",listener,sTipo.value!!)
    }

    fun onNotificarRespuesta(item: PojoActividades, respuesta:Boolean){
        val jsonDinamico = JsonDinamico()
        // An exception while building the body, such as one from a null sImei, is printed and
        // swallowed, so nothing is sent and the listener hears nothing.
        try{
            // Agrega datos al JSON
            jsonDinamico.agregar("Imei",sImei.value!!)
            jsonDinamico.agregar("App","FragmentPorConfirmar")
            jsonDinamico.agregar("Fecha",fecha.getFechaActual())
            jsonDinamico.agregar("idSolicitud",item.idSolicitud)
            jsonDinamico.agregar("Respuesta",respuesta)
            repo.conNotificarRespuesta(jsonDinamico.getJson(),fecha.getFechaActual(),listener, viewModelScope)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    companion object{
        val TIPO_C:String = "PorConfirmar"
        val TIPO_E:String = "PorEjecutar"
    }

}
