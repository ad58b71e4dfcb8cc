/*
 * Sends a profile update for one device to the server and reports the result to the presenter. The
 * form values are first built as an org.json object, then re-parsed into a Gson JsonObject for
 * ApiAdapter.postApiRest. The call runs on the IO scheduler and its callbacks run on the Android
 * main thread. The server status picks the error flag, and the server's "mensaje" text is passed
 * on unchanged.
 */
package com.veltetra.seif.controller.Perfil.Model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.Response.ResponseJson;
import com.veltetra.seif.controller.Perfil.Interface.Perfil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PerfilModel implements Perfil.Model {

    private Perfil.Presenter presenter;

    ApiAdapter api;

    public PerfilModel(Perfil.Presenter presenter, Context context) {
        this.presenter = presenter;
        api = new ApiAdapter(context);
    }

    @Override
    public void ActualizarPerfil(String imei, String nombreComleto, String emailUsuario, String password, String imagenUsuario) {

        JSONObject params = new JSONObject();
        try {

            params.put("imei", imei);
            params.put("app", "ActivityPerfil");
            params.put("accion", "perfil");
            params.put("Nombre", nombreComleto);
            params.put("Email", emailUsuario);
            // An empty password leaves the "Password" key out of the request.
            if (!password.equals("")) {
                params.put("Password", password);
            }
            params.put("imagenUsuario", imagenUsuario);

            String jsonString = params.toString();
            // The object is re-parsed from its string form because postApiRest takes a Gson
            // JsonObject, not an org.json one.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonString);

            Observable<ResponseJson> activationResponse = api.postApiRest(jsonObject, "perfil")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            activationResponse.subscribe(fuente -> {
                JsonObject jsonObject1 = fuente.getData();

                // "BAD" reports an error and "OK" a success, both with the server's "mensaje". Any
                // other status calls nothing, so the view gets no answer.
                if (fuente.getStatusMessage().equals("BAD")) {
                    presenter.VerRespuesta(true, jsonObject1.get("mensaje").getAsString());

                } else if (fuente.getStatusMessage().equals("OK")) {
                    presenter.VerRespuesta(false, jsonObject1.get("mensaje").getAsString());

                }

            }, error -> {

                // Any failure of the request stream is reported as an error with this fixed text.
                presenter.VerRespuesta(true, "Error de Conexion a Internet");
            });
        } catch (JSONException e) {
            presenter.VerRespuesta(false, "Error de Conexion a la red");
        }

    }

}
