/*
 * Model side of the agenda feature: each request gets an RxJava Observable from ApiAdapter, runs
 * it on the io scheduler and delivers the outcome on the Android main thread to the presenter
 * given to the constructor. The status message of each ResponseJson selects the branch: "BAD" is
 * reported as an error carrying the server's mensaje, "OK" is unpacked from data, and an error
 * from the Observable is reported with a fixed message. State kept between calls is the presenter,
 * the context and a lazily created adapter used only by the post request.
 */
package com.veltetra.seif.controller.modulos.Agenda.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.Response.ResponseJson;
import com.veltetra.seif.controller.modulos.Agenda.Interfaces.InterfacesAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.PojoResponseAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.ResponseAgenda;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelAgenda implements InterfacesAgenda.InterfacesAgendaModel {

    private InterfacesAgenda.InterfacesAgendaPresenter interfacesAgendaPresenter;
    private Context context;
    /**
     * Created on the first postDataInspeccionAgendada call and reused afterwards, while the two
     * GET requests build a fresh adapter each time.
     */
    ApiAdapter api;

    public ModelAgenda(InterfacesAgenda.InterfacesAgendaPresenter interfacesAgendaPresenter, Context context) {
        this.interfacesAgendaPresenter = interfacesAgendaPresenter;
        this.context = context;
    }

    /**
     * Fetches agenda entries for a device and date and reports them through
     * responsegetDataInspeccionesAgendas using a single ResponseAgenda built here. A status other
     * than BAD or OK reaches the presenter with none of that object's setters called.
     */
    @Override
    public void getDataInspeccionesAgendas(String imei, String fecha) {
        ApiAdapter adapter = new ApiAdapter(context);
        // Declared outside the callback so the mapped entries outlive the lambda; this same list
        // is the one finally set on the result.
        final List<PojoResponseAgenda> listaResponseAgenda = new ArrayList<>();
        final ResponseAgenda responseAgenda = new ResponseAgenda();
        Observable<ResponseJson> responseBodyObservable;
        responseBodyObservable = adapter.getApiRestAgenda(imei,"agenda","ActivityAgendaReaccion",fecha);
        // subscribeOn moves the request off the main thread, and observeOn runs both callbacks on
        // the main thread, so the presenter can update the UI directly.
        responseBodyObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // onNext
                        responseJson ->{
                            JsonObject data = responseJson.getData();
                            if(responseJson.getStatusMessage().equals("BAD")){
                                // On BAD, data must carry a mensaje string; the list stays unset.
                                responseAgenda.setError(true);
                                responseAgenda.setMensaje(data.get("mensaje").getAsString());


                            }else if(responseJson.getStatusMessage().equals("OK")){
                                List<PojoResponseAgenda> pojoResponseAgenda = new ArrayList<>();
                                // getAsJsonArray returns null when agenda is absent, and in that
                                // case the presenter gets a result with no list set rather than an
                                // empty list.
                                JsonArray array = data.getAsJsonArray("agenda");
                                if(array!=null){
                                    for(int i=0;i<array.size();i++){
                                        JsonObject object = array.get(i).getAsJsonObject();
                                        // Server keys map to constructor slots by position:
                                        // idcliente fills entidad, idciudad fills ciudad,
                                        // numInspecciones is fixed to "0", and Direccion fills the
                                        // address. Each listed key must be present, because get
                                        // returns null for a missing key and getAsString would
                                        // then throw.
                                        PojoResponseAgenda agenda  = new PojoResponseAgenda(
                                                object.get("idAgenda").getAsString(),
                                                object.get("idPunto").getAsString(),
                                                object.get("dateInicio").getAsString(),
                                                object.get("horaInicio").getAsString(),
                                                object.get("dateFin").getAsString(),
                                                object.get("horaFin").getAsString(),
                                                object.get("idcliente").getAsString(),
                                                object.get("idciudad").getAsString(),
                                                "0",
                                                object.get("Direccion").getAsString()
                                        );
                                        listaResponseAgenda.add(agenda);
                                    }
                                    pojoResponseAgenda = listaResponseAgenda;
                                    responseAgenda.setPojoResponseAgenda(pojoResponseAgenda);
                                }
                            }

                                // Sits outside the status checks, so BAD, OK and any other status
                                // each produce one callback per response.
                                interfacesAgendaPresenter.responsegetDataInspeccionesAgendas(responseAgenda);

                        },

                        e -> {
                            // An error from the Observable reuses the same result object, marked
                            // as an error with a fixed no-connection message.
                            responseAgenda.setError(true);
                            responseAgenda.setMensaje("No es posible contactarse a internet");
                            interfacesAgendaPresenter.responsegetDataInspeccionesAgendas(responseAgenda);

                        }
                );


    }

    /**
     * Sends the observation for a scheduled inspection and reports back with the error flag, the
     * server's mensaje, the value of its inspeccioncancelada key as estado, and the returned
     * idAgenda.
     */
    @Override
    public void postDataInspeccionAgendada(String observacion, String idPunto, String idAgenda, String estado, String imei, String fecharegistro) {

        if (api == null) {
            api = new ApiAdapter(context);
        }
        Observable<ResponseJson> responseBodyObservable;
        // Built with org.json, then re-parsed from its string form into the Gson JsonObject that
        // postApiRest receives.
        final JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("imei", imei);
            jsonObject.put("app", "ActivityAgendaReaccion");
            // The accion value is the same string passed to postApiRest as the endpoint.
            jsonObject.put("accion", "inspeccioncancelada");
            jsonObject.put("fecharegistro", fecharegistro);
            jsonObject.put("observacion", observacion);
            jsonObject.put("idPunto", idPunto);
            jsonObject.put("idAgenda",idAgenda);
            jsonObject.put("estado", estado);

            JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonObject.toString());

            responseBodyObservable = api.postApiRest(gsonObject,"inspeccioncancelada");
            responseBodyObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseJson -> {
                        JsonObject data = responseJson.getData();
                        if (responseJson.getStatusMessage().equals("BAD")) {
                            // On both BAD and OK, data must contain mensaje, inspeccioncancelada
                            // and idAgenda, or getAsString fails on the null returned for a
                            // missing key.
                            interfacesAgendaPresenter.responseInspeccionAgendada(true, data.get("mensaje").getAsString(),data.get("inspeccioncancelada").getAsString(),data.get("idAgenda").getAsString() );

                        } else if (responseJson.getStatusMessage().equals("OK")) {
                            interfacesAgendaPresenter.responseInspeccionAgendada(false, data.get("mensaje").getAsString(),data.get("inspeccioncancelada").getAsString(),data.get("idAgenda").getAsString() );

                        }

                    }, e -> {
                        // On a failed call, estado and idAgenda come back as "0".
                        interfacesAgendaPresenter.responseInspeccionAgendada(true, "Error de respuesta Json", "0","0");
                    });
        } catch (JSONException e) {
            interfacesAgendaPresenter.responseInspeccionAgendada(false,"Error de Conexion a la red","0","0");

        }
    }

    /**
     * Asks the server whether a point can be inspected and reports error, continuar and mensaje.
     * continuar is read from the server only on OK, and is false on BAD or on failure.
     */
    @Override
    public void validarPuntoParaInspeccionar(String imei, String idPunto) {
        ApiAdapter adapter = new ApiAdapter(context);
        List<PojoResponseAgenda> listaResponsePuntos = new ArrayList<>();
        final ResponseAgenda responseAgenda = new ResponseAgenda();
        Observable<ResponseJson> responseBodyObservable;
        responseBodyObservable = adapter.getApiRestInspeccion(imei,"puntoInspeccion","ActivityAgenda",idPunto);
        responseBodyObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // onNext
                        responseJson -> {
                            JsonObject data = responseJson.getData();
                            if (responseJson.getStatusMessage().equals("BAD")) {
                                Log.v("BAD","BAD");
                                // BAD never allows continuing, whatever data contains.
                                interfacesAgendaPresenter.responseValidarPunto(true, false, data.get("mensaje").getAsString());
                            } else if (responseJson.getStatusMessage().equals("OK")) {
                                // On OK, data must hold a boolean continuar and a mensaje string.
                                interfacesAgendaPresenter.responseValidarPunto(false, data.get("continuar").getAsBoolean(), data.get("mensaje").getAsString());
                            }

                        },

                        e -> {
                            Log.v("BAD","ERROR");
                            interfacesAgendaPresenter.responseValidarPunto(true, false, "No es Posible Contactarse a Internet");

                        }
                );

    }
}
