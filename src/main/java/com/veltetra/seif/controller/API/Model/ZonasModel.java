/*
 * Keeps an idZona, a Descripcion_zona and a Sede_idSede value, all strings, set together by the
 * constructor that follows the accessors.
 */
package com.veltetra.seif.controller.API.Model;

public class ZonasModel {
    String idZona;
    String Descripcion_zona;
    String Sede_idSede;

    public String getIdZona() {
        return idZona;
    }

    public void setIdZona(String idZona) {
        this.idZona = idZona;
    }

    public String getDescripcion_zona() {
        return Descripcion_zona;
    }

    public void setDescripcion_zona(String descripcion_zona) {
        Descripcion_zona = descripcion_zona;
    }

    public String getSede_idSede() {
        return Sede_idSede;
    }

    public void setSede_idSede(String sede_idSede) {
        Sede_idSede = sede_idSede;
    }

    /**
     * Arguments go in field order. Sede_idSede is the same field name CajerosModel uses, so the
     * two classes share that string.
     */
    public ZonasModel(String idZona, String descripcion_zona, String sede_idSede) {
        this.idZona = idZona;
        Descripcion_zona = descripcion_zona;
        Sede_idSede = sede_idSede;
    }
}
