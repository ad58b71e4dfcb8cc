/*
 * Pairs one question's text with its answer, kept as Object so an answer of any type fits and
 * callers cast it back.
 */
package com.veltetra.seif.controller.modulos.forms.pojo;

public class PojoDetalleSubFormRespuesta {
    String Pregunta;
    Object Respuesta;

    public PojoDetalleSubFormRespuesta(String pregunta, Object respuesta) {
        Pregunta = pregunta;
        Respuesta = respuesta;
    }

    public String getPregunta() {
        return Pregunta;
    }

    public void setPregunta(String pregunta) {
        Pregunta = pregunta;
    }

    public Object getRespuesta() {
        return Respuesta;
    }

    public void setRespuesta(Object respuesta) {
        Respuesta = respuesta;
    }
}
