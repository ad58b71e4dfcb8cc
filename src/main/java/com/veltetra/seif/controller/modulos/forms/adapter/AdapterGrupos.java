/*
 * Shows one row per form, inflating each with the inflater given to the constructor and handing
 * both the view and the caller's listener to a ViewHolderGrupo, which fills itself from the form
 * and its position. Every holder created here is a ViewHolderGrupo, which is why the cast in
 * onBindViewHolder holds.
 */
package com.veltetra.seif.controller.modulos.forms.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.holder.ViewHolderGrupo;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoFormulario;

import java.util.ArrayList;
import java.util.List;

public class AdapterGrupos extends RecyclerView.Adapter {
    /**
     * Held by reference, so the row count follows the caller's list.
     */
    private List<PojoFormulario> formularioList = new ArrayList<>();
    private ViewHolderGrupo.ListenerHolder listener;
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;

    public AdapterGrupos(LayoutInflater inflater, ViewHolderGrupo.ListenerHolder listener, List<PojoFormulario> formularioList) {
        this.formularioList = formularioList;
        this.listener = listener;
        this.inflater = inflater;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent; RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_layout_grupos, parent, false);
        return new ViewHolderGrupo(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderGrupo) holder).setItem(formularioList.get(position), position);
    }


    @Override
    public int getItemCount() {
        return formularioList.size();
    }
}
