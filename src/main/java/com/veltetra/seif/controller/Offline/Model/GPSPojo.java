/*
 * Holds one locally stored visit record: its registro id, user id, visit date and JSON body, with
 * plain getters and setters.
 */
package com.veltetra.seif.controller.Offline.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSPojo {
    private String idRegistro;
    private String idUser;
    private String fechaVisita;
    private JSONObject jsonObject;

    /**
     * The given JSONObject is kept by reference and gets an "id" key set to idRegistro, so the
     * caller's object changes too. If that put throws JSONException, "0" is stored instead. A null
     * jsonObject throws NullPointerException here.
     */
    public GPSPojo(String idRegistro, String idUser, String fechaVisita, JSONObject jsonObject) {
        this.idRegistro = idRegistro;
        this.idUser = idUser;
        this.fechaVisita = fechaVisita;
        this.jsonObject = jsonObject;
        try {
            this.jsonObject.put("id", idRegistro);
        } catch (JSONException e) {
            try {
                this.jsonObject.put("id", "0");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getFechaVisita() {
        return fechaVisita;
    }

    public void setFechaVisita(String fechaVisita) {
        this.fechaVisita = fechaVisita;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Unlike the constructor, this setter does not write the "id" key into the new object.
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
