/*
 * Defines the three contracts for login and for loading access configuration. A request enters
 * through Presenter.loguearUsuario or CargarConfig, the presenter forwards it to Model, and the
 * model reports back through Presenter.VerRespuesta or ConfigurarAcceso, which pass the result on
 * to View with the same name and argument.
 */
package com.veltetra.seif.controller.SEGURIDAD.Interface;

import com.veltetra.seif.controller.API.Response.ConfiguracionResponse;
import com.veltetra.seif.controller.SEGURIDAD.Model.LoginUser;

public interface Login {
    interface View {
        void VerRespuesta(LoginUser loginUser);
        void ConfigurarAcceso(ConfiguracionResponse configuracionResponse);

    }
    interface Presenter {
        void VerRespuesta(LoginUser loginUser);
        void loguearUsuario(String email, String pass, String imei, String bateria, String tokenfirebase, String latitud, String longitud, String tiempol, boolean updateLogin, String idUser, String versionapp);
        void CargarConfig(String codigo);
        void ConfigurarAcceso(ConfiguracionResponse configuracionResponse);
    }

    interface Model {
        void loguearUsuario(String email, String pass, String imei, String bateria, String tokenfirebase, String latitud, String longitud, String tiempol, boolean updateLogin, String idUser, String versionapp);
        void CargarConfig(String codigo);
    }
}
