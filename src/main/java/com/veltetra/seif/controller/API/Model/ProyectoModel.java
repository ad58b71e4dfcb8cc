/*
 * Keeps a project's id, Nombre, Telefono, Direccion and idCiudad, all as strings. The only
 * constructor takes them in that order, and the setters can replace any one of them later.
 */
package com.veltetra.seif.controller.API.Model;

public class ProyectoModel {

    String idProyecto;
    String Nombre;
    /**
     * Telefono is a string, so leading zeros and symbols such as a plus sign are kept exactly as
     * given.
     */
    String Telefono;
    String Direccion;
    /**
     * idCiudad is a plain string with no link to any city object, so nothing here checks that it
     * exists.
     */
    String idCiudad;

    public String getIdProyecto() {
        return idProyecto;
    }

    public void setIdProyecto(String idProyecto) {
        this.idProyecto = idProyecto;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        this.idCiudad = idCiudad;
    }

    public ProyectoModel(String idProyecto, String nombre, String telefono, String direccion, String idCiudad) {
        this.idProyecto = idProyecto;
        Nombre = nombre;
        Telefono = telefono;
        Direccion = direccion;
        this.idCiudad = idCiudad;
    }
}
