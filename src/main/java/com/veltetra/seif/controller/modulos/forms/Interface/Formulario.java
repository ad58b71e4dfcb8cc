/*
 * Declares the Model, View and Presenter roles for saving a completed form. The presenter passes
 * the answers, position and identifiers to the model, and also passes photo lists to upload for a
 * saved record. Results come back through the presenter's VerRespuesta and responsePostDataFoto,
 * which match the View methods.
 */
package com.veltetra.seif.controller.modulos.forms.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface Formulario {

    interface Model{
        void insertFormulario(String imei, JSONArray list_respuestas_all_formulario, double latitud, double longitud, int idFormulario, int idSolicitud);
        void postDataFotos(List<Uri> UriPhotoList, String idRegistro, String nombreFormulario);
    }

    interface View{
        void VerRespuesta(boolean estado, String msg, String idRegistro);
        void responsePostDataFoto(String result);
    }

    interface Presenter{
        void insertFormulario(String imei, JSONArray list_respuestas_all_formulario, double latitud, double longitud, int idFormulario, int idSolicitud);
        void VerRespuesta(boolean estado, String msg, String idRegistro);
        void responsePostDataFoto(String result);
        void postDataFotos(List<Uri> UriPhotoList, String idRegistro, String nombreFormulario);
    }
}
