/*
 * Sends a filled-in dynamic form to the server and hands its photos to a background service,
 * reporting each outcome to the presenter. insertFormulario builds a JSON body with the device id,
 * answers, form and request ids, coordinates and a timestamp, then posts it through
 * SafeApiRequest. When the server replies with an error status or the call fails, the same body is
 * saved in the offline visits store under the current user before the presenter is told.
 * postDataFotos starts the photo service and returns without waiting for it.
 */
package com.veltetra.seif.controller.modulos.forms.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.ApiCallback;
import com.veltetra.seif.controller.API.SafeApiRequest;
import com.veltetra.seif.controller.API.responsev2.ResponseJson;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.modulos.forms.Interface.Formulario;
import com.veltetra.seif.controller.servicios.ServiceFotos;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FormularioModel implements Formulario.Model {
    private Formulario.Presenter presenter;
    ApiAdapter api;
    /**
     * Used to open the login and offline stores inside the callbacks and to start the photo
     * service.
     */
    Context context;
    GetFecha fechaA = new GetFecha();

    public FormularioModel(Formulario.Presenter presenter, Context context) {
        this.presenter = presenter;
        api = new ApiAdapter(context);
        this.context = context;
    }

    @Override
    public void insertFormulario(String Imei, JSONArray proyecto, double latitud, double longitud,
                                 int idFormulario, int idSolicitud) {
        // Each call keeps its own body, so the callbacks of a request store that request's body
        // offline, even when insertFormulario runs again before the first answer arrives.
        JSONObject jsonBody = new JSONObject();

        // If put rejects a value, such as a NaN latitude, control ends in the catch: nothing is
        // sent and the presenter is not told.
        try {
            jsonBody.put("Imei", Imei);
            jsonBody.put("App", "ActivityFormulario");
            jsonBody.put("Proyecto", proyecto);
            jsonBody.put("idFormulario", idFormulario);
            jsonBody.put("idSolicitud", idSolicitud);
            jsonBody.put("Latitud", latitud);
            jsonBody.put("Longitud", longitud);
            jsonBody.put("Fecha", fechaA.getFechaActual());

            // The API method takes a Gson JsonObject, so the org.json body is serialised and
            // parsed again into that type.
            String Json = jsonBody.toString();
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(Json);
            Call<ResponseJson> call = api.getApiService().postFormDinamico(jsonObject, "dinamicos", Imei);

            SafeApiRequest.INSTANCE.obtenerRespuesta(call, call.request().url().toString(), fechaA.getFechaActual(), new ApiCallback<ResponseJson>() {
                @Override
                public void onSuccess(ResponseJson data) {
                    Log.v("LOGOUT", "onSuccess");
                    // Status "error" takes the offline path just like a failed call, while a
                    // status other than "error" or "success" reaches no presenter call.
                    if (data.getSStatus().equals("error")) {
                        BDVisitasOffiline bdVisitasOffiline = new BDVisitasOffiline(context);
                        BDLogin bdLogin = new BDLogin(context);
                        String[] DataUsuario = bdLogin.ObtenerUsuario();
                        // Read when the answer arrives, so this timestamp can differ from the
                        // Fecha already inside the body.
                        String fecha = fechaA.getFechaActual();
                        bdVisitasOffiline.addVisitaOffline(DataUsuario[5], "Formularios", fecha, jsonBody.toString());
                        // The first argument is true whenever the body went to offline storage and
                        // false only on a success status.
                        presenter.VerRespuesta(true, data.getStatusMessage(), StringConfig.RegistroSinimagen);
                    } else if (data.getSStatus().equals("success")) {
                        presenter.VerRespuesta(false, data.getStatusMessage(), StringConfig.RegistroSinimagen);
                    }
                }

                @Override
                public void onError(ResponseJson mensaje) {
                    BDVisitasOffiline bdVisitasOffiline = new BDVisitasOffiline(context);
                    BDLogin bdLogin = new BDLogin(context);
                    String[] DataUsuario = bdLogin.ObtenerUsuario();
                    String fecha = fechaA.getFechaActual();
                    bdVisitasOffiline.addVisitaOffline(DataUsuario[5], "Formularios", fecha, jsonBody.toString());

                    presenter.VerRespuesta(true, mensaje.getStatusMessage(), StringConfig.RegistroSinimagen);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void postDataFotos(List<Uri> uri, String idRegistro, String nombreFormulario) {
        // Bundle extras take strings, so each Uri is stored in string form; an empty list still
        // starts the service.
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < uri.size(); i++) {
            uris.add(uri.get(i).toString());
        }

        Log.v("FOTO", uris.toString());
        Intent intentFotos = new Intent(context, ServiceFotos.class);
        Bundle extras = new Bundle();
        extras.putString("idRegistro", idRegistro);
        extras.putString("Formulario", nombreFormulario);
        extras.putStringArrayList("fileUri", uris);
        intentFotos.putExtras(extras);
        context.startService(intentFotos);

        // Called straight after the service starts, so it marks the hand-off, not a finished
        // upload.
        presenter.responsePostDataFoto("");
    }
}
