/*
 * Lists the photos of one visit inside the photo dialog that VisitasOfflineAdapter opens. Each row
 * shows a label numbered from one and the picture, loaded by Glide as a circle straight from its
 * path with memory and disk caching turned off.
 */
package com.veltetra.seif.controller.Offline.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.R;

import java.util.ArrayList;
import java.util.List;

public class FotosVisitasOfflineAdapter extends RecyclerView.Adapter<FotosVisitasOfflineAdapter.ViewHolder>{

    Dialog dialog;
    Context context;
    List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();


    /**
     * Keeps the caller's list by reference. VisitasOfflineAdapter passes its static copy list,
     * which it clears and refills in place each time a new photo dialog is opened.
     */
    public FotosVisitasOfflineAdapter(Context context, List<FotosPendietesPojo> fotosPendientesPojo){
        this.fotosPendietesPojos = fotosPendientesPojo;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent only for layout params; the RecyclerView attaches the row
        // itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_visita,viewGroup,false);
        return new FotosVisitasOfflineAdapter.ViewHolder(v);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are numbered from one: position 0 is labelled "Foto # 1" and position 4 "Foto # 5".
        int nroFoto = position + 1;

        holder.textViewNumPhoto.setText("Foto # "+ nroFoto);

        float val = holder.imageViewPhoto.getRotation();

        if(val > 0){
            // With the memory cache skipped and no disk cache, each bind decodes the file again,
            // so a file rewritten at the same path shows its new content instead of a cached copy.
            Glide.with(context)
                    .load(fotosPendietesPojos.get(position).getUriList())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(holder.imageViewPhoto);
        } else if (val == 0){
            Glide.with(context)
                    .load(fotosPendietesPojos.get(position).getUriList())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(holder.imageViewPhoto);
        } else {
            Glide.with(context)
                    .load(fotosPendietesPojos.get(position).getUriList())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(holder.imageViewPhoto);
        }

        holder.textViewNumPhoto.setText("Foto # "+ nroFoto);
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so that list must not change without the
        // adapter being notified.
        return fotosPendietesPojos.size();
    }


    //Clase Holder
    public class ViewHolder extends RecyclerView.ViewHolder{
        Context context;
        TextView textViewNumPhoto;
        ImageView imageViewPhoto;


        public ViewHolder (View v) {
            super(v);
            context = v.getContext();
            // Permits all operations under StrictMode for the thread that builds the holder,
            // normally the UI thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            textViewNumPhoto = v.findViewById(R.id.idTextviewNumPhoto);
            imageViewPhoto = v.findViewById(R.id.idImageniewFotoVisita);
        }
    }


}
