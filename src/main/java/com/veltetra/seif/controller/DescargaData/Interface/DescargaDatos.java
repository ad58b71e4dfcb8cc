package com.veltetra.seif.controller.DescargaData.Interface;

/**
 * Download-screen contract. View and Presenter share RefrescarVista, and Presenter and Model share
 * DescargarTabla.
 */
public interface DescargaDatos {
    interface Presenter{
        void RefrescarVista(String mensaje, boolean Result, Object listas,String nombreDescarga);
        void DescargarTabla(String TablaDescarga,String FechaDescarga,String idDescarga);
    }
    interface View{
        void RefrescarVista(String mensaje, boolean Result, Object listas,String nombreDescarga);
    }
    interface Model {
        void DescargarTabla(String TablaDescarga,String FechaDescarga,String idDescarga);
    }
}
