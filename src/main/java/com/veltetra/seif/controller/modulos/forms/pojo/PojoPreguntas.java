/*
 * Holds one form question and its answer state: type, text, id, whether it is mandatory and
 * answered, the chosen value and text, the id it modifies and the modifying data, the allowed
 * answer values and a detail value. A new question starts unanswered, with empty answer strings
 * and an empty detail list. setDetalle merges new detail entries in front of the stored ones,
 * while setDetalleAll replaces them outright.
 */
package com.veltetra.seif.controller.modulos.forms.pojo;

import com.google.gson.JsonArray;
import com.veltetra.seif.controller.modulos.forms.adapter.AdapterGrupos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PojoPreguntas {
     String idPregunta;
    int Tipo;
    String Pregunta;
     boolean respondido =false;
    String ValorRespuesta="";
    String TextoRespuesta ="";
    /**
     * The "0" default is always overwritten, because the only constructor assigns ModificaA from
     * its argument.
     */
    String ModificaA="0";
    String DatoModificador ="";



    /**
     * Null until setAdapterGrupo is called.
     */
    private AdapterGrupos adapterGrupo;
    boolean obligatoria;
    JsonArray valoresRespuestas;
     /**
      * Starts as an empty list, so the first setDetalle call can cast it to a Collection and merge
      * into it.
      */
     Object detalle=new ArrayList<>();
    public PojoPreguntas(int Tipo, String Pregunta, String idPregunta, boolean obligatoria, String ModificaA, JsonArray valoresRespuestas) {
        this.Tipo = Tipo;
        this.Pregunta = Pregunta;
        this.idPregunta=idPregunta;
        this.obligatoria=obligatoria;
        this.ModificaA=ModificaA;
        this.valoresRespuestas=valoresRespuestas;
    }

    public String getModificaA() {
        return ModificaA;
    }

    public void setModificaA(String modificaA) {
        ModificaA = modificaA;
    }

    public AdapterGrupos getAdapterGrupo() {
        return adapterGrupo;
    }

    public void setAdapterGrupo(AdapterGrupos adapterGrupo) {
        this.adapterGrupo = adapterGrupo;
    }

    public boolean isObligatoria() {
        return obligatoria;
    }

    public void setObligatoria(boolean obligatoria) {
        this.obligatoria = obligatoria;
    }

    public int getTipo() {
        return Tipo;
    }

    public void setTipo(int tipo) {
        Tipo = tipo;
    }

    public String getPregunta() {
        return Pregunta;
    }

    public void setPregunta(String pregunta) {
        Pregunta = pregunta;
    }

    public boolean isRespondido() {
        return respondido;
    }

    public void setRespondido(boolean respondido) {
        this.respondido = respondido;
    }

    public String getValorRespuesta() {
        return ValorRespuesta;
    }

    public void setValorRespuesta(String valorRespuesta) {
        ValorRespuesta = valorRespuesta;
    }

    public String getTextoRespuesta() {
        return TextoRespuesta;
    }

    public void setTextoRespuesta(String textoRespuesta) {
        TextoRespuesta = textoRespuesta;
    }

    public Object getDetalle() {
        return detalle;
    }

    // Prepends the new entries to the ones already stored
    public void setDetalle(Object detalle) {
        List<Object> list = new ArrayList<>();
        // Both the argument and the stored value must be Collections or the cast throws
        // ClassCastException, and a null in either throws NullPointerException. Example: stored
        // [a, b] with argument [c] gives [c, a, b]. A new list is built on each call, so neither
        // input list is changed.
        list.addAll((Collection<?>) detalle);
        list.addAll((Collection<?>) this.detalle);
        this.detalle=list;
    }

    /**
     * Replaces the stored detail with no merge; any object is accepted, but if it is not a
     * Collection the next setDetalle call fails on the cast.
     */
    public void setDetalleAll( Object detalle) {
        this.detalle =null;
        this.detalle=detalle;
    }

    public String getIdPregunta() {
        return idPregunta;
    }

    public void setIdPregunta(String idPregunta) {
        this.idPregunta = idPregunta;
    }

    public String getDatoModificador() {
        return DatoModificador;
    }

    public void setDatoModificador(String datoModificador) {
        DatoModificador = datoModificador;
    }

    public JsonArray getValoresRespuestas() {
        return valoresRespuestas;
    }

    public void setValoresRespuestas(JsonArray valoresRespuestas) {
        this.valoresRespuestas=new JsonArray();
        this.valoresRespuestas=valoresRespuestas;
    }

    @Override
    public String toString() {
        return "PojoPreguntas{" +
                "idPregunta='" + idPregunta + '\'' +
                ", Tipo=" + Tipo +
                ", Pregunta='" + Pregunta + '\'' +
                ", respondido=" + respondido +
                ", ValorRespuesta='" + ValorRespuesta + '\'' +
                ", TextoRespuesta='" + TextoRespuesta + '\'' +
                ", ModificaA='" + ModificaA + '\'' +
                ", DatoModificador='" + DatoModificador + '\'' +
                ", adapterGrupo=" + adapterGrupo +
                ", obligatoria=" + obligatoria +
                ", valoresRespuestas=" + valoresRespuestas +
                ", detalle=" + detalle +
                '}';
    }
}
