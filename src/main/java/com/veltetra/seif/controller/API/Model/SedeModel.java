/*
 * Holds one sede's id, Nombre, Telefono, Direccion, idCliente, idCiudad and coordinates, all as
 * strings. The only constructor takes all eight, and the setters replace any single field
 * afterwards.
 */
package com.veltetra.seif.controller.API.Model;

public class SedeModel {

    String idsede;
    String Nombre;
    String Telefono;
    String Direccion;
    /**
     * idCliente and idCiudad are plain strings, so this class does not check that they match any
     * existing record.
     */
    String idCliente;
    String idCiudad;
    /**
     * Longitud and Latitud are kept as text, so a caller who needs numbers must parse them, and an
     * empty or malformed value is stored unchanged.
     */
    String Longitud;
    String Latitud;

    public String getIdsede() {
        return idsede;
    }

    public void setIdsede(String idsede) {
        this.idsede = idsede;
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

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public String getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        this.idCiudad = idCiudad;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    /**
     * Longitud comes before Latitud in the parameters, and both are strings, so passing the pair
     * in the opposite order compiles and is stored silently.
     */
    public SedeModel(String idsede, String nombre, String telefono, String direccion, String idCliente, String idCiudad, String longitud, String latitud) {
        this.idsede = idsede;
        Nombre = nombre;
        Telefono = telefono;
        Direccion = direccion;
        this.idCliente = idCliente;
        this.idCiudad = idCiudad;
        Longitud = longitud;
        Latitud = latitud;
    }
}
