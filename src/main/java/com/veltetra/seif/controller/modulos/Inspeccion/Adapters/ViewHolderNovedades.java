/*
 * Renders one novedad card with its group-impact and risk names. A button opens the item's photos
 * in a dialog, and a long press asks for confirmation before reporting a removal. setItem must run
 * on every bind because it wires the listeners to the current item and position. The photo dialog
 * and its RecyclerView live in static fields, shared by all holders and overwritten each time a
 * dialog opens. Removal is reported only through NovedadesListener; the holder never changes the
 * list itself.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.Inspeccion.Model.NovedadesPuntoModel;

public class ViewHolderNovedades extends RecyclerView.ViewHolder {

    CardView mainLayout;
    TextView textViewNovedad;
    TextView textViewRiesgos;
    Button btnVerFotos;
    Context context;
    /**
     * Static, so it refers to the RecyclerView of the most recently opened photo dialog.
     */
    private static RecyclerView recyclerViewFotosNovedad;
    private static  Dialog dialog;
    NovedadesListener listener;


    public ViewHolderNovedades(View itemView,
                               NovedadesListener listener) {
        super(itemView);

        // Taken from the row view and reused for the dialogs, the photo adapter and the snackbar.
        context = itemView.getContext();

        textViewNovedad = (TextView) itemView.findViewById(R.id.idTextviewNovedad);
        textViewRiesgos = (TextView) itemView.findViewById(R.id.idTextviewRiesgos);
        btnVerFotos = (Button) itemView.findViewById(R.id.idBtnSeePhoto);
        mainLayout = (CardView) itemView.findViewById(R.id.idCardviewNovedad);

        this.listener = listener;

    }

    /**
     * pos is captured by the long-click handler, so the removal reports the position this row had
     * when it was bound.
     */
    public void setItem(final NovedadesPuntoModel item, final int pos) {

        /*
         * Se setean los valores al ViewHolder
         * */
        textViewNovedad.setText(item.getNombreGrupoImpacto());
        textViewRiesgos.setText(item.getNombreRiesgo());

        /*
         * Boton para ver las fotos cargadas al Item
         * */
        btnVerFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the button first keeps repeated taps from opening a second dialog. It
                // is enabled again when the dialog is dismissed, or at once when there are no
                // photos.
                btnVerFotos.setEnabled(false);
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.content_layout_photo_novedad);

                // getFotografia() must not be null. Only a non-empty list opens the dialog; an
                // empty one re-enables the button and shows a short snackbar instead.
                if (item.getFotografia().size() > 0) {
                    recyclerViewFotosNovedad = (RecyclerView) dialog.findViewById(R.id.idRecyclerViewFotosNovedad);
                    // The dialog shows the photos as a vertical list.
                    recyclerViewFotosNovedad.setHasFixedSize(true);
                    LinearLayoutManager linearLayout = new LinearLayoutManager(context);
                    linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerViewFotosNovedad.setLayoutManager(linearLayout);

                    // The photo adapter receives the item's own list and this row's context.
                    AdapterFotosNovedad novedad = new AdapterFotosNovedad(item.getFotografia(), context);
                    recyclerViewFotosNovedad.setAdapter(novedad);


                    // Touches outside the dialog do not close it, but the back key still can, and
                    // any dismissal runs the listener below.
                    dialog.setCanceledOnTouchOutside(false);

                    /*
                     * Patron Listener para activar el boton una vez el dialogo se cierra
                     * */
                    dialog.setOnDismissListener(new DialogInterface
                            .OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Runs on every kind of dismissal, so the button cannot stay disabled
                            // once the dialog closes.
                            btnVerFotos.setEnabled(true);
                        }
                    });

                    dialog.show();

                } else {

                   /*
                    * En caso no hay fotografias cargadas al Item
                    * */
                    btnVerFotos.setEnabled(true);
                    SnackbarManager.show(Snackbar.with(context)
                            .text(StringConfig.mensajeSinFotos)
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

                };
            }
        });


        /*
         * Evento del Listener para eliminar el Item presionando como elemento, los Views
         * estan a la escuta por un LongClick.
         * */
        mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder builder = new
                        AlertDialog
                                .Builder(context);

                // setCancelable(false) means the back key does not close the prompt, so the user
                // must answer Yes or No.
                builder.setMessage("¿Esta seguro que desea eliminar esta Novedad?")
                        .setCancelable(false)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Only reports the bound position; the listener's owner must
                                // remove the item and notify the adapter.
                                listener.onRemoveItemNovedad(pos);

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the prompt and leaves the item in place.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Eliminar Novedad");
                alert.show();


                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }

    /**
     * AdapterNovedades passes its listener into every holder, so one implementation receives the
     * removal requests from all rows.
     */
    public interface NovedadesListener {
        void onRemoveItemNovedad(int position);
    }



}
