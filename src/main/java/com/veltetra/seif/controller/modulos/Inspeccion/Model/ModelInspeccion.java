/*
 * Sends a completed inspection to the server and hands its photos to a background service.
 * postDataInspeccion packs the form values into one JSON body, converts it to a Gson object and
 * posts it through ApiAdapter. The reply, or the failure, is reported through the presenter
 * callback given to the constructor. When the post fails or the body cannot be built, the same
 * JSON text is stored as an offline visit, and the presenter receives the stored visit's id
 * instead. postDataFotos does not depend on the post: it only starts ServiceFotos with the photo
 * URIs and tells the presenter at once.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.modulos.Inspeccion.Interfaces.InterfacesCajeroInspeccion;
import com.veltetra.seif.controller.servicios.ServiceFotos;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelInspeccion implements InterfacesCajeroInspeccion.InterfacesInspecionModel {

    /**
     * Receives every result. For the network path the callbacks run on the main thread; for the
     * catch path and for photos they run on the calling thread.
     */
    private InterfacesCajeroInspeccion.InterfacesInspecionPresenter interfacesInspecionPresenter;
    Context context;
    ApiAdapter api;

    public ModelInspeccion(InterfacesCajeroInspeccion.InterfacesInspecionPresenter interfacesInspecionPresenter, Context context){

        this.interfacesInspecionPresenter=interfacesInspecionPresenter;
        // ApiAdapter is built from the same context kept here, which the offline path also needs
        // to open its databases.
        api=new ApiAdapter(context);
        this.context=context;
    }

    @Override
    public void postDataInspeccion(String idPunto, String idAgenda, String idTipo, String idReaccion, String idHorario,
                                   String idAlrededores, String idUbicacionEntorno, String idIndicio, JSONArray listaFotosBoucherIni, JSONArray novedades,
                                   String observacion, JSONArray listaFotosBoucherFin, String idRegistro,String imei,String fechaRegistro,String latitud,String longitud,JSONArray SeguridadFisica) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei",imei);
            // The fixed app, accion and estado keys are sent with every inspection, whatever the
            // arguments are.
            jsonObject.put("app", "ActivityCajeroInspeccionContinuar");
            jsonObject.put("accion","inspeccion");
            jsonObject.put("estado","1");
            jsonObject.put("idPunto",idPunto);
            jsonObject.put("fecharegistro",fechaRegistro);
            jsonObject.put("idAgenda",idAgenda);
            jsonObject.put("idtipo",idTipo);
            jsonObject.put("idReaccion",idReaccion);
            jsonObject.put("idhorario",idHorario);
            jsonObject.put("idalrededores",idAlrededores);
            jsonObject.put("idUbicacionEntorno",idUbicacionEntorno);
            jsonObject.put("idIndicio",idIndicio);
            jsonObject.put("latitud",latitud);
            jsonObject.put("longitud",longitud);
            // JSONArray values such as SeguridadFisica, the photo lists and novedades are nested
            // as arrays in the body, not as strings.
            jsonObject.put("SeguridadFisica",SeguridadFisica);
            jsonObject.put("observacion",observacion);
            jsonObject.put("listaFotosBoucherIni",listaFotosBoucherIni);
            jsonObject.put("listaFotosBoucherFin",listaFotosBoucherFin);
            jsonObject.put("novedades",novedades);


            // postApiRest takes a Gson JsonObject, so the org.json body is serialized to text and
            // parsed again; jsonObject itself stays in use as the offline payload.
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonObject.toString());


            // The request runs on the io scheduler and both handlers run on the Android main
            // thread, so the presenter may update views directly.
            api.postApiRest(gsonObject,"inspeccion")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( json -> {

                        JsonObject data = json.getData();
                        // Only the statuses BAD and OK produce a callback; any other status
                        // message ends without notifying the presenter. Both branches read the
                        // mensaje field of data.
                        if( json.getStatusMessage().equals("BAD")){

                            // error is true for BAD and false for OK, and both cases pass the same
                            // StringConfig.RegistroSinimagen value as the record id.
                            interfacesInspecionPresenter.responsePostDataInspeccion(true,data.get("mensaje").getAsString(),StringConfig.RegistroSinimagen);

                        } else if( json.getStatusMessage().equals("OK")){

                            interfacesInspecionPresenter.responsePostDataInspeccion(false,data.get("mensaje").getAsString(),StringConfig.RegistroSinimagen);

                        }


                    }, throwable -> {

                        // Sin conexion: se guarda la visita localmente para enviarla despues
                        GetFecha getFecha = new GetFecha();
                        BDVisitasOffiline bdVisitasOffiline = new BDVisitasOffiline(context);
                        String[] datosUsuario = new BDLogin(context).ObtenerUsuario();
                        String fecha = String.valueOf(getFecha.getFechaActual());
                        // The offline row is keyed by index 5 of the stored user data, the label
                        // Inspección and the current date, and the same three values read back its
                        // id for the presenter.
                        bdVisitasOffiline.addVisitaOffline(datosUsuario[5],"Inspección",fecha,jsonObject.toString());
                        interfacesInspecionPresenter.responsePostDataInspeccion(true,"Registro Almacenado Offline",bdVisitasOffiline.getIdVisita(datosUsuario[5],fecha,"Inspección"));
                    });

        }catch (Exception e){

            // Reached when a JSON put, the reparse or the request setup throws before any handler
            // runs. The visit is stored offline as in the error handler but with a different
            // message, and the presenter is notified synchronously.
            GetFecha getFecha = new GetFecha();
            BDVisitasOffiline bdVisitasOffiline = new BDVisitasOffiline(context);
            String[] datosUsuario = new BDLogin(context).ObtenerUsuario();
            String fecha = String.valueOf(getFecha.getFechaActual());
            bdVisitasOffiline.addVisitaOffline(datosUsuario[5],"Inspección",fecha,jsonObject.toString());
            interfacesInspecionPresenter.responsePostDataInspeccion(true,"Error de Conexion a la red - Offline Activado",bdVisitasOffiline.getIdVisita(datosUsuario[5],fecha,"Inspección"));

        }

    }

    @Override
    public void postDataFotos(List<Uri> fileUri, String idRegistro,String idPunto,String formulario) {

        ArrayList<String> urifotos = new ArrayList<>();

        // Each Uri is turned into a string because the Bundle below carries the photos as a string
        // list; an empty list still starts the service.
        for (int i = 0; i <fileUri.size() ; i++) {
            urifotos.add( fileUri.get(i).toString()) ;
        }

        Log.v("FOTO", urifotos.toString());

        Intent intent = new Intent(context, ServiceFotos.class);

        // The service receives the record id, the form name and the URI strings under the keys
        // idRegistro, Formulario and fileUri.
        Bundle extras=new Bundle();
        extras.putString("idRegistro",idRegistro);
        extras.putString("Formulario",formulario);
        extras.putStringArrayList("fileUri",urifotos);

        intent.putExtras(extras);
        // startService returns without waiting for the service, so the empty-message callback
        // below only confirms the hand-off, not that the photos were processed.
        context.startService(intent);

        interfacesInspecionPresenter.responsePostDataFotosView("");

    }
}
