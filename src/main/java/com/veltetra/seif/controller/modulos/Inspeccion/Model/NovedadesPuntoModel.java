/*
 * Holds one reported finding for a point: an impact group and a risk, each given as an id and a
 * display name, plus the photos attached to it. The values are plain fields that are read and
 * changed through getters and setters.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Model;

import com.veltetra.seif.controller.APP.Util.Foto.PojoGalery;

import java.util.ArrayList;
import java.util.List;

public class NovedadesPuntoModel {

    int idGrupoImpacto;
    String NombreGrupoImpacto;
    int idRiesgo;
    String NombreRiesgo;
    List<PojoGalery> Fotografia = new ArrayList<>();

    public NovedadesPuntoModel(int idGrupoImpacto, String nombreGrupoImpacto, int idRiesgo, String nombreRiesgo, List<PojoGalery> fotografia) {

        this.idGrupoImpacto = idGrupoImpacto;
        NombreGrupoImpacto = nombreGrupoImpacto;
        this.idRiesgo = idRiesgo;
        NombreRiesgo = nombreRiesgo;
        // The constructor copies the given photos into its own list, so later changes to the
        // caller's list do not show here; a null list throws NullPointerException.
        this.Fotografia.addAll(fotografia);
    }

    public int getIdGrupoImpacto() {
        return idGrupoImpacto;
    }

    public void setIdGrupoImpacto(int idGrupoImpacto) {
        this.idGrupoImpacto = idGrupoImpacto;
    }

    public String getNombreGrupoImpacto() {
        return NombreGrupoImpacto;
    }

    public void setNombreGrupoImpacto(String nombreGrupoImpacto) {
        NombreGrupoImpacto = nombreGrupoImpacto;
    }

    public int getIdRiesgo() {
        return idRiesgo;
    }

    public void setIdRiesgo(int idRiesgo) {
        this.idRiesgo = idRiesgo;
    }

    public String getNombreRiesgo() {
        return NombreRiesgo;
    }

    public void setNombreRiesgo(String nombreRiesgo) {
        NombreRiesgo = nombreRiesgo;
    }

    public List<PojoGalery> getFotografia() {
        return Fotografia;
    }

    /**
     * Unlike the constructor, the setter keeps the given list itself, so the caller and this
     * object then share it.
     */
    public void setFotografia(List<PojoGalery> fotografia) {
        Fotografia = fotografia;
    }
}
