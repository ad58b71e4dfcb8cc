/*
 * Holds a Nombre and an idGrupoImpacto string, set together by the constructor and readable or
 * replaceable one at a time through the getters and setters.
 */
package com.veltetra.seif.controller.API.Model;

public class NovedadesModel {
    String idGrupoImpacto;
    String Nombre;

    public NovedadesModel(String idGrupoImpacto, String nombre) {
        this.idGrupoImpacto = idGrupoImpacto;
        Nombre = nombre;
    }

    public String getIdGrupoImpacto() {
        return idGrupoImpacto;
    }

    public void setIdGrupoImpacto(String idGrupoImpacto) {
        this.idGrupoImpacto = idGrupoImpacto;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }
}
