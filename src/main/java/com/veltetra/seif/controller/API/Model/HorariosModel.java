/*
 * Pairs a schedule id with its Horario text, both strings; the constructor sets them, and the
 * getters and setters read or replace each one without validation.
 */
package com.veltetra.seif.controller.API.Model;

public class HorariosModel {
    String idHorarios;
    String Horario;

    public HorariosModel(String idHorarios, String horario) {
        this.idHorarios = idHorarios;
        Horario = horario;
    }

    public String getIdHorarios() {
        return idHorarios;
    }

    public void setIdHorarios(String idHorarios) {
        this.idHorarios = idHorarios;
    }

    public String getHorario() {
        return Horario;
    }

    public void setHorario(String horario) {
        Horario = horario;
    }
}
