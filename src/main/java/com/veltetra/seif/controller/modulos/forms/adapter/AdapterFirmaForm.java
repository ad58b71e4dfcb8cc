/*
 * Lists signature entries in a RecyclerView, each row showing the entry's person name and a round
 * thumbnail loaded by Glide from its URI. A long press on a row's card asks for confirmation and,
 * on "Yes", removes that entry from the backing list, redraws every row and then calls the owner's
 * onClickRefrescar so it can react to the change. The list passed in is held by reference, not
 * copied, so removals here change the caller's list, and notifyData swaps in a different one.
 */
package com.veltetra.seif.controller.modulos.forms.adapter;

import android.content.Context;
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
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetalleFirma;

import java.util.ArrayList;
import java.util.List;

public class AdapterFirmaForm extends RecyclerView.Adapter<AdapterFirmaForm.RecyclerViewHolder> {

    /**
     * Backing list for every row; replaced by the constructor and by notifyData, and shrunk by the
     * delete dialog.
     */
    List<PojoDetalleFirma> listFirma = new ArrayList<>();
    ListenerHolder listener;

    /**
     * Callback to the owner, fired after a row has been deleted.
     */
    public interface ListenerHolder {
        void onClickRefrescar();
    }

    public AdapterFirmaForm(List<PojoDetalleFirma> listFirma, ListenerHolder listener) {
        this.listFirma = listFirma;
        this.listener = listener;
    }

    /**
     * Swaps in a new list and redraws all rows; the item count comes from this list from then on.
     */
    public void notifyData(ArrayList<PojoDetalleFirma> listFirma) {
        this.listFirma = listFirma;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_firma_form, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

            holder.textViewNameImage.setText(listFirma.get(position).getPersona());
            // Draws a 50 by 50 circular thumbnail, with the logo shown while loading and when the
            // URI fails to load.
            Glide.with(holder.context)
                    .load(listFirma.get(position).getUri())
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .override(50, 50)
                    .centerCrop()
                    .dontAnimate()
                    .circleCrop()
                    .into(holder.imageView);

        // Set again on each bind, so the listener captures the position this row was last bound
        // to.
        holder.cardViewItemFoto.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
                    builder.setMessage("¿Esta seguro que desea eliminar ésta Imagen?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    listFirma.remove(position);
                                    notifyDataSetChanged();
                                    // Called only after the list and the rows are updated, so the
                                    // owner sees the shortened list.
                                    listener.onClickRefrescar();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.setTitle("Eliminar Imagen");
                    alert.show();

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
    }

    @Override
    public int getItemCount() {
        return listFirma.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Taken from the row view; used as the Glide scope and as the dialog's context.
         */
        Context context;
        private final ImageView imageView;
        private final TextView textViewNameImage;
        private CardView cardViewItemFoto;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            imageView = (ImageView) itemView.findViewById(R.id.idImageniewGalery);
            textViewNameImage = (TextView) itemView.findViewById(R.id.idTextviewAsistente);
            cardViewItemFoto = (CardView) itemView.findViewById(R.id.cardImagen1);

        }

    }
}
