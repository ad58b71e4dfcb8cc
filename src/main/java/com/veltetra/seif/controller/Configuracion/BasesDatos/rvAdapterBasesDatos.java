/*
 * Binds a list of DescargaDatosModel entries to cards, each showing a name and a status icon
 * chosen from the entry's event code. Tapping a card inflates the mensaje_validacion layout into a
 * non-cancelable dialog that asks to download that table. Accepting passes the card's bound
 * position, the hosting activity and its context to the static
 * ActivityBasesDatos.ActualizarUnitario and then closes the dialog. Cancel only closes it. The
 * adapter keeps no state beyond the list it was given.
 */
package com.veltetra.seif.controller.Configuracion.BasesDatos;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.DescargaData.Model.DescargaDatosModel;
import com.veltetra.seif.controller.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class rvAdapterBasesDatos extends RecyclerView.Adapter<rvAdapterBasesDatos.TablasViewHolder> {

    /**
     * The list is kept by reference, so binding and getItemCount see the owner's changes only once
     * the adapter is notified of them.
     */
    List<DescargaDatosModel> datosTablas;
    rvAdapterBasesDatos(List<DescargaDatosModel> datosTablas)
    {
        this.datosTablas = datosTablas;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TablasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the card's layout parameters are resolved.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_basesdatos_card_view, viewGroup, false);
        return new TablasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TablasViewHolder tablasViewHolder, final int position)
    {
        tablasViewHolder.nTabla.setText(datosTablas.get(position).getNombre());

        // Code 0 shows ic_pendiente, 1 ic_download, 2 ic_okey and 3 ic_cancel. Any other value
        // sets no image, so a recycled holder keeps the icon of the row it showed last.
        switch (datosTablas.get(position).getEvento()) {
            case 0: tablasViewHolder.Icon.setImageResource(R.drawable.ic_pendiente); break;
            case 1: tablasViewHolder.Icon.setImageResource(R.drawable.ic_download); break;
            case 2: tablasViewHolder.Icon.setImageResource(R.drawable.ic_okey); break;
            case 3: tablasViewHolder.Icon.setImageResource(R.drawable.ic_cancel); break;
        }

        tablasViewHolder.cvtablas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's context comes from the RecyclerView's parent. This cast therefore
                // needs that context to be the Activity itself, and any other context type throws
                // ClassCastException.
                final Activity activity = (Activity) tablasViewHolder.context;

                View vistaDialog = activity.getLayoutInflater().inflate(R.layout.mensaje_validacion, null);

                TextView titulo     = (TextView) vistaDialog.findViewById(R.id.idTitude);
                TextView contenido  = (TextView) vistaDialog.findViewById(R.id.idContenido);
                Button   aceptar    = (Button) vistaDialog.findViewById(R.id.idAceptar);
                Button   cancelar   = (Button) vistaDialog.findViewById(R.id.idCancelar);

                cancelar.setVisibility(View.VISIBLE);
                titulo.setText("¿Desea Descarga la base de datos?");
                // The body shows the name already on the card instead of reading the list again.
                contenido.setText(tablasViewHolder.nTabla.getText().toString());

                AlertDialog.Builder builder = new AlertDialog.Builder(tablasViewHolder.context);

                builder.setView(vistaDialog);
                // With cancel disabled, neither back nor outside taps close the dialog, and only
                // the two buttons dismiss it. Their listeners are set after show because they
                // belong to the inflated view, not to the builder.
                builder.setCancelable(false);

                final AlertDialog dialog = builder.create();
                dialog.show();

                aceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the position captured when the row was bound, so tapping the
                        // third card passes 2.
                        ActivityBasesDatos.ActualizarUnitario(position,activity,tablasViewHolder.context);
                        dialog.dismiss();
                    }
                });

                cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() { return datosTablas.size(); }

    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Caches the card, icon and name views, which are looked up once per inflated row. It also
     * holds the context that the click handler later uses for the dialog.
     */
    static class TablasViewHolder extends RecyclerView.ViewHolder {

        Context         context;
        CardView        cvtablas;
        AppCompatImageView Icon;
        AppCompatTextView nTabla;

        TablasViewHolder(final View itemView)
        {
            super(itemView);
            context = itemView.getContext();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            cvtablas      = (CardView) itemView.findViewById(R.id.cvtablas);
            Icon          = (AppCompatImageView) itemView.findViewById(R.id.idImageViewIcon);
            nTabla        = (AppCompatTextView) itemView.findViewById(R.id.idTextViewtabla);
        }
    }
}
