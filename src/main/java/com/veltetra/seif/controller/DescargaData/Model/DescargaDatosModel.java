package com.veltetra.seif.controller.DescargaData.Model;

/**
 * Plain holder for one table's download entry: table key, name, state flag and event number.
 * Fields are package-private, so same-package code can bypass the setters.
 */
public class DescargaDatosModel {

    public DescargaDatosModel(String tabla,String nombre, boolean estado, int evento){
        this.Tabla = tabla;
        this.Nombre = nombre;
        this.estado = estado;
        this.Evento = evento;
    }
    //variables de dato por tabla
    String Tabla;
    String Nombre;
    boolean estado;
    int Evento;

    //getters para obtener los valores de las variables
    public String getTabla() { return Tabla; }
    public String getNombre() { return Nombre; }
    public boolean isEstado() { return estado; }
    public int getEvento() { return Evento; }

    //setter para darle valor a las variables
    public void setTabla(String tabla) { Tabla = tabla; }
    public void setNombre(String nombre) { Nombre = nombre; }
    public void setEstado(boolean estado) { this.estado = estado; }
    public void setEvento(int evento) { Evento = evento; }

}
