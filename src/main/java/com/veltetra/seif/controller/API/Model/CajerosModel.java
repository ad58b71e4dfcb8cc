/*
 * Carries six string fields: an id, a description, two ids named after a sede and a zona, a photo
 * value and an nfc value. The constructor fills all six, and the accessors read or replace them
 * one at a time.
 */
package com.veltetra.seif.controller.API.Model;

public class CajerosModel {
    String idPuntos;
    String Descripcion_Puntos;
    String Sede_idSede;
    String Zona_idZona;
    String Foto_punto;
    String nfc;

    /**
     * Arguments are assigned by position and all six are strings, so a swapped pair compiles
     * without error and is stored as given.
     */
    public CajerosModel(String idPuntos, String descripcion_Puntos, String sede_idSede, String zona_idZona, String foto_punto, String nfc) {
        this.idPuntos = idPuntos;
        // The field differs from the parameter only by its capital letter, so no this prefix is
        // needed here, unlike idPuntos and nfc, whose names match exactly.
        Descripcion_Puntos = descripcion_Puntos;
        Sede_idSede = sede_idSede;
        Zona_idZona = zona_idZona;
        Foto_punto = foto_punto;
        this.nfc = nfc;
    }

    public String getIdPuntos() {
        return idPuntos;
    }

    public void setIdPuntos(String idPuntos) {
        this.idPuntos = idPuntos;
    }

    public String getDescripcion_Puntos() {
        return Descripcion_Puntos;
    }

    public void setDescripcion_Puntos(String descripcion_Puntos) {
        Descripcion_Puntos = descripcion_Puntos;
    }

    public String getSede_idSede() {
        return Sede_idSede;
    }

    public void setSede_idSede(String sede_idSede) {
        Sede_idSede = sede_idSede;
    }

    public String getZona_idZona() {
        return Zona_idZona;
    }

    public void setZona_idZona(String zona_idZona) {
        Zona_idZona = zona_idZona;
    }

    public String getFoto_punto() {
        return Foto_punto;
    }

    public void setFoto_punto(String foto_punto) {
        Foto_punto = foto_punto;
    }

    public String getNfc() {
        return nfc;
    }

    public void setNfc(String nfc) {
        this.nfc = nfc;
    }
}
