/*
 * Connects the agenda view to its model. The constructor builds the model with this presenter as
 * its callback, so a call goes view to presenter to model, and a failure comes back model to
 * presenter to view.
 */
package com.veltetra.seif.controller.modulos.AgendaReaccion.Presenter;

import android.content.Context;

import com.veltetra.seif.controller.modulos.AgendaReaccion.Interfaces.InterfacesAgendaReaccion;
import com.veltetra.seif.controller.modulos.AgendaReaccion.Model.ModelAgendaReaccion;

public class PresenterAgendaReaccion implements InterfacesAgendaReaccion.InterfacesAgendaPresenter {


    private InterfacesAgendaReaccion.InterfacesAgendaView interfacesAgendaView;
    private InterfacesAgendaReaccion.InterfacesAgendaModel interfacesAgendaModel;

    public PresenterAgendaReaccion(InterfacesAgendaReaccion.InterfacesAgendaView interfacesAgendaView, Context ctx){
        this.interfacesAgendaView = interfacesAgendaView;
        this.interfacesAgendaModel = new ModelAgendaReaccion(this, ctx);
    }


    /**
     * Sends nothing unless the view is set; the view is only assigned in the constructor.
     */
    @Override
    public void enviarAlarma(String latitud, String longitud, String imei, String idPunto) {
        if (interfacesAgendaView != null){
            interfacesAgendaModel.enviarAlarma(latitud, longitud, imei, idPunto);
        }
    }

    /**
     * Called by the model on failure and passed straight to the view.
     */
    @Override
    public void responseEnviarAlarma(String mensaje) {
        if (interfacesAgendaView != null){
            interfacesAgendaView.responseEnviarAlarma(mensaje);
        }
    }
}
