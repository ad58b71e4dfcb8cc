/*
 * Describes one group of form questions: its id, name, hidden flag, questions and the adapter that
 * lists them. The adapter stays null until setAdapterPreguntas is called.
 */
package com.veltetra.seif.controller.modulos.forms.pojo;

import android.view.LayoutInflater;

import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.adapter.AdapterPreguntas;

import java.util.ArrayList;
import java.util.List;

public class PojoFormulario {
    boolean ocultado = true;
    String idGrupo;
    String NombreGrupo;

    List<PojoPreguntas> preguntas = new ArrayList<>();

    AdapterPreguntas adapterPreguntas;

    public PojoFormulario(String idGrupo, String nombreGrupo, List<PojoPreguntas> preguntas) {
        this.idGrupo = idGrupo;
        // Copies the questions into the group's own list, so later edits to the caller's list do
        // not show; a null list throws. setPreguntas instead stores the reference it gets.
        this.preguntas.addAll(preguntas);
        this.NombreGrupo = nombreGrupo;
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
        this.preguntas = preguntas;
    }

    public AdapterPreguntas getAdapterPreguntas() {
        return adapterPreguntas;
    }

    /**
     * Builds a fresh adapter on each call from the list passed in, which need not be the stored
     * preguntas list.
     */
    public void setAdapterPreguntas(LayoutInflater inflater, InterfacePreguntas listener, List<PojoPreguntas> listaPreguntasGrupo) {
        this.adapterPreguntas = new AdapterPreguntas(
                inflater,
                listener,
                listaPreguntasGrupo
        );
    }
}
