/*
 * Mutable holder for one agenda entry with eleven String values, set together by the constructor
 * and read or replaced one at a time through getters and setters. Nothing is checked or converted,
 * so dates, hours and cantidadRondas stay in whatever text form the caller supplies, and null is
 * accepted for any of them.
 */
package com.veltetra.seif.controller.modulos.Agenda.Pojos;

public class PojoAgenda {

    /**
     * Fields have package access, so classes in the Pojos package can read and write them without
     * the getters.
     */
    String idAgenda,dateInicio,idPunto,horaInicio,dateFin,horaFin,entidad,nombre,ciudad,fecha,cantidadRondas;

    /**
     * Argument order differs from PojoResponseAgenda, with dateInicio before idPunto. Because
     * every parameter is a String, swapping them still compiles, so callers must match this order
     * exactly.
     */
    public PojoAgenda(String idAgenda, String dateInicio, String idPunto, String horaInicio, String dateFin, String horaFin, String entidad, String nombre, String ciudad, String fecha, String cantidadRondas) {
        this.idAgenda = idAgenda;
        this.dateInicio = dateInicio;
        this.idPunto = idPunto;
        this.horaInicio = horaInicio;
        this.dateFin = dateFin;
        this.horaFin = horaFin;
        this.entidad = entidad;
        this.nombre = nombre;
        this.ciudad = ciudad;
        this.fecha = fecha;
        this.cantidadRondas = cantidadRondas;

    }

    public String getIdAgenda() {
        return idAgenda;
    }

    public void setIdAgenda(String idAgenda) {
        this.idAgenda = idAgenda;
    }

    public String getDateInicio() {
        return dateInicio;
    }

    public void setDateInicio(String dateInicio) {
        this.dateInicio = dateInicio;
    }

    public String getIdPunto() {
        return idPunto;
    }

    public void setIdPunto(String idPunto) {
        this.idPunto = idPunto;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    public String getHoraFin() {
        return horaFin;
    }

    public void setHoraFin(String horaFin) {
        this.horaFin = horaFin;
    }

    public String getEntidad() {
        return entidad;
    }

    public void setEntidad(String entidad) {
        this.entidad = entidad;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getCantidadRondas() {
        return cantidadRondas;
    }

    public void setCantidadRondas(String cantidadRondas) {
        this.cantidadRondas = cantidadRondas;
    }
}
