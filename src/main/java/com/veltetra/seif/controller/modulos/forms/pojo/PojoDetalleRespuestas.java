package com.veltetra.seif.controller.modulos.forms.pojo;

/**
 * One chosen option of a multi-select question: the option's ID and its text.
 */
public class PojoDetalleRespuestas {
    int id;
    String respuesta;

    public PojoDetalleRespuestas(int id, String respuesta) {
        this.id = id;
        this.respuesta = respuesta;
    }

    public int getId() {
        return id;
    }

    public String getRespuesta() {
        return respuesta;
    }
}
