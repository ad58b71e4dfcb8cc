/*
 * Lists NovedadesPuntoModel entries as cards and leaves each row's rendering and events to
 * ViewHolderNovedades. onCreateViewHolder inflates a card and gives each holder the same
 * NovedadesListener, and onBindViewHolder passes the model and its position to setItem. The
 * adapter is raw-typed, so binding casts the holder back.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.Inspeccion.Interfaces.InterfacesCajeroInspeccion;
import com.veltetra.seif.controller.modulos.Inspeccion.Model.NovedadesPuntoModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterNovedades extends RecyclerView.Adapter {


    private List<NovedadesPuntoModel> pojoNovedadesList =
            new ArrayList();

    private InterfacesCajeroInspeccion.RemoveClickItemNovedad removeClickItem;
    /**
     * Shared by every holder; its onRemoveItemNovedad receives the position captured when that row
     * was bound.
     */
    private ViewHolderNovedades.NovedadesListener listener;


    private LayoutInflater inflater;

    public AdapterNovedades(LayoutInflater inflater,
                            ViewHolderNovedades.NovedadesListener listener,
                            List<NovedadesPuntoModel> pojoNovedadesList) {
        this.pojoNovedadesList = pojoNovedadesList;
        this.listener = listener;
        this.inflater = inflater;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_layout_novedad, parent , false);
        ViewHolderNovedades vh = new ViewHolderNovedades(view, listener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only ViewHolderNovedades instances.
        final ViewHolderNovedades viewHolderNovedades = (ViewHolderNovedades) holder;
        // setItem rewires the click listeners on every bind, so a recycled holder acts on the item
        // it now shows.
        viewHolderNovedades.setItem(pojoNovedadesList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return pojoNovedadesList.size();
    }
}
