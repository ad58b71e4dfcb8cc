/*
 * Declares the view, presenter and model contracts for updating a profile: the presenter forwards
 * the update to the model and passes the result back to the view.
 */
package com.veltetra.seif.controller.Perfil.Interface;

public interface Perfil {

    interface View {

        void VerRespuesta(boolean Error, String Mensaje);

    }

    interface Presenter {

        void VerRespuesta(boolean Error, String Mensaje);

        void ActualizarPerfil(String imei, String usuario, String email, String password, String imagen);
    }

    interface Model {

        void ActualizarPerfil(String imei, String usuario, String email, String password, String imagen);
    }

}
