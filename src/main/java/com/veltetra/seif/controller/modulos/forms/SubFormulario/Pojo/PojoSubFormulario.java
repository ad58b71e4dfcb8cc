/*
 * Holds one question group: its id, name, questions, a hidden flag and the AdapterRespuestas built
 * for those questions. ViewHolderSubItem reads the questions, asks this object to build the
 * adapter, and then attaches that adapter to its nested list.
 */
package com.veltetra.seif.controller.modulos.forms.SubFormulario.Pojo;

import android.view.LayoutInflater;

import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Adapter.AdapterRespuestas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.ArrayList;
import java.util.List;

/**
 * Almacena un grupo de preguntas de un formulario junto con su encabezado
 * y el adaptador que presenta sus respuestas.
 */
public class PojoSubFormulario {

    //parametro base del formulario
    String idGrupo;
    String NombreGrupo;

    //adaptadores que se utilizan directamente
    AdapterRespuestas adapterPreguntas;

    //almacen de pojos de las pregunta de este formulario
    List<PojoPreguntas> preguntas = new ArrayList<>();

    //parametros de control extras
    boolean ocultado = true;

    public PojoSubFormulario(String idGrupo, String nombreGrupo, List<PojoPreguntas> preguntas) {
        this.idGrupo = idGrupo;
        // The constructor copies the given questions into its own list, so later changes to the
        // caller's list are not seen; a null list throws.
        this.preguntas.addAll(preguntas);
        NombreGrupo = nombreGrupo;
    }

    public boolean isOcultado() {
        return ocultado;
    }

    public void setOcultado(boolean ocultado) {
        this.ocultado = ocultado;
    }

    public String getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
    }

    public String getNombreGrupo() {
        return NombreGrupo;
    }

    public void setNombreGrupo(String nombreGrupo) {
        NombreGrupo = nombreGrupo;
    }

    public List<PojoPreguntas> getPreguntas() {
        return preguntas;
    }

    public void setPreguntas(List<PojoPreguntas> preguntas) {
        // Unlike the constructor, this keeps the given list by reference and replaces the internal
        // one.
        this.preguntas = preguntas;
    }

    public AdapterRespuestas getAdapterPreguntas() {
        return adapterPreguntas;
    }

    /**
     * Each call builds a new adapter and drops the previous one; getAdapterPreguntas returns null
     * until the first call.
     */
    public void setAdapterPreguntas(LayoutInflater inflater, InterfacePreguntas listener, List<PojoPreguntas> preguntasList) {
        adapterPreguntas = new AdapterRespuestas(inflater, listener, preguntasList);
    }

    @Override
    public String toString() {
        // The adapter's text comes from its toString, which AdapterRespuestas does not override,
        // and each question's text comes from its own toString.
        return "PojoSubFormulario{" +
                "idGrupo='" + idGrupo + '\'' +
                ", NombreGrupo='" + NombreGrupo + '\'' +
                ", adapterPreguntas=" + adapterPreguntas +
                ", preguntas=" + preguntas +
                ", ocultado=" + ocultado +
                '}';
    }
}
