/*
 * Mutable holder for one agenda entry returned by the agenda request, with ten String values.
 * ModelAgenda creates one for each element of the agenda array, and the getters and setters expose
 * each value with no checks or conversion.
 */
package com.veltetra.seif.controller.modulos.Agenda.Pojos;

public class PojoResponseAgenda {

    /**
     * numInspecciones is kept as text, and ModelAgenda passes "0" for it on every entry it builds.
     */
    String idAgenda,idPunto,dateInicio,horaInicio,dateFin,horaFin,entidad,ciudad,numInspecciones,Direccion;

    /**
     * Parameter order is idAgenda, idPunto, dateInicio, the start and end times, entidad, ciudad,
     * numInspecciones and direccion. ModelAgenda fills entidad from idcliente and ciudad from
     * idciudad by position, so reordering these parameters silently breaks that mapping.
     */
    public PojoResponseAgenda(String idAgenda, String idPunto, String dateInicio, String horaInicio, String dateFin, String horaFin, String entidad, String ciudad,String numInspecciones,String direccion) {
        this.idAgenda = idAgenda;
        this.idPunto = idPunto;
        this.dateInicio = dateInicio;
        this.horaInicio = horaInicio;
        this.dateFin = dateFin;
        this.horaFin = horaFin;
        this.entidad = entidad;
        this.ciudad = ciudad;
        this.numInspecciones = numInspecciones;
        this.Direccion = direccion;

    }

    public String getNumInspecciones() {
        return numInspecciones;
    }

    public void setNumInspecciones(String numInspecciones) {
        this.numInspecciones = numInspecciones;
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

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        // The parameter differs from the field only by case, so this plain assignment targets the
        // field.
        Direccion = direccion;
    }
}
