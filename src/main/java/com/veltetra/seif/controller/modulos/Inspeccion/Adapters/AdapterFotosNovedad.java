/*
 * Shows each PojoGalery entry as a numbered, circle-cropped photo that Glide loads from its URL.
 * The constructor keeps the caller's list and context, onCreateViewHolder inflates each row with
 * that context, the ViewHolder caches the label and image views once, and onBindViewHolder fills
 * them by position. Because the list reference is kept, getItemCount reflects whatever list the
 * caller passed.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Adapters;

import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veltetra.seif.controller.APP.Util.Foto.PojoGalery;
import com.veltetra.seif.controller.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterFotosNovedad extends RecyclerView.Adapter<AdapterFotosNovedad.ViewHolder> {


    /**
     * The empty list is replaced by the constructor argument, and getItemCount calls size() on it,
     * so the caller must pass a non-null list.
     */
    List<PojoGalery> uriListFotos = new ArrayList<>();
    Context context;

    public AdapterFotosNovedad(List<PojoGalery> uriListFotos, Context context) {
        this.uriListFotos = uriListFotos;
        this.context = context;

    }

    @Override
    public AdapterFotosNovedad.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_foto_novedad,
                                                                               parent , false);
        return new AdapterFotosNovedad.ViewHolder(view);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewNumPhoto;
        private ImageView imageViewPhotoPack;

        public ViewHolder(View itemView) {
            super(itemView);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            textViewNumPhoto = (TextView) itemView.findViewById(R.id.idTextviewNumPhotoNovedad);
            imageViewPhotoPack = (ImageView) itemView.findViewById(R.id.idImageniewFotoNovedad);


        }
    }


    /**
     * The request skips both the memory and the disk cache, so every bind, including rebinding
     * after a scroll, fetches the image from its URL again.
     */
    @Override
    public void onBindViewHolder(AdapterFotosNovedad.ViewHolder holder, int position) {


        // Glide  para cargar las imagenes desde URL
        if (holder.imageViewPhotoPack.getRotation() > 0) {
            Glide.with(context)
                    .load(uriListFotos.get(position).getUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(holder.imageViewPhotoPack);

        } else {
            Glide.with(context)
                    .load(uriListFotos.get(position).getUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(holder.imageViewPhotoPack);

        };



        // The label is 1-based: position 0 shows "Foto # 1" and position 4 shows "Foto # 5".
        holder.textViewNumPhoto.setText("Foto # " + (position +1));


    }

    @Override
    public int getItemCount() {
        return uriListFotos.size();
    }
}
