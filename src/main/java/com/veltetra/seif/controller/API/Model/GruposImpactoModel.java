/*
 * Stores an id and a GruposImpacto text as strings, set in the constructor and changed through
 * setters.
 */
package com.veltetra.seif.controller.API.Model;

public class GruposImpactoModel {
    String idGruposImpacto;
    String GruposImpacto;

    public GruposImpactoModel(String idGruposImpacto, String gruposImpacto) {
        this.idGruposImpacto = idGruposImpacto;
        GruposImpacto = gruposImpacto;
    }

    /**
     * The accessors are named id_GruposImpacto while the field is idGruposImpacto, so bean-style
     * mapping through the getters sees the underscored name.
     */
    public String getId_GruposImpacto() {
        return idGruposImpacto;
    }

    public void setId_GruposImpacto(String id_GruposImpacto) {
        this.idGruposImpacto = id_GruposImpacto;
    }

    public String getGruposImpacto() {
        return GruposImpacto;
    }

    public void setGruposImpacto(String gruposImpacto) {
        GruposImpacto = gruposImpacto;
    }
}
