/*
 * Shows each string of the caller's list as a row. The adapter keeps the list reference it was
 * given and never changes the list itself. A tap on a row's delete button only reports the row's
 * current position to onRemoveItem, so removing the entry and notifying the adapter is left to the
 * listener.
 */
package com.veltetra.seif.controller.modulos.forms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;

import java.util.List;

/**
 * Lists the addresses of an email question, each with a button that asks the holder to remove it.
 */
public class AdapterCorreos extends RecyclerView.Adapter<AdapterCorreos.RecyclerViewHolder> {

    List<String> listCorreos;
    ListenerHolder listener;

    public interface ListenerHolder {
        void onRemoveItem(int i);
    }

    public AdapterCorreos(List<String> listCorreos, ListenerHolder listener) {
        this.listCorreos = listCorreos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_correo, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        holder.textViewCorreo.setText(listCorreos.get(position));
        holder.btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after earlier removals. It is RecyclerView.NO_POSITION (-1) when the
                // holder has no position, and it is passed on as is.
                listener.onRemoveItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCorreos.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewCorreo;
        private final ImageButton btnEliminar;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewCorreo = itemView.findViewById(R.id.idTextViewCorreo);
            btnEliminar = itemView.findViewById(R.id.idBtnEliminarCorreo);
        }
    }
}
