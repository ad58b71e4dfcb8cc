/*
 * Shows a list of questions whose row layout depends on each question's type. RecyclerView first
 * asks getItemViewType, which maps the question's tipo to a view type through ViewHolderResolver;
 * the same resolver then builds a holder for that type with the shared listener and inflater, and
 * binds the question and its position to it.
 */
package com.veltetra.seif.controller.modulos.forms.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.holder.BaseViewHolder;
import com.veltetra.seif.controller.modulos.forms.holder.ViewHolderResolver;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.ArrayList;
import java.util.List;

public class AdapterPreguntas extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Used by reference; the caller's list supplies every row and the count.
     */
    private List<PojoPreguntas> preguntasList = new ArrayList<>();
    private InterfacePreguntas listener;
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;

    public AdapterPreguntas(LayoutInflater inflater, InterfacePreguntas listener, List<PojoPreguntas> preguntasList) {
        this.preguntasList = preguntasList;
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderResolver.resolveViewHolder(listener, inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolderResolver.bindViewHolder(holder, preguntasList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this before onCreateViewHolder, so the viewType passed there is one
        // this method returned.
        return ViewHolderResolver.identifyViewHolderType(preguntasList.get(position).getTipo());
    }

    @Override
    public int getItemCount() {
        return preguntasList.size();
    }
}
