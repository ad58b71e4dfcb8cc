/*
 * Feeds a list of ElementoModel items into a RecyclerView. It inflates one item_partes row per
 * element and leaves binding to ViewHolderElemento, which shares one listener across all rows.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Pojo.ElementoModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterElemento extends RecyclerView.Adapter {

    List<ElementoModel> listElementos = new ArrayList<>();
    ViewHolderElemento.Listener listener;


    private LayoutInflater inflater;


    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next bind
     * without any notify call.
     */
    public AdapterElemento(LayoutInflater inflater, ViewHolderElemento.Listener listener, List<ElementoModel> listElementos) {
        this.listElementos = listElementos;
        this.listener = listener;
        this.inflater = inflater;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View view = inflater.inflate(R.layout.item_partes, parent, false);
        return new ViewHolderElemento(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderElemento) holder).setItem(listElementos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.listElementos.size();
    }


    /**
     * Copies items into a new list, so later edits to the caller's list no longer reach the
     * adapter. notifyDataSetChanged then rebinds every visible row, because no per-item diff is
     * computed.
     */
    public void setFilter(List<ElementoModel> items) {
        listElementos = new ArrayList<>();
        listElementos.addAll(items);
        notifyDataSetChanged();
    }


}
