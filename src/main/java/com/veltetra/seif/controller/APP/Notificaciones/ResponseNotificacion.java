/*
 * Gson target for the "custom_notification" JSON: fields are filled by matching name, so JSON keys
 * must be exactly idProyecto, idCiudad, mensaje, code, title, idPunto and idReaccion; absent keys
 * stay null.
 */
package com.veltetra.seif.controller.APP.Notificaciones;

public class ResponseNotificacion {
    String idProyecto,idCiudad,mensaje,code,title,idPunto,idReaccion;

    public String getIdReaccion() {
        return idReaccion;
    }

    public String getIdProyecto() {
        return idProyecto;
    }

    public String getIdCiudad() {
        return idCiudad;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getIdPunto() {
        return idPunto;
    }
}
