/*
 * Describes one app entry: its id, name, label and module id as strings, plus an int permiso
 * value. The constructor, declared after the accessors, sets all five.
 */
package com.veltetra.seif.controller.API.Model;

public class PermisosModel {

    String idApp;
    String Nombre_app;
    String Label_app;
    /**
     * The only non-string field; as a primitive it can never be null, and the sole constructor
     * always assigns it.
     */
    int permiso;
    String moduloid;

    public String getIdApp() {
        return idApp;
    }

    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

    public String getNombre_app() {
        return Nombre_app;
    }

    public void setNombre_app(String nombre_app) {
        Nombre_app = nombre_app;
    }

    public String getLabel_app() {
        return Label_app;
    }

    public void setLabel_app(String label_app) {
        Label_app = label_app;
    }

    public int getPermiso() {
        return permiso;
    }

    public void setPermiso(int permiso) {
        this.permiso = permiso;
    }

    public String getModuloid() {
        return moduloid;
    }

    public void setModuloid(String moduloid) {
        this.moduloid = moduloid;
    }

    /**
     * Three string arguments come before the int, so swapping idApp, nombre_app and label_app
     * compiles silently.
     */
    public PermisosModel(String idApp, String nombre_app, String label_app, int permiso, String moduloid) {
        this.idApp = idApp;
        Nombre_app = nombre_app;
        Label_app = label_app;
        this.permiso = permiso;
        this.moduloid = moduloid;
    }
}
