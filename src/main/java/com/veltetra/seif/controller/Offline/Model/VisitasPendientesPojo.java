package com.veltetra.seif.controller.Offline.Model;

import org.json.JSONObject;

/**
 * One request kept offline: its row id, user, the name it is sent under (the Accion), the date,
 * the body and its state.
 */
public class VisitasPendientesPojo {
    private String idVisita;
    private String idUser;
    private String nombreVisita;
    private String fechaVisita;
    private JSONObject jsonObject;
    private int estado;

    public VisitasPendientesPojo(String idVisita, String idUser, String nombreVisita, String fechaVisita, JSONObject jsonObject, int estado) {
        this.idVisita = idVisita;
        this.idUser = idUser;
        this.nombreVisita = nombreVisita;
        this.fechaVisita = fechaVisita;
        this.jsonObject = jsonObject;
        this.estado = estado;
    }

    public String getIdVisita() {
        return idVisita;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getNombreVisita() {
        return nombreVisita;
    }

    public String getFechaVisita() {
        return fechaVisita;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public int getEstado() {
        return estado;
    }
}
