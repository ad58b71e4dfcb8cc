/*
 * Loads the pending activity list and posts an answer for one activity. Each request goes through
 * SafeApiRequest.obtenerRespuesta, and each outcome is reported to a NotificacionRepository
 * listener. The view model exposes these same two LiveData instances, so whatever the repository
 * writes is what the screen observes. Each request sets loader true before it starts, and both
 * callbacks set it back to false.
 */
package com.veltetra.seif.controller.modulos.actividades.fragments

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.API.ApiCallback
import com.veltetra.seif.controller.API.SafeApiRequest
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades

import kotlinx.coroutines.CoroutineScope

class PorConfirmarRepository(private val api: ApiAdapter, private val bdVisitasOffiline: BDVisitasOffiline) {

    var dataList = MutableLiveData<MutableList<PojoActividades>>(arrayListOf())
    val loader: MutableLiveData<Boolean> = MutableLiveData(false)

    fun conConsultarActividades(sImei: String, sFiltro:String, fecha: String, listener: NotificacionRepository,tipo:String) {
        // The list is cleared in place without setting a value, so observers are not told until a
        // success reassigns it; after an error the list simply stays empty.
        dataList.value!!.clear()
        loader.value = true
        val call = api.getActividades(sImei,sFiltro,"ActividadesActivity",tipo )

        SafeApiRequest.obtenerRespuesta(call, "${call.request().url}",fecha, object :
            ApiCallback<ResponseJson> {
            override fun onSuccess(responseJson: ResponseJson) {
                loader.value = false
                val gson = Gson()
                val type = object : TypeToken<List<PojoActividades>>() {}.type
                // Parses the data field as a JSON array of PojoActividades and appends the result;
                // a data field that is not an array makes asJsonArray throw.
                dataList.value!!.addAll(gson.fromJson(responseJson.data.asJsonArray,type))
                Log.v("DATA",dataList.value!!.size.toString())
                // Reassigns the same instance because LiveData notifies observers on every set,
                // even when the reference is unchanged.
                dataList.value = dataList.value
                listener.mostrarMensaje(responseJson.statusMessage,false)
            }

            override fun onError(responseJson: ResponseJson) {
                loader.value = false
                listener.mostrarMensaje(responseJson.statusMessage,true)
            }
        })
    }

    fun conNotificarRespuesta(jsonBody: JsonObject, fecha: String, listener: NotificacionRepository,viewModelScope: CoroutineScope) {
        val call = api.postActividadRespuesta(jsonBody)
        loader.value = true
        SafeApiRequest.obtenerRespuesta(call, "${call.request().url}",fecha, object : ApiCallback<ResponseJson> {
            override fun onSuccess(responseJson: ResponseJson) {
                loader.value = false
                listener.onResponseNotificar(responseJson.statusMessage,false)
            }

            override fun onError(responseJson: ResponseJson) {
                loader.value = false
                listener.onResponseNotificar(responseJson.statusMessage,true)
            }
        })
    }

    /**
     * mostrarMensaje reports the list download and onResponseNotificar reports the answer post;
     * error is false from onSuccess and true from onError.
     */
    interface NotificacionRepository{
        fun mostrarMensaje(statusMessage: String,error:Boolean)
        fun onResponseNotificar(statusMessage: String,error:Boolean)
    }

}
