/*
 * Shows photos saved for offline upload as a list of cards, each with the picture as a small
 * circle, the visit name and the visit id. A long press on a card asks for confirmation. Accepting
 * deletes that photo's row from BDFotosOffline, matched by its file path, and starts
 * ActivityOfflinePendientes. The adapter's own list is not changed by the delete, so the removal
 * shows up only through the activity that is started.
 */
package com.veltetra.seif.controller.Offline.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.Offline.View.ActivityOfflinePendientes;
import com.veltetra.seif.controller.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FotosOfflineAdapter extends RecyclerView.Adapter<FotosOfflineAdapter.ViewHolder>{

    Dialog dialog;
    Context context;
    /**
     * Replaced by the constructor's list. Only the reference is stored, so changes the caller
     * makes to that list appear here after a notify call, and getItemCount follows its size.
     */
    List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();
    /**
     * Created once per adapter from the constructor's context and used only by the delete action
     * in the long-press dialog.
     */
    BDFotosOffline dataFotosOffline;


    public FotosOfflineAdapter(Context context, List<FotosPendietesPojo> fotosPendientesPojo){
        this.fotosPendietesPojos = fotosPendientesPojo;
        this.context = context;
        dataFotosOffline = new BDFotosOffline(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false. The parent is passed only so the item's layout params are
        // resolved, and the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_layout_fotos_pendientes,viewGroup,false);
        return new FotosOfflineAdapter.ViewHolder(v);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getUriList holds a file path. Here it is wrapped as a file Uri for the ImageView, and
        // the Glide call below loads the same path into the same view.
        holder.imageViewPhoto.setImageURI(Uri.fromFile(new File(fotosPendietesPojos.get(position).getUriList())));
        holder.textViewNameVisita.setText("Visita: "+ fotosPendietesPojos.get(position).getNombreVisita());
        holder.textViewIdVisita.setText("ID Visita: # "+ fotosPendietesPojos.get(position).getIdVisita());
        // Glide decodes at 50 by 50 pixels, centre-crops, then clips to a circle. If the file
        // cannot be loaded, the logo drawable is shown, and dontAnimate skips the fade-in.
        Glide.with(holder.context)
                .load(fotosPendietesPojos.get(position).getUriList())
                .error(R.drawable.logo)
                .override(50,50)
                .centerCrop()
                .dontAnimate()
                .circleCrop()
                .into(holder.imageViewPhoto);

        holder.cvItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CFAlertDialog.Builder(context)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("¿Deseas Eliminar la Foto?")
                        .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.v("DATA", fotosPendietesPojos.get(position).toString());
                                        // The row is removed by its file path rather than by visit
                                        // id, so the path read from the list must match the one
                                        // stored in the database.
                                        dataFotosOffline.borrarFotosOfllineUnidad(fotosPendietesPojos.get(position).getUriList());
                                        dialog.dismiss();

                                        // Starting the pending-list activity again is how the
                                        // deletion becomes visible, since nothing is removed from
                                        // this adapter's list.
                                        Intent intent = new Intent(context, ActivityOfflinePendientes.class);
                                        context.startActivity(intent);
                                    }
                                })
                        .addButton("Cancelar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

    }


    @Override
    public int getItemCount() {
        return fotosPendietesPojos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    //Clase Holder
    public class ViewHolder extends RecyclerView.ViewHolder{
        Context context;

        TextView textViewNameVisita, textViewIdVisita;

        ImageView imageViewPhoto;

        CardView cvItem;


        public ViewHolder (View v) {
            super(v);
            context = v.getContext();
            // Sets the StrictMode policy of the thread that builds the holder, normally the UI
            // thread, to permit everything, so disk or network work on that thread is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            textViewNameVisita = v.findViewById(R.id.idTextviewNameVisita);
            textViewIdVisita = v.findViewById(R.id.idTextviewIdVisita);

            imageViewPhoto = v.findViewById(R.id.idImageniewFoto);

            cvItem = v.findViewById(R.id.idCardviewFotosPendientes);

        }
    }


}
