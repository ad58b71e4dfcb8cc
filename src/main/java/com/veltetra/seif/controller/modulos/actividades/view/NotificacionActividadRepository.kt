/*
 * Sends the user's answer to an activity request through ApiAdapter and reports the result to a
 * NotificacionRepository listener. conNotificarRespuesta sets loader to true before the call and
 * back to false in both the error and the success callback. As a result the shared loader
 * LiveData, which the view model exposes and the activity observes, is true only while a reply is
 * pending.
 */
package com.veltetra.seif.controller.modulos.actividades.view

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.API.ApiCallback
import com.veltetra.seif.controller.API.SafeApiRequest
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades

import kotlinx.coroutines.CoroutineScope

class NotificacionActividadRepository(
    private val api: ApiAdapter,
    private val bdVisitasOffiline: BDVisitasOffiline
) {

    /**
     * Implemented by the screen; onResponseNotificar gets the server's statusMessage, with error
     * true on failure and false on success.
     */
    interface NotificacionRepository {
        fun onResponseNotificar(statusMessage: String, error: Boolean)
        fun onClickVisualizar()
    }

    var dataList = MutableLiveData<List<PojoActividades>>(arrayListOf())
    val loader = MutableLiveData<Boolean>(false)


    fun conNotificarRespuesta(
        jsonBody: JsonObject,
        fecha: String,
        listener: NotificacionRepository,
        viewModelScope: CoroutineScope
    ) {
        val call = api.postActividadRespuesta(jsonBody)
        val llamada = call.request()
        loader.value = true
        // The request URL and fecha are passed to SafeApiRequest along with the call itself.
        val path = llamada.url.toString()
        SafeApiRequest.obtenerRespuesta(call, path, fecha, object : ApiCallback<ResponseJson> {
            override fun onError(respuesta: ResponseJson) {
                loader.value = false
                listener.onResponseNotificar(respuesta.statusMessage, true)
            }

            override fun onSuccess(respuesta: ResponseJson) {
                loader.value = false
                listener.onResponseNotificar(respuesta.statusMessage, false)
            }
        })
    }


}
