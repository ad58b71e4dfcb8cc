/*
 * Holds one city as two strings, an id and a name, set once by the constructor and read back only
 * through the two getters.
 */
package com.veltetra.seif.controller.API.Model;

/**
 * One row of the remote "Ciudades" table.
 */
public class CiudadModel {
    String idCiudad;
    String NombreCiudad;

    public CiudadModel(String idCiudad, String nombreCiudad) {
        this.idCiudad = idCiudad;
        NombreCiudad = nombreCiudad;
    }

    public String getIdCiudad() {
        return idCiudad;
    }

    public String getNombreCiudad() {
        return NombreCiudad;
    }
}
