/*
 * Pairs an idRiesgos with its Riesgos text as strings; the accessors are named id_Riesgos, so
 * bean-style mapping sees the underscored name.
 */
package com.veltetra.seif.controller.API.Model;

public class RiesgosModel {

    String idRiesgos;
    String Riesgos;

    public RiesgosModel(String id_Riesgos, String riesgos) {
        this.idRiesgos = id_Riesgos;
        Riesgos = riesgos;
    }

    public String getId_Riesgos() {
        return idRiesgos;
    }

    public void setId_Riesgos(String id_Riesgos) {
        this.idRiesgos = id_Riesgos;
    }

    public String getRiesgos() {
        return Riesgos;
    }

    public void setRiesgos(String riesgos) {
        Riesgos = riesgos;
    }
}
