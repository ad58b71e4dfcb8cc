/*
 * Pairs an Id_partes value with a Parte text, both strings, set by the constructor and exposed
 * through plain getters and setters.
 */
package com.veltetra.seif.controller.API.Model;

public class PartesVehiculoModel {
    String Id_partes;
    String Parte;

    public PartesVehiculoModel(String id_partes, String parte) {
        Id_partes = id_partes;
        Parte = parte;
    }

    public String getId_partes() {
        return Id_partes;
    }

    public void setId_partes(String id_partes) {
        Id_partes = id_partes;
    }

    public String getParte() {
        return Parte;
    }

    public void setParte(String parte) {
        Parte = parte;
    }
}
