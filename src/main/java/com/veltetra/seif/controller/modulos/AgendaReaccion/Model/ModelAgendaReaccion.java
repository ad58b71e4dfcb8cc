/*
 * Sends an alarm to the server when a reaction is reported away from its point. enviarAlarma
 * builds a JSON body from the coordinates, device id and point id, and converts it to a Gson tree.
 * It posts that tree through ApiAdapter under "Alarma". The presenter passed to the constructor is
 * the only channel back, and only a failed request reaches it.
 */
package com.veltetra.seif.controller.modulos.AgendaReaccion.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.modulos.AgendaReaccion.Interfaces.InterfacesAgendaReaccion;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model side of the agenda screen; it keeps the presenter and Context that it is built with and
 * reuses them on every call.
 */
public class ModelAgendaReaccion implements InterfacesAgendaReaccion.InterfacesAgendaModel {

    private InterfacesAgendaReaccion.InterfacesAgendaPresenter interfacesAgendaPresenter;
    private Context context;
    ApiAdapter api;


    public ModelAgendaReaccion(InterfacesAgendaReaccion.InterfacesAgendaPresenter interfacesAgendaPresenter, Context ctx){
        this.interfacesAgendaPresenter = interfacesAgendaPresenter;
        this.context = ctx;
    }


    @Override
    public void enviarAlarma(String latitud, String longitud, String imei, String idPunto) {
        Log.v("LoginMODEL", "loguearUsuario");
        // A fresh adapter is built from the stored Context on each call, so a context that is no
        // longer valid shows up here.
        ApiAdapter adapter = new ApiAdapter(context);

        // The keys and fixed values ("app", "accion", "Tipo") make up the request body; changing
        // their spelling changes what the server receives.
        JSONObject json = new JSONObject();
        try {
            json.put("imei", imei);
            json.put("app", "ActivityAgendaReaccion");
            json.put("accion", "Alarma");
            json.put("Latitud", latitud);
            json.put("Longitud", longitud);
            json.put("idPunto", idPunto);
            json.put("Tipo", "AlarmaFueraPunto");


            // The body is built with org.json and then reparsed into a Gson JsonObject because
            // postApiRest takes the Gson type.
            JsonObject jsonInfo =  (JsonObject) new JsonParser().parse(json.toString());

            // The request runs on the io scheduler and its result arrives on the main thread.
            // Only a failed request is passed on to the presenter.
            adapter.postApiRest( jsonInfo, "Alarma")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                    }, error -> {
                        // The presenter gets the shared connection-error text, which it forwards
                        // to the view as a snackbar.
                        interfacesAgendaPresenter.responseEnviarAlarma(StringConfig.errorConexion);
                    });

        } catch (JSONException e) {
        }

    }

}
