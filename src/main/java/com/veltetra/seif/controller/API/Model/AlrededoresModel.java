/*
 * Holds an id and a text value as a mutable pair of strings; the constructor sets both, and each
 * getter and setter reads or replaces one field with no checks.
 */
package com.veltetra.seif.controller.API.Model;

public class AlrededoresModel {
    String id_Alrededores;
    String Alrededores;

    public AlrededoresModel(String id_Alrededores, String alrededores) {
        this.id_Alrededores = id_Alrededores;
        Alrededores = alrededores;
    }

    public String getId_Alrededores() {
        return id_Alrededores;
    }

    public void setId_Alrededores(String id_Alrededores) {
        this.id_Alrededores = id_Alrededores;
    }

    public String getAlrededores() {
        return Alrededores;
    }

    public void setAlrededores(String alrededores) {
        Alrededores = alrededores;
    }
}
