/*
 * Maps an error text to a Spanish message for the user and to a boolean flag. Both methods test
 * the same cases in the same order: null, the exact 404 text, text containing "accept malformed",
 * text containing "Failed to connect", and anything else.
 */
package com.veltetra.seif.controller.APP.Util;

public class MensajesErrorRetrofit {
    /**
     * The 404 check is an exact match; the others are substring matches. The last two cases return
     * the same message.
     */
    public String obtenerMensaje(String error){
        if(error != null) {
            if (error.equals("HTTP 404 Not Found")) {
                return "No se encuentra API de Conexión";
            }else if(error.contains("accept malformed")){
                return "WebService Presenta Inconvenientes";
            }else if(error.contains("Failed to connect")){
               return "No es posible contactarse a internet";
            }else{
               return "No es posible contactarse a internet";
            }
        }else {
            return "Error de Objeto Nulo";
        }
    }

    /**
     * True for null, the 404 text and "accept malformed". False for "Failed to connect" and any
     * other text, so "timeout" gives false.
     */
    public boolean activarerror(String error){
        if(error != null) {
            if (error.equals("HTTP 404 Not Found")) {
                return true;
            }else if(error.contains("accept malformed")){
                return true;
            }else if(error.contains("Failed to connect")){
                return false;
            }else{
                return false;
            }
        }else {
            return true;
        }
    }
}
