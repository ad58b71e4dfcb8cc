/*
 * Declares the view, presenter and model contracts for the pre-inspection screen. Presenter has
 * both kinds of method: requests that Model also declares (validarPlaca, EnviarRegistro,
 * postDataFotos) and result callbacks that View also declares (cargarPlaca, Respuesta,
 * responsePostDataFotosView). In PreInspeccionModel, results reach the presenter through these
 * callbacks.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface PreInspeccion {

    interface View {
        /**
         * Plate check result; marca and modelo carry vehicle data when error is false.
         */
        void cargarPlaca(boolean error, String mensaje, String marca, String modelo);

        void Respuesta(boolean error, String mensaje);

        void responsePostDataFotosView(String mensaje);
    }

    interface Presenter {
        void validarPlaca(String imei, String placa);

        void cargarPlaca(boolean error, String mensaje, String marca, String modelo);

        /**
         * partesMoto holds the per-element answers; the model sends this array under the key
         * "partesMoto".
         */
        void EnviarRegistro(String imei, String fechaRegistro, String placa, String marca, String modelo, String vigenciaSoat, String kilometraje, String coordinador, String observacion, JSONArray partesMoto);

        void Respuesta(boolean error, String mensaje);

        /**
         * The URIs are uploaded under idRegistro and categoria.
         */
        void postDataFotos(List<Uri> fileUri, String idUsuario, String idRegistro, String categoria);

        void responsePostDataFotosView(String mensaje);
    }

    interface Model {
        void validarPlaca(String imei, String placa);

        void EnviarRegistro(String imei, String fechaRegistro, String placa, String marca, String modelo, String vigenciaSoat, String kilometraje, String coordinador, String observacion, JSONArray partesMoto);

        void postDataFotos(List<Uri> fileUri, String idUsuario, String idRegistro, String categoria);
    }
}
