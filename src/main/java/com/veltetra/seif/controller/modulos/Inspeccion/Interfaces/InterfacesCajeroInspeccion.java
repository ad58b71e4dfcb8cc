/*
 * Groups the contracts of the inspection screen: click callbacks for list items, and the model,
 * presenter and view roles of the submission flow. Requests go from view to presenter to model.
 * Results return from model to presenter to view through responsePostDataInspeccion and
 * responsePostDataFotosView.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Interfaces;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface InterfacesCajeroInspeccion {


    interface SelectClickItem{

        /**
         * The chosen button's text, its adapter position and the view id the adapter gave it.
         */
        void onSelectClickItem(String value,int position,int idTipoEU);
    }



    /**
     * Each method receives the adapter position of the row to remove, with a separate method for
     * each of three kinds of novedad.
     */
    interface RemoveClickItemNovedad{

        void onRemoveClickItemNovedadTecnica(int position);
        void onRemoveClickItemNovedadFisica(int position);
        void onRemoveClickItemNovedadMonitoreo(int position);
    }

    interface InterfacesInspecionModel{

        void postDataInspeccion(String idPunto, String idAgenda, String idTipo, String idReaccion, String idHorario,
                                String idAlrededores, String idUbicacionEntorno, String idIndicio, JSONArray listaFotosBoucherIni, JSONArray novedades,
                                String observacion, JSONArray listaFotosBoucherFin,String idRegistro, String imei,String fechaRegistro,String latitud,String longitud,JSONArray SeguridadFisica
        );

        void postDataFotos(List<Uri> fileUri, String idRegistro,String idPunto,String formulario);

    }

    /**
     * Repeats the model's two request methods with identical parameters so it can forward them
     * unchanged, and adds the two result callbacks the model invokes.
     */
    interface InterfacesInspecionPresenter{

        void postDataInspeccion(String idPunto, String idAgenda, String idTipo, String idReaccion, String idHorario,
                                String idAlrededores, String idUbicacionEntorno, String idIndicio, JSONArray listaFotosBoucherIni, JSONArray novedades,
                                String observacion, JSONArray listaFotosBoucherFin,String idRegistro, String imei,String fechaRegistro,String latitud,String longitud,JSONArray SeguridadFisica
        );

        void postDataFotos(List<Uri> fileUri, String idRegistro,String idPunto,String formulario);

        /**
         * error is true both for a server rejection and for a visit saved offline, so mensaje and
         * idRegistro are what tell these cases apart.
         */
        void responsePostDataInspeccion(boolean error, String mensaje, String idRegistro);


        void responsePostDataFotosView(String mensaje);
    }

    interface InterfacesInspecionViewContinuar{

        void responsePostDataInspeccion(boolean error, String mensaje, String idRegistro);

        void responsePostDataFotosView(String mensaje);
    }



}
