/*
 * Carries the outcome of an agenda request. The error flag and the message report failure, and the
 * row list starts as an empty ArrayList, so getPojoResponseAgenda returns an empty list, not null,
 * until a setter replaces it.
 */
package com.veltetra.seif.controller.modulos.Agenda.Pojos;

import java.util.ArrayList;
import java.util.List;

/**
 * What ModelAgenda hands back: the error flag, the server's message and the agenda rows.
 */
public class ResponseAgenda {
    boolean error;
    String mensaje;
    List<PojoResponseAgenda> pojoResponseAgenda = new ArrayList<>();

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<PojoResponseAgenda> getPojoResponseAgenda() {
        return pojoResponseAgenda;
    }

    public void setPojoResponseAgenda(List<PojoResponseAgenda> pojoResponseAgenda) {
        this.pojoResponseAgenda = pojoResponseAgenda;
    }
}
