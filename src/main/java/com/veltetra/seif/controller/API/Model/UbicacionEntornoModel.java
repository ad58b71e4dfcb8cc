package com.veltetra.seif.controller.API.Model;

/**
 * Declares the same idIndicio and NombreIndicio fields as IndiciosModel. The two classes share no
 * supertype, so one cannot stand in for the other.
 */
public class UbicacionEntornoModel {
    String idIndicio;
    String NombreIndicio;

    public UbicacionEntornoModel(String idIndicio, String nombreIndicio) {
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
