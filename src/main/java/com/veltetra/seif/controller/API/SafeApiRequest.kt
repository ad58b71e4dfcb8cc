/*
 * Runs a Retrofit call asynchronously and turns each outcome into a ResponseJson for an
 * ApiCallback. A successful response passes its body straight to onSuccess. HTTP errors and
 * transport failures are logged through Utilidad with the caller's date and URL, then mapped to a
 * user-facing message and sent to onError with an empty JsonArray.
 */
package com.veltetra.seif.controller.API

import com.google.gson.JsonArray
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.utilidades.StringsUtil
import com.veltetra.seif.controller.utilidades.Utilidad
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SafeApiRequest {
    fun obtenerRespuesta(call: Call<ResponseJson>, url: String, fecha: String, callback: ApiCallback<ResponseJson>){
        call.enqueue(object  : Callback<ResponseJson> {
            override fun onResponse(
                call: Call<ResponseJson>,
                response: Response<ResponseJson>
            ) {
                if(response.isSuccessful){
                    callback.onSuccess(response.body()!!)
                }else{
                    var msjError = response.message()

                    // Only 404, 502 and 401 get a fixed message; any other code keeps the server's
                    // reason phrase.
                    if(response.code() == 404)
                        msjError = StringsUtil.msj_Error_404
                    else if(response.code() == 502)
                        msjError = StringsUtil.msj_Error_502
                    else if(response.code() == 401)
                        msjError = StringsUtil.msj_Error_401

                    // Each value appears inside literal braces, because the dollar sign sits
                    // inside them.
                    val txtLog = "{$fecha} : {$url} : // {$msjError} \n"

                    Utilidad().SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR, txtLog)

                    callback.onError(ResponseJson(response.code(),msjError, "error", JsonArray()))
                }
            }

            override fun onFailure(call: Call<ResponseJson>, t: Throwable) {

                var msjError : String
                val txtLog = "{$fecha} : {$url} : // {$t} \n"
                Utilidad().SobrescribirArchivo(Utilidad.Strins.DIR_APP,Utilidad.Strins.FILE_ERROR,txtLog)

                // This is the default message for transport failures; a timeout is recognized only
                // by the throwable's text.
                msjError = StringsUtil.msj_Error_Conexion

                if(t.toString().contains("SocketTimeoutException")){
                    msjError = StringsUtil.msj_TimeOut
                }

                // No HTTP response exists here, so a fixed code 500 is reported.
                callback.onError(ResponseJson(500,msjError, "error", JsonArray()))
            }
        })
    }
}
