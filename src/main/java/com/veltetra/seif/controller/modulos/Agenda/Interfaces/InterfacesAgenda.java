/*
 * Defines the contract between the three agenda layers. The presenter forwards requests to the
 * model, and the model answers through the presenter's response methods. The view interface
 * declares the same three response methods for showing results. Requests carry plain strings such
 * as imei, fecha and idPunto. Results arrive either as a ResponseAgenda or as error flags with a
 * message.
 */
package com.veltetra.seif.controller.modulos.Agenda.Interfaces;

import com.veltetra.seif.controller.modulos.Agenda.Pojos.ResponseAgenda;

public interface InterfacesAgenda {

    interface InterfacesAgendaView{
        public void responsegetDataInspeccionesAgendas(ResponseAgenda responseAgenda) ;
        public void responseValidarPunto( boolean error, boolean continuar, String mensaje);
        public void responseInspeccionAgendada(boolean error, String mensaje,String estado,String idAgenda);
    }

    /**
     * Each request here has a response twin with the same signature as the view's method, so
     * results can be relayed to the view unchanged.
     */
    interface InterfacesAgendaPresenter{
        public void getDataInspeccionesAgendas(String imei, String fecha);
        public void responsegetDataInspeccionesAgendas(ResponseAgenda responseAgenda) ;
        public void validarPuntoParaInspeccionar(String imei, String idPunto);
        public void responseValidarPunto( boolean error, boolean continuar, String mensaje);
        public void postDataInspeccionAgendada(String observacion, String idPunto, String idAgenda, String estado, String imei, String fecharegistro);
        public void responseInspeccionAgendada(boolean error, String mensaje,String estado,String idAgenda);
    }

    interface InterfacesAgendaModel{
        public void getDataInspeccionesAgendas(String imei, String fecha);
        public void validarPuntoParaInspeccionar(String imei, String idPunto);
        public void postDataInspeccionAgendada(String observacion, String idPunto, String idAgenda, String estado, String imei, String fecharegistro);
    }



}
