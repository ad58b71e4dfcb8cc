/*
 * Shows one card per entry of the download list, with the entry's name and an icon picked from its
 * evento code. The fragment rebuilds nothing here: it changes the entries and calls
 * notifyDataSetChanged, and onBindViewHolder redraws from the current list.
 */
package com.veltetra.seif.controller.DescargaData.View;

import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.DescargaData.Model.DescargaDatosModel;
import com.veltetra.seif.controller.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class rvAdapterTablasDescarga extends RecyclerView.Adapter<rvAdapterTablasDescarga.TablasViewHolder>
{

    List<DescargaDatosModel>datosTablas;
    /**
     * Keeps the caller's list reference, so the fragment's reorders of that list are what gets
     * bound.
     */
    rvAdapterTablasDescarga(List<DescargaDatosModel>datosTablas){
        this.datosTablas = datosTablas;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TablasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_descarga_card_view, parent, false);
        return new TablasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TablasViewHolder holder,  int position) {
        holder.nTabla.setText(datosTablas.get(position).getNombre());
        // Evento codes map to icons: 0 pending, 1 downloading, 2 ok, 3 failed. Any other value
        // leaves whatever icon the recycled view last showed.
        switch(datosTablas.get(position).getEvento()){
            case 0:
                holder.Icon.setImageResource(R.drawable.ic_pendiente);
                break;

            case 1:
                holder.Icon.setImageResource(R.drawable.ic_download);
                break;

            case 2:
                holder.Icon.setImageResource(R.drawable.ic_okey);
                break;

            case 3:
                holder.Icon.setImageResource(R.drawable.ic_cancel);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datosTablas.size();
    }

    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    static class TablasViewHolder extends RecyclerView.ViewHolder{
        Context context;
        CardView cvtablas;
        AppCompatImageView Icon;
        AppCompatTextView nTabla;

        /**
         * Looks up the card, icon and name views once per holder, so onBindViewHolder only sets
         * their contents.
         */
        TablasViewHolder (View itemView){
            super(itemView);
            context = itemView.getContext();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            cvtablas = (CardView) itemView.findViewById(R.id.cvtablas);
            Icon = (AppCompatImageView) itemView.findViewById(R.id.idImageViewIcon);
            nTabla = (AppCompatTextView) itemView.findViewById(R.id.idTextViewtabla);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

}
