/*
 * Feeds a RecyclerView with agenda entries. Each row is inflated from item_layout_agenda and
 * wrapped in a ViewHolderAgenda that shares the adapter's one listener. setItem fills the row with
 * the entry at its position. The list given to the constructor is held by reference, while
 * setFilter copies its argument into a fresh list before redrawing.
 */
package com.veltetra.seif.controller.modulos.Agenda.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.Agenda.Interfaces.InterfacesAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.PojoResponseAgenda;

import java.util.ArrayList;
import java.util.List;

public class AdapterAgenda extends RecyclerView.Adapter{

    private List<PojoResponseAgenda> pojoAgenda;

    private InterfacesAgenda.InterfacesAgendaPresenter interfacesAgendaPresenter;

    private Activity activity;
    private Context context;

    private LayoutInflater inflater;

    private ViewHolderAgenda.ListenerHolder listener;

    public AdapterAgenda(LayoutInflater inflater,  ViewHolderAgenda.ListenerHolder listener,
                         List<PojoResponseAgenda> pojoAgenda){

        this.pojoAgenda = new ArrayList<>();
        // The caller's list is kept as is, not copied, so getItemCount and binding read that same
        // list.
        this.pojoAgenda = pojoAgenda;

        this.listener = listener;
        this.inflater = inflater;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_layout_agenda,parent,false);

        return new ViewHolderAgenda(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ViewHolderAgenda) holder).setItem(pojoAgenda.get(position),position);

    }

    @Override
    public int getItemCount() {
        return pojoAgenda.size();
    }

    /**
     * Replaces the data with a copy of the given list, so the caller may change its own list
     * afterwards. notifyDataSetChanged rebinds every row because no finer change is reported.
     */
    public void setFilter(List<PojoResponseAgenda> pojoAgenda){

        this.pojoAgenda = new ArrayList<>();
        this.pojoAgenda.addAll(pojoAgenda);
        notifyDataSetChanged();
    }

}
