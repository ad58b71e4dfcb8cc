/*
 * Passes profile updates from the view to PerfilModel and relays the model's answer back. It
 * creates its own model and hands it this presenter as the callback.
 */
package com.veltetra.seif.controller.Perfil.Presenter;

import android.content.Context;

import com.veltetra.seif.controller.Perfil.Interface.Perfil;
import com.veltetra.seif.controller.Perfil.Model.PerfilModel;

public class PerfilPresenter implements Perfil.Presenter {

    private Perfil.View view;

    private Perfil.Model model;

    public PerfilPresenter(Perfil.View view, Context context) {
        this.view = view;
        model = new PerfilModel(this, context);
    }

    @Override
    public void VerRespuesta(boolean Error, String Mensaje) {

        // A null view makes the answer a no-op.
        if (view != null) {
            view.VerRespuesta(Error, Mensaje);
        }
    }

    @Override
    public void ActualizarPerfil(String imei, String usuario, String email, String password, String imagen) {
        // No request is sent while the view is null.
        if (view != null) {
            model.ActualizarPerfil(imei, usuario, email, password, imagen);
        }
    }

}
