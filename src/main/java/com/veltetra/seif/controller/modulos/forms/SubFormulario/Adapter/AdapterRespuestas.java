/*
 * Shows one group's questions in a RecyclerView and leaves type choice, holder creation and
 * binding to ViewHolderSubResolver. Each row's type comes from the question's getTipo. The
 * resolver inflates a holder for that type, and binding hands the question at that position to the
 * holder's bind.
 */
package com.veltetra.seif.controller.modulos.forms.SubFormulario.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder.BaseViewSubHolder;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder.ViewHolderSubResolver;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase adaptadora presenta las respuestas de un grupo de preguntas de un formulario
 */
public class AdapterRespuestas extends RecyclerView.Adapter<BaseViewSubHolder> {

    private List<PojoPreguntas> preguntasList = new ArrayList<>();
    private LayoutInflater inflater;
    private InterfacePreguntas listener;
    private Context context;
    private Activity activity;

    public AdapterRespuestas(LayoutInflater inflater, InterfacePreguntas listener, List<PojoPreguntas> preguntasList) {
        // The caller's list is kept by reference, so the default empty list is replaced and the
        // rows follow that list's contents.
        this.preguntasList = preguntasList;
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public BaseViewSubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed on, but the resolver inflates the text layout for every type,
        // including -1 for an unknown tipo.
        return ViewHolderSubResolver.resolveViewHolder(listener, inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewSubHolder holder, int position) {
        ViewHolderSubResolver.bindViewHolder(holder, preguntasList.get(position), position);
    }


    @Override
    public int getItemViewType(int position) {
        return ViewHolderSubResolver.identifyViewHolderType(preguntasList.get(position).getTipo());
    }

    @Override
    public int getItemCount() {
        return preguntasList.size();
    }


}
