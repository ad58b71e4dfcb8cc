/*
 * Pairs an idIndicio with a NombreIndicio as strings; the constructor sets both, and
 * UbicacionEntornoModel declares the same two fields and accessors.
 */
package com.veltetra.seif.controller.API.Model;

public class IndiciosModel {
    String idIndicio;
    String NombreIndicio;

    public IndiciosModel(String idIndicio, String nombreIndicio) {
        this.idIndicio = idIndicio;
        NombreIndicio = nombreIndicio;
    }

    public String getIdIndicio() {
        return idIndicio;
    }

    public void setIdIndicio(String idIndicio) {
        this.idIndicio = idIndicio;
    }

    public String getNombreIndicio() {
        return NombreIndicio;
    }

    public void setNombreIndicio(String nombreIndicio) {
        NombreIndicio = nombreIndicio;
    }
}
