/*
 * Shows a list of PojoGalery photos in a RecyclerView, one card per photo. Each bind labels the
 * card by its one-based position, loads the photo's uri through Glide into a small round thumbnail
 * and attaches a long-press handler. The adapter keeps the caller's list itself rather than a
 * copy, so the Activity that removes a photo after the confirmation edits the same list the
 * adapter reads; the adapter never signals a change on its own.
 */
package com.veltetra.seif.controller.APP.Util.Foto;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.seif.controller.R;

import java.util.List;

/**
 * Lists the photos taken with a numbered label and a round thumbnail. A long press asks for
 * confirmation and then hands the position to the Activity, which must implement
 * RemoveClickListenerItem.RemoveClickItem and removes the photo from its list.
 */
public class AdapterGalery extends RecyclerView.Adapter<AdapterGalery.RecyclerViewHolder> {

    private List<PojoGalery> galeryPojos;
    private Activity activity;

    public AdapterGalery(List<PojoGalery> galeryPojos, Activity activity) {
        this.galeryPojos = galeryPojos;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_foto, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Position 0 is labelled "Foto # 1" and position 2 "Foto # 3"; the labels follow the
        // current order, so they renumber once the list is rebound after a removal.
        holder.textViewNameImage.setText("Foto # " + (position + 1));
        holder.textViewLoad.setText("Foto Lista para Subir");
        // The image is scaled to 50 by 50 pixels, cropped to fill that square and then to a
        // circle; the logo shows while loading and when the uri cannot be loaded.
        Glide.with(activity)
                .load(galeryPojos.get(position).getUrl())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(50, 50)
                .centerCrop()
                .circleCrop()
                .into(holder.imageView);
        // Holders are recycled across positions, so each bind installs a fresh listener over the
        // old one.
        holder.cardViewItemFoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(activity)
                        .setTitle("Eliminar Imagen")
                        .setMessage("¿Esta seguro que desea eliminar ésta Imagen?")
                        .setCancelable(false)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            // The position is read when Si is tapped, not captured at bind time,
                            // so earlier removals that shifted this item are taken into account;
                            // the cast fails if the Activity does not implement the interface.
                            public void onClick(DialogInterface dialog, int id) {
                                ((RemoveClickListenerItem.RemoveClickItem) activity).onRemoveClickFotos(holder.getAdapterPosition());
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return galeryPojos.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textViewNameImage;
        private final TextView textViewLoad;
        private final CardView cardViewItemFoto;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.idImageniewGalery);
            textViewNameImage = itemView.findViewById(R.id.idTextviewGaleryNamePhoto);
            textViewLoad = itemView.findViewById(R.id.idTextviewGaleryLoad);
            cardViewItemFoto = itemView.findViewById(R.id.cardImagen1);
        }
    }
}
