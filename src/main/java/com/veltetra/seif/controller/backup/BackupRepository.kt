/*
 * Sends photo-backup requests to the server for a view model and reports each reply through a
 * NotificacionRepository listener. Registering a backup and validating one both set the shared
 * loader flag to true before the request, then set it back to false in the supplied coroutine
 * scope when either callback fires. If registration fails, its JSON body is saved as an offline
 * visit. Single photo uploads leave the loader alone and report only the file name and whether the
 * upload failed.
 */
package com.veltetra.seif.controller.backup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.API.ApiCallback
import com.veltetra.seif.controller.API.Model.EntidadLogin
import com.veltetra.seif.controller.API.SafeApiRequest
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDFotosOffline
import com.veltetra.seif.controller.APP.Data.BDLogin
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo
import com.veltetra.seif.controller.utilidades.GetFecha
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BackupRepository(
    val daoLogin: BDLogin,
    val daoFotosOffline: BDFotosOffline,
    val daoVisitasOffline: BDVisitasOffiline) {

    var idOffline : Long = 0
    /**
     * Starts false and stays true while a registration or validation request is in flight; photo
     * uploads never change it.
     */
    val loader = MutableLiveData<Boolean>(false)

    fun obtenerUsuario(): EntidadLogin {
        return daoLogin.ObtenerUsuarioLogin()
    }

    fun onValidarArchivoOffline(sNombreArchivo:String) : List<FotosPendietesPojo>{
        return daoFotosOffline.obtenerFotos(sNombreArchivo)
    }
    fun conRegistro(jsonBody: JsonObject,
                    fecha: String,
                    app: NotificacionRepository,
                    viewModelScope: CoroutineScope,
                    context: Context,
                    sApp: String,
                    sImei: String,
                    sSubdominio: String)
    {
        // This is a direct LiveData write, so callers must invoke this method on the main thread.
        loader.value = true
        val call = ApiAdapter(context).getApiService().postBackupFotos(jsonBody,sImei,sApp,sSubdominio)
        SafeApiRequest.obtenerRespuesta(call, call.request().url.toString(),fecha, object :
            ApiCallback<ResponseJson>
        {
            override fun onSuccess(responseJson: ResponseJson) {
                // The reset is launched in the caller's scope, not written from the callback, so
                // that scope must dispatch to the main thread.
                viewModelScope.launch {
                    loader.value = false
                }
                app.onResponse(responseJson)
            }

            override fun onError(responseJson: ResponseJson) {
                // Keep the request as an offline visit so it can be sent later
                val fecha = GetFecha();
                // Element 5 of the stored user data becomes the visit's first field, so the list
                // needs at least six entries.
                val datosLogin = daoLogin.ObtenerUsuario();
                daoVisitasOffline.addVisitaOffline(datosLogin[5], "BackupFotos",
                    fecha.getFechaActual(), jsonBody.toString())
                viewModelScope.launch {
                    loader.value = false
                }
                // Failures also go to onResponse, so the listener has to inspect the response to
                // tell success from failure.
                app.onResponse(responseJson)
            }
        })
    }

    fun conConsultar(jsonBody: JsonObject,
                    fecha: String,
                    app: NotificacionRepository,
                     viewModelScope: CoroutineScope,
                     context: Context,
                     sApp: String,
                     sImei: String,
                     sSubdominio: String)
    {
        loader.value = true
        val call = ApiAdapter(context).getApiService().getBackupFotosValidacion(jsonBody,sImei,sApp,sSubdominio)
        SafeApiRequest.obtenerRespuesta(call, call.request().url.toString(),fecha, object :
            ApiCallback<ResponseJson>
        {
            override fun onSuccess(responseJson: ResponseJson) {
                viewModelScope.launch {
                    loader.value = false
                }
                app.onResponseValidacion(responseJson)
            }

            override fun onError(responseJson: ResponseJson) {
                viewModelScope.launch {
                    loader.value = false
                }
                // Success and error both reach onResponseValidacion, and no offline copy is kept
                // for a failed validation.
                app.onResponseValidacion(responseJson)
            }
        })
    }

    fun conSubirFoto(fileToUpload: MultipartBody.Part, filename: RequestBody, context: Context,
                     fecha: String, sSubdominio: String, sNombreArchivo: String,
                     listener: NotificacionRepository) {
        // The third argument is always "foto", and no loader update happens for uploads.
        val call = ApiAdapter(context).getApiService().postFoto(fileToUpload, filename, "foto")

        SafeApiRequest.obtenerRespuesta(call, call.request().url.toString(),fecha, object :
            ApiCallback<ResponseJson>
        {
            override fun onSuccess(res: ResponseJson) {
                // The flag is true only on error: a good upload of "a.jpg" reports ("a.jpg",
                // false), and a failed one reports ("a.jpg", true).
                listener.onResponseFoto(responseArchivo(sNombreArchivo, false))
            }

            override fun onError(responseJson: ResponseJson) {
                listener.onResponseFoto(responseArchivo(sNombreArchivo, true))
            }
        })
    }


    /**
     * Has one callback for each request type, so a single listener can serve all three calls.
     */
    interface NotificacionRepository{
        fun onResponse(responseJson: ResponseJson)
        fun onResponseValidacion(responseJson: ResponseJson)
        fun onResponseFoto(response: responseArchivo)
    }

    /**
     * sNombre echoes the file name given to conSubirFoto, and bRespuesta is true when that upload
     * failed.
     */
    data class responseArchivo(val sNombre : String, val bRespuesta : Boolean)
}
