/*
 * Carries out pre-inspection requests for a presenter: it checks a plate against the REST API,
 * posts the inspection record, and starts a background service to upload photos. Network calls run
 * on the io scheduler, and results come back on the main thread through the presenter's callbacks.
 * Both a BAD status and a stream error report error = true. Photo upload reports back as soon as
 * the service is started.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.Model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Interface.PreInspeccion;
import com.veltetra.seif.controller.servicios.ServiceFotos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreInspeccionModel implements PreInspeccion.Model {


    private PreInspeccion.Presenter presenter;
    ApiAdapter api;
    Context context;

    public PreInspeccionModel(PreInspeccion.Presenter presenter, Context context) {
        this.context = context;
        this.presenter = presenter;
        api = new ApiAdapter(context);
    }

    @Override
    public void postDataFotos(List<Uri> fileUri, String idUsuario, String idRegistro, String categoria) {
        ArrayList<String> dirs = new ArrayList<>();
        for (int i = 0; i < fileUri.size(); i++) {
            dirs.add(fileUri.get(i).toString());
        }
        Log.v("FOTO", dirs.toString());
        Intent msgIntent = new Intent(context, ServiceFotos.class);
        Bundle bundle = new Bundle();
        bundle.putString("idRegistro", idRegistro);
        bundle.putString("Formulario", categoria);
        bundle.putStringArrayList("fileUri", dirs);
        msgIntent.putExtras(bundle);
        context.startService(msgIntent);

        // Called right after startService, before the service has done any upload work, so the
        // empty message only signals that the upload was handed off.
        presenter.responsePostDataFotosView("");
    }


    @Override
    public void validarPlaca(String imei, String placa) {

        // On OK, marca and modelo are read from data.Vehiculo.Marca and data.Vehiculo.Modelo; on
        // BAD, the server's mensaje is returned with empty vehicle fields.
        api.getValidarPlacaApiRest(imei, "Vehiculo", "ActivityControlVehiculo", placa).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {

            JsonObject data = json.getData();
            // A status other than BAD or OK leads to no presenter call at all.
            if (json.getStatusMessage().equals("BAD")) {
                presenter.cargarPlaca(true, data.get("mensaje").getAsString(), "", "");
            } else if (
                    json.getStatusMessage().equals("OK")) {


                JsonObject jsonObject = data.get("Vehiculo").getAsJsonObject();
                String marca = jsonObject.get("Marca").getAsString();
                String modelo = jsonObject.get("Modelo").getAsString();

                presenter.cargarPlaca(false, data.get("mensaje").getAsString(), marca, modelo);
            }
        }, e -> {
            // Any stream error is reported with a fixed message and empty marca and modelo.
            presenter.cargarPlaca(true, "No Se ha podido validar", "", "");
            e.printStackTrace();


        });
    }


    @Override
    public void EnviarRegistro(String imei, String fechaRegistro, String placa, String marca, String modelo, String vigenciaSoat, String kilometraje, String coordinador, String observacion, JSONArray preguntas) {


        // The record is built with org.json, since the answers arrive as a JSONArray. It is then
        // re-parsed into a Gson JsonObject, the type postApiRest accepts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", imei);
            jsonObject.put("app", "ActivityControlVehiculo");
            jsonObject.put("accion", "preoperacional");
            jsonObject.put("fecharegistro", fechaRegistro);
            jsonObject.put("placa", placa);
            jsonObject.put("marca", marca);
            jsonObject.put("modelo", modelo);
            jsonObject.put("vigencia_soat", vigenciaSoat);
            jsonObject.put("kilometraje", kilometraje);
            jsonObject.put("coordinador", coordinador);
            jsonObject.put("observacion", observacion);
            jsonObject.put("partesMoto", preguntas);


            JsonParser jsonParser = new JsonParser();
            JsonObject gsonObject = (JsonObject) jsonParser.parse(jsonObject.toString());

            api.postApiRest(gsonObject, "pre-inspeccion").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {

                JsonObject data = json.getData();


                // As with the plate check, a status other than BAD or OK produces no callback.
                if (json.getStatusMessage().equals("BAD")) {
                    presenter.Respuesta(true, data.get("mensaje").getAsString());
                } else if (
                        json.getStatusMessage().equals("OK")) {

                    presenter.Respuesta(false, data.get("mensaje").getAsString());
                }

            }, e -> {
                presenter.Respuesta(true, "Error de respuesta Json");
            });
        } catch (JSONException e) {

            // A JSONException while building the record is reported through the same error path as
            // a failed request, and no request is sent.
            presenter.Respuesta(true, "Error de Conexion a la red");

        }
    }


}
