package com.veltetra.seif.controller.modulos.AgendaReaccion.Interfaces;

/**
 * Contracts for the view, presenter and model of this module.
 */
public interface InterfacesAgendaReaccion {
    interface InterfacesAgendaView {
        void responseEnviarAlarma(String mensaje);
    }
    /**
     * The presenter and the model declare the same enviarAlarma signature. A failed alarm comes
     * back through responseEnviarAlarma.
     */
    interface InterfacesAgendaPresenter {
        void enviarAlarma(String latitud, String longitud, String imei, String idPunto);
        void responseEnviarAlarma(String mensaje);
    }
    interface InterfacesAgendaModel {
        void enviarAlarma(String latitud, String longitud, String imei, String idPunto);
    }
}
