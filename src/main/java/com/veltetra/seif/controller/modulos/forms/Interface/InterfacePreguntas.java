/*
 * Callbacks that a question row uses to reach its host: ask for a photo by position, refresh or
 * update questions, and get the Activity.
 */
package com.veltetra.seif.controller.modulos.forms.Interface;

import android.app.Activity;

import com.google.gson.JsonArray;

public interface InterfacePreguntas {
    void TomarFoto(int pos);
    void refrescarPregunta(int pregunta,String valor_retorno);
    void actualizarSpinnerHijo(int pregunta,JsonArray lista_respuestas);
    void resfresh(int pregunta);
    Activity getActivityPrincipal();
}
