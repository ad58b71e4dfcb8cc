/*
 * Loads the activity list, downloads dynamic form definitions and starts an activity through the
 * API, publishing results in LiveData and reporting outcomes to a NotificacionRepository. Each
 * request sets loader to true before SafeApiRequest.obtenerRespuesta and back to false in both its
 * success and error branches. dataList keeps one list instance that is cleared and refilled in
 * place. onValidarFormulario either goes straight to onIniciarActividad or first downloads and
 * stores the form, then returns control through onResponseDescargaFormulario.
 */
package com.veltetra.seif.controller.modulos.actividades.fragments

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.API.ApiCallback
import com.veltetra.seif.controller.API.SafeApiRequest
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDFormsDinamicos
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades
import com.veltetra.seif.controller.modulos.actividades.model.PojoFormularios
import com.veltetra.seif.controller.utilidades.JsonDinamico

class PorEjecutarRepository(
    private val api: ApiAdapter,
    private val bdVisitasOffiline: BDVisitasOffiline,
    private val bdFormsDinamicos: BDFormsDinamicos
) {

    /**
     * The list is mutated in place, so observers are notified only when value is reassigned.
     */
    var dataList = MutableLiveData(mutableListOf<PojoActividades>())
    val loader = MutableLiveData(false)


    fun conConsultarActividades(
        sImei: String,
        sFiltro: String,
        fecha: String,
        listener: NotificacionRepository,
        tipo: String
    ) {

        // Clearing in place does not notify observers. They see the change only when the success
        // branch reassigns the value, so on error the list is left empty without any notification.
        dataList.value!!.clear()
        loader.value = true

        val actividades = api.getActividades(sImei, sFiltro, "ActividadesActivity", tipo)

        SafeApiRequest.obtenerRespuesta(actividades, actividades.request().url.toString(), fecha, object : ApiCallback<ResponseJson> {
            override fun onSuccess(responseJson: ResponseJson) {

                loader.value = false

                val gson = Gson()
                // A TypeToken is needed because List's element type is erased at runtime, and Gson
                // needs it to build PojoActividades objects rather than generic maps.
                val type = object : TypeToken<List<PojoActividades>>() {}.type
                // asJsonArray throws IllegalStateException if data is not a JSON array.
                dataList.value!!.addAll(gson.fromJson(responseJson.data.asJsonArray, type))
                Log.v("DATA", dataList.value!!.size.toString())
                // Reassigning the same list is what triggers observers after the in-place addAll.
                // Setting value must happen on the main thread.
                dataList.value = dataList.value
                listener.mostrarMensaje(responseJson.statusMessage, false)
            }

            override fun onError(responseJson: ResponseJson) {
                loader.value = false
                listener.mostrarMensaje(responseJson.statusMessage, true)
            }

        })

    }

    /**
     * Checks the local store with the form id. If that check returns true, the activity starts at
     * once. Otherwise the form is downloaded and saved, and the listener decides what happens
     * next.
     */
    fun onValidarFormulario(sImei: String, item: PojoActividades, listener: NotificacionRepository, fecha: String) {

        if (bdFormsDinamicos.onValidarFormulario(item.idFormularioDinamico)) {
            onIniciarActividad(sImei, fecha, item, listener)
        } else {

            loader.value = true

            val formularioDinamico = api.getFormularioDinamico(sImei, "ActividadesActivity", item.idFormularioDinamico)

            SafeApiRequest.obtenerRespuesta(formularioDinamico, formularioDinamico.request().url.toString(), fecha, object : ApiCallback<ResponseJson> {
                override fun onError(responseJson: ResponseJson) {
                    loader.value = false
                    listener.onResponseDescargaFormulario(responseJson, item)
                }

                override fun onSuccess(responseJson: ResponseJson) {

                    loader.value = false

                    val gson = Gson()
                    val tipo = object : TypeToken<List<PojoFormularios>>() {}.type

                    val formularios: MutableList<PojoFormularios> = ArrayList()

                    formularios.addAll(gson.fromJson(responseJson.data.asJsonArray, tipo))


                    // Every downloaded form is written to the local store, one record at a time.
                    for (i in formularios) {
                        bdFormsDinamicos.AnadirRegistro(i)
                    }


                    Log.v("DATA", dataList.value!!.size.toString())

                    // The listener gets this same callback on success and on error, so it must
                    // read responseJson to tell the two apart.
                    listener.onResponseDescargaFormulario(responseJson, item)

                }
            })
        }
    }

    fun onIniciarActividad(sImei: String, fecha: String, item: PojoActividades, listener: NotificacionRepository) {

        // Builds the request body from the device id, an App tag, the date and the item's
        // idSolicitud.
        val dinamico = JsonDinamico()
        try {
            dinamico.agregar("Imei", sImei)
            dinamico.agregar("App", "FragmentPorConfirmar")
            dinamico.agregar("Fecha", fecha)
            dinamico.agregar("idSolicitud", item.idSolicitud)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        loader.value = true


        val call = api.putIniciarActividad(dinamico.getJson())

        SafeApiRequest.obtenerRespuesta(call, call.request().url.toString(), fecha, object : ApiCallback<ResponseJson> {
            override fun onSuccess(responseJson: ResponseJson) {
                loader.value = false
                // On success, the form id and request id go to the listener so it can open the
                // form.
                listener.irAFormulario(item.idFormularioDinamico, item.idSolicitud)
            }

            override fun onError(responseJson: ResponseJson) {
                loader.value = false
                listener.mostrarMensaje(responseJson.statusMessage, true)
            }
        })
    }

    interface NotificacionRepository {
        fun onResponseDescargaFormulario(responseJson: ResponseJson, item: PojoActividades)
        fun irAFormulario(idFormularioDinamico: Int, idSolicitud: Int)
        fun mostrarMensaje(statusMessage: String, error: Boolean)
    }


}
