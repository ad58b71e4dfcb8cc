package com.veltetra.seif.controller.modulos.AgendaReaccion.Interfaces;

/**
 * Contracts for the view, presenter and model of this module.
 */
public interface InterfacesAgendaReaccion {
    interface InterfacesAgendaView {}
    /**
     * The presenter and the model declare the same enviarAlarma signature.
     */
    interface InterfacesAgendaPresenter {
        void enviarAlarma(String MC, String descripcion, String toke, String NombreCajero);
    }
    interface InterfacesAgendaModel {
        void enviarAlarma(String MC, String descripcion, String toke, String NombreCajero);
    }
}
