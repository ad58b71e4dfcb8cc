/*
 * Relays form work between a View and a FormularioModel. Requests from the view go to the model,
 * and the model's results come back through this presenter to the view. Every method first checks
 * that a view was supplied.
 */
package com.veltetra.seif.controller.modulos.forms.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.seif.controller.modulos.forms.Interface.Formulario;
import com.veltetra.seif.controller.modulos.forms.model.FormularioModel;

import java.util.List;

import org.json.JSONArray;

public class FormularioPresenter implements Formulario.Presenter {

    private Formulario.View view;
    private Formulario.Model model;

    public FormularioPresenter(Formulario.View view, Context context) {
        this.view = view;
        // The model gets this presenter rather than the view, so its results pass back through
        // VerRespuesta and responsePostDataFoto.
        model = new FormularioModel(this,context);
    }

    @Override
    public void VerRespuesta(boolean estado, String msg, String idRegistro) {
        if (view!=null){
            view.VerRespuesta(estado,msg,idRegistro);
        }
    }

    @Override
    public void insertFormulario(String imei, JSONArray list_respuestas_all_formulario, double latitud, double longitud, int idFormulario, int idSolicitud) {
        // With a null view the request is dropped and the model is never called.
        if (view!=null) {
            model.insertFormulario(imei, list_respuestas_all_formulario,latitud,longitud,idFormulario,idSolicitud);
        }
    }

    @Override
    public void responsePostDataFoto(String result) {
        if (view!=null) {
            view.responsePostDataFoto(result);
        }
    }

    @Override
    public void postDataFotos(List<Uri> UriPhotoList, String idRegistro, String nombreFormulario) {
        if (view!=null) {
            model.postDataFotos(UriPhotoList,idRegistro,nombreFormulario);
        }
    }


}
