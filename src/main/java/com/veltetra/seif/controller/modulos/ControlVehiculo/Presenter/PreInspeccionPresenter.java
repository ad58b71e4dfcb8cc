/*
 * Sits between a view and a PreInspeccionModel that it creates with the given context. Requests
 * for plate validation, sending a record and uploading photos go to the model, and plate data,
 * record responses and upload messages go to the view. Every method first checks that the view is
 * non-null and does nothing otherwise.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.Presenter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.veltetra.seif.controller.modulos.ControlVehiculo.Interface.PreInspeccion;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Model.PreInspeccionModel;

import java.util.List;

import org.json.JSONArray;

public class PreInspeccionPresenter implements PreInspeccion.Presenter {
    private PreInspeccion.View view;
    private PreInspeccion.Model model;

    public PreInspeccionPresenter(PreInspeccion.View view, Context context) {
        this.view = view;
        // The model is handed this presenter so that results can come back through the callback
        // methods below.
        this.model = new PreInspeccionModel(this,context);
    }

    @Override
    public void cargarPlaca(boolean error, String mensaje, String marca, String modelo) {
        if (this.view != null){
            view.cargarPlaca(error,mensaje,marca,modelo);
        }
    }

    @Override
    public void validarPlaca(String imei, String placa) {
        if (this.view != null){
            Log.v("DESCARGA", "PRESENTE");
            this.model.validarPlaca(imei,placa);
        }
    }

    @Override
    public void EnviarRegistro(String imei, String fechaRegistro, String placa, String marca, String modelo, String vigenciaSoat, String kilometraje, String coordinador, String observacion, JSONArray partesMoto) {
        if (this.view != null){
            this.model.EnviarRegistro(imei,fechaRegistro,placa,marca,modelo,vigenciaSoat,kilometraje,coordinador,observacion,partesMoto);
        }

    }

    @Override
    public void Respuesta(boolean error, String mensaje) {
        if (this.view != null) {
            view.Respuesta(error, mensaje);
        }
    }

    @Override
    public void  postDataFotos(List<Uri> fileUri, String idUsuario, String idRegistro, String categoria){
            if (this.view != null) {
                this.model.postDataFotos(fileUri,idUsuario, idRegistro,categoria);
            }
        }

    @Override
    public void responsePostDataFotosView(String message) {
        if (this.view != null){
            this.view.responsePostDataFotosView(message);
        }
    }

}
