/*
 * Describes a reaction entry tied to a point, a city, a project and a record. A distance and a
 * point name are filled in after construction. compareTo orders entries by ascending distance, so
 * sorting a list of them puts the smallest distance first.
 */
package com.veltetra.seif.controller.API.Model;

public class ReaccionesModel implements Comparable<ReaccionesModel> {
    String idReaccion;
    String idPunto;
    String idCiudad;
    String idProyecto;
    String idRegistro;
    /**
     * Starts at 0 and is not a constructor argument, so until setDistancia runs, every entry ties
     * with the others in compareTo.
     */
    double distancia = 0;
    String nombrePunto;


    /**
     * idReaccion comes last here although it is declared first, and nombrePunto is left null.
     */
    public ReaccionesModel( String idPunto, String idCiudad, String idProyecto, String idRegistro, String idReaccion) {
        this.idPunto = idPunto;
        this.idCiudad = idCiudad;
        this.idProyecto = idProyecto;
        this.idRegistro = idRegistro;
        this.idReaccion = idReaccion;
    }

    public String getIdReaccion() {
        return idReaccion;
    }

    public void setIdReaccion(String idReaccion) {
        this.idReaccion = idReaccion;
    }

    public String getIdPunto() {
        return idPunto;
    }

    public void setIdPunto(String idPunto) {
        this.idPunto = idPunto;
    }

    public String getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        this.idCiudad = idCiudad;
    }

    public String getIdProyecto() {
        return idProyecto;
    }

    public void setIdProyecto(String idProyecto) {
        this.idProyecto = idProyecto;
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public String getNombrePunto() {
        return nombrePunto;
    }

    public void setNombrePunto(String nombrePunto) {
        this.nombrePunto = nombrePunto;
    }

    @Override
    public int compareTo(ReaccionesModel reaccionesModel) {
        // Example: distances 2.5 against 7.0 give -1, and equal values give 0. A NaN distance is
        // neither less than nor equal to anything, so it yields 1 from both sides.
        return this.getDistancia() < reaccionesModel.getDistancia() ? -1 : this.getDistancia()==reaccionesModel.getDistancia() ? 0 : 1;
    }
}
