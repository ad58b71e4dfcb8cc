/*
 * Links one idRiesgo, one idPunto and one idGrupoImpacto under its own id, all kept as strings;
 * the constructor sets the four fields and each accessor reads or replaces one.
 */
package com.veltetra.seif.controller.API.Model;

public class GrImpactoXRiesgosModel {
    String id;
    String idRiesgo;
    String idPunto;
    String idGrupoImpacto;

    /**
     * All four parameters are strings, so the compiler cannot catch arguments passed in the wrong
     * order.
     */
    public GrImpactoXRiesgosModel(String id, String idRiesgo, String idPunto, String idGrupoImpacto) {
        this.id = id;
        this.idRiesgo = idRiesgo;
        this.idPunto = idPunto;
        this.idGrupoImpacto = idGrupoImpacto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdRiesgo() {
        return idRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        this.idRiesgo = idRiesgo;
    }

    public String getIdPunto() {
        return idPunto;
    }

    public void setIdPunto(String idPunto) {
        this.idPunto = idPunto;
    }

    public String getIdGrupoImpacto() {
        return idGrupoImpacto;
    }

    public void setIdGrupoImpacto(String idGrupoImpacto) {
        this.idGrupoImpacto = idGrupoImpacto;
    }
}
