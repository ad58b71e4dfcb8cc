/*
 * Feeds a RecyclerView with ReaccionesModel rows: each row is inflated from the agenda item layout
 * with the inflater given at construction and wrapped in a ViewHolderAgendaReaccion that shares
 * this adapter's listener. Binding hands the model and its position to the holder's setItem.
 */
package com.veltetra.seif.controller.modulos.AgendaReaccion.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.API.Model.ReaccionesModel;
import com.veltetra.seif.controller.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterAgendaReaccion extends RecyclerView.Adapter {
    AlertDialog.Builder builder;
    private Context context;
    private List<ReaccionesModel> pojoAgenda= new ArrayList<>();
    private ViewHolderAgendaReaccion.AgendaReaccionListener listener;
    private LayoutInflater inflater;

    View dialagoView;
    AlertDialog dialog1;
    LayoutInflater layoutInflater;
    /**
     * Keeps a reference to the caller's list rather than a copy, so rows reflect that list until
     * setFilter replaces it.
     */
    public AdapterAgendaReaccion(LayoutInflater inflater,ViewHolderAgendaReaccion.AgendaReaccionListener listener, List<ReaccionesModel> objects) {
        this.pojoAgenda = objects;
        this.listener = listener;
        this.inflater=inflater;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.item_layout_agenda_reaccion, parent, false);
        return new ViewHolderAgendaReaccion(view, listener);
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds ViewHolderAgendaReaccion
     * instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderAgendaReaccion)holder).setItem(pojoAgenda.get(position), position);
    }

    @Override
    public int getItemCount() {
        return pojoAgenda.size();
    }
    /**
     * Copies caTareas into a new list, so later changes to the caller's list do not reach the
     * adapter; an empty list yields zero rows. Every row is redrawn because no per-item change is
     * reported.
     */
    public void setFilter(List<ReaccionesModel> caTareas) {
        pojoAgenda = new ArrayList<>();
        pojoAgenda.addAll(caTareas);
        notifyDataSetChanged();
    }
}
