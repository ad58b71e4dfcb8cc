/*
 * Lists question groups, with each row a ViewHolderSubItem built from the item_layout_subitem
 * layout. Binding hands the group and its position to setItem, which fills the row's nested
 * RecyclerView with that group's questions.
 */
package com.veltetra.seif.controller.modulos.forms.SubFormulario.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder.ViewHolderSubItem;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Pojo.PojoSubFormulario;

import java.util.ArrayList;
import java.util.List;

public class AdapterSubItem extends RecyclerView.Adapter {

    private List<PojoSubFormulario> formularioList = new ArrayList<>();
    private ViewHolderSubItem.ListenerHolder listener;
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;


    public AdapterSubItem(LayoutInflater inflater, ViewHolderSubItem.ListenerHolder listenerHolderSubItem, List<PojoSubFormulario> formularioList) {
        // The list is kept by reference, so the item count and the bound rows follow the caller's
        // list.
        this.formularioList = formularioList;
        this.listener = listenerHolderSubItem;
        this.inflater = inflater;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so its layout params apply.
        View view  = inflater.inflate(R.layout.item_layout_subitem, parent, false);
        return new ViewHolderSubItem(view, listener);
    }

    /**
     * The adapter is declared without a holder type, so the holder is cast here; only
     * ViewHolderSubItem instances are created above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderSubItem) holder).setItem(formularioList.get(position), position);
    }



    @Override
    public int getItemCount() {
        return formularioList.size();
    }


}
