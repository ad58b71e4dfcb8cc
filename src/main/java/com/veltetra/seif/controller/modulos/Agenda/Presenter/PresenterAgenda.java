/*
 * Passes calls between the agenda view and the ModelAgenda that it creates for itself. Requests
 * from the view go to the model, and the model's results come back through the response methods
 * and are handed to the view. Every method first checks that the view reference is not null.
 */
package com.veltetra.seif.controller.modulos.Agenda.Presenter;

import android.content.Context;

import com.veltetra.seif.controller.modulos.Agenda.Interfaces.InterfacesAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Model.ModelAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.ResponseAgenda;

public class PresenterAgenda implements InterfacesAgenda.InterfacesAgendaPresenter {

    /**
     * This is set once in the constructor and never reassigned here, so every null check below
     * depends only on what the constructor received.
     */
    private InterfacesAgenda.InterfacesAgendaView interfacesAgendaView;
    private InterfacesAgenda.InterfacesAgendaModel interfacesAgendaModel;

    public PresenterAgenda(InterfacesAgenda.InterfacesAgendaView interfacesAgendaView , Context context) {
        this.interfacesAgendaView = interfacesAgendaView;
        // The model gets this presenter so that, when its work finishes, it can call the response
        // methods below.
        this.interfacesAgendaModel  = new ModelAgenda(this,context);
    }

    @Override
    public void getDataInspeccionesAgendas(String imei, String fecha) {
        // A request reaches the model only when a view exists. With a null view the call is
        // dropped and no response will ever come back.
        if(interfacesAgendaView != null )
        {
            interfacesAgendaModel.getDataInspeccionesAgendas(imei,fecha);
        }
    }

    @Override
    public void responsegetDataInspeccionesAgendas(ResponseAgenda responseget) {
        if(interfacesAgendaView != null )
        {
            interfacesAgendaView.responsegetDataInspeccionesAgendas(responseget);
        }
    }

    @Override
    public void postDataInspeccionAgendada(String observacion, String idPunto, String idAgenda, String estado, String imei , String fecharegistro) {
        if(interfacesAgendaView != null )
        {
            interfacesAgendaModel.postDataInspeccionAgendada(observacion,idPunto,idAgenda,estado,imei,fecharegistro);
        }
    }

    @Override
    public void responseInspeccionAgendada(boolean error, String mensaje, String idPunto, String idAgenda) {
        if(interfacesAgendaView != null )
        {
            interfacesAgendaView.responseInspeccionAgendada(error,mensaje,idPunto,idAgenda);
        }
    }

    @Override
    public void validarPuntoParaInspeccionar(String imei, String idPunto) {
        if(interfacesAgendaView != null )
        {
            interfacesAgendaModel.validarPuntoParaInspeccionar(imei,idPunto);
        }
    }

    @Override
    public void responseValidarPunto(boolean error, boolean estado, String mensaje) {
        if(interfacesAgendaView != null )
        {
            interfacesAgendaView.responseValidarPunto(error,estado,mensaje);
        }
    }

}
