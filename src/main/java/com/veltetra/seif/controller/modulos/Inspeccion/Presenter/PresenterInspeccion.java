/*
 * Sits between the inspection view and ModelInspeccion: view calls are forwarded to the model, and
 * the model's results are forwarded to the view. The presenter creates its own model and passes
 * itself in, so every model callback returns here. Each method first checks that the view
 * reference is not null. With a null view, requests never reach the model and results are dropped.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.seif.controller.modulos.Inspeccion.Interfaces.InterfacesCajeroInspeccion;
import com.veltetra.seif.controller.modulos.Inspeccion.Model.ModelInspeccion;

import java.util.List;

import org.json.JSONArray;

public class PresenterInspeccion implements InterfacesCajeroInspeccion.InterfacesInspecionPresenter {

    private InterfacesCajeroInspeccion.InterfacesInspecionViewContinuar interfacesInspecionViewContinuar;
    private InterfacesCajeroInspeccion.InterfacesInspecionModel interfacesInspecionModel;

    /**
     * The view argument is stored once and never replaced; the context is only handed to the
     * model.
     */
    public PresenterInspeccion(InterfacesCajeroInspeccion.InterfacesInspecionViewContinuar interfacesInspecionViewRegitrar, Context context){

        this.interfacesInspecionViewContinuar=interfacesInspecionViewRegitrar;
        this.interfacesInspecionModel=new ModelInspeccion(this, context);
    }

    @Override
    public void postDataInspeccion(String idPunto, String idAgenda, String idTipo, String idReaccion, String idHorario,
                                   String idAlrededores, String idUbicacionEntorno, String idIndicio, JSONArray listaFotosBoucherIni, JSONArray novedades,
                                   String observacion, JSONArray listaFotosBoucherFin, String idRegistro,String imei,String fechaRegistro,String latitud,String longitud,JSONArray SeguridadFisica) {
        // The check is on the view, not the model, because the constructor always creates the
        // model; the arguments pass through in the same order.
        if( interfacesInspecionViewContinuar!=null){

            interfacesInspecionModel.postDataInspeccion(idPunto,idAgenda,idTipo,idReaccion,idHorario,idAlrededores,idUbicacionEntorno,idIndicio,listaFotosBoucherIni,novedades,observacion,listaFotosBoucherFin,idRegistro,imei,fechaRegistro,latitud,longitud,SeguridadFisica);
        }
    }

    @Override
    public void responsePostDataInspeccion(boolean error, String mensaje, String idRegistro) {

        // idRegistro is either the model's fixed value or an offline visit id, and the view gets
        // it unchanged.
        if( interfacesInspecionViewContinuar!=null){

            interfacesInspecionViewContinuar.responsePostDataInspeccion(error,mensaje,idRegistro);

        }
    }

    @Override
    public void responsePostDataFotosView(String mensaje) {

        if( interfacesInspecionViewContinuar!=null){

            interfacesInspecionViewContinuar.responsePostDataFotosView(mensaje);

        }
    }

    @Override
    public void postDataFotos(List<Uri> fileUri, String idRegistro,String idPunto,String formulario) {


        // Forwarded unchanged; the model starts the photo service and calls
        // responsePostDataFotosView before it returns.
        if( interfacesInspecionViewContinuar!=null){
            interfacesInspecionModel.postDataFotos(fileUri,idRegistro,idPunto,formulario);
        }


    }
}
