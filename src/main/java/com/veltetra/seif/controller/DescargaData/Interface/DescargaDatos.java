/*
 * Declares three nested contracts that share table and position string arguments. Presenter both
 * starts a table download with an imei string and relays refresh results; View receives
 * RefrescarVista; Model receives DescargarTabla.
 */
package com.veltetra.seif.controller.DescargaData.Interface;

public interface DescargaDatos {
    interface Presenter{
        void RefrescarVista(String tabla, boolean estado, Object data, String posicion);
        void DescargarTabla(String tabla, String imei, String posicion);
    }
    interface View{
        void RefrescarVista(String tabla, boolean estado, Object data, String posicion);
    }
    interface Model {
        void DescargarTabla(String tabla, String imei, String posicion);
    }
}
