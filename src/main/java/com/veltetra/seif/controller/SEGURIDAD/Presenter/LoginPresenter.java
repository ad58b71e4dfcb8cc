/*
 * Connects a Login.View to a LoginModel it creates itself, passing requests down to the model and
 * results up to the view. Each method checks the view for null before acting; the view is set only
 * in the constructor.
 */
package com.veltetra.seif.controller.SEGURIDAD.Presenter;

import android.content.Context;

import com.veltetra.seif.controller.API.Response.ConfiguracionResponse;
import com.veltetra.seif.controller.SEGURIDAD.Interface.Login;
import com.veltetra.seif.controller.SEGURIDAD.Model.LoginModel;
import com.veltetra.seif.controller.SEGURIDAD.Model.LoginUser;

public class LoginPresenter implements Login.Presenter{
    private Login.View view;
    private Login.Model model;

    public LoginPresenter(Login.View view, Context context) {
        this.view = view;
        // The model gets this presenter, so its results come back through VerRespuesta and
        // ConfigurarAcceso below.
        model = new LoginModel(this,context);
    }

    @Override
    public void VerRespuesta(LoginUser loginUser) {
        if (view != null) {
            view.VerRespuesta(loginUser);
        }
    }

    @Override
    public void loguearUsuario(String email, String pass, String imei, String bateria, String tokenfirebase, String latitud, String longitud, String tiempol, boolean updateLogin, String idUser, String versionapp) {
        // With a null view the request is dropped here, so no network call starts and no result
        // comes back.
        if (view != null) {
            model.loguearUsuario(email,pass,imei,bateria,tokenfirebase,latitud,longitud,tiempol,updateLogin,idUser,versionapp);
        }
    }

    @Override
    public void CargarConfig(String codigo) {
        if (view != null) {
            model.CargarConfig(codigo);
        }
    }

    @Override
    public void ConfigurarAcceso(ConfiguracionResponse configuracionResponse) {
        // A result is passed on unchanged; with a null view it is silently discarded.
        if (view != null) {

            view.ConfigurarAcceso(configuracionResponse);
        }
    }
}
