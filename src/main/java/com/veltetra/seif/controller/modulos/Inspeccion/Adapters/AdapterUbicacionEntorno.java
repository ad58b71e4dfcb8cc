/*
 * Shows location/environment options as a single-choice list of radio buttons. The list, the
 * selected position and the click callback are static fields, shared by every instance of the
 * adapter and every holder. A tap on a row records its adapter position and reports the text,
 * position and view id to SelectClickItem. It then sets each model's checked flag and rebinds all
 * rows. onBindViewHolder checks only the row whose position equals mSelectedItem and sets its text
 * and numeric id from the model.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.Inspeccion.Interfaces.InterfacesCajeroInspeccion;
import com.veltetra.seif.controller.modulos.Inspeccion.Pojos.PojoUbicacionEntornoAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterUbicacionEntorno extends RecyclerView.Adapter<AdapterUbicacionEntorno.ViewHolder> {


    public static List<PojoUbicacionEntornoAdapter> pojoUbicacionEntornoAdapters = new ArrayList();
    /**
     * -1 means nothing is selected. No position equals -1, so every radio starts unchecked until a
     * tap. Being static, the value carries over to adapters created later.
     */
    public static int mSelectedItem = -1;
    public static boolean enableButton = false;
    public static Context context;
    /**
     * Reassigned in onCreateViewHolder, so it holds the most recently created ViewHolder.
     */
    public static ViewHolder holder;

    private static InterfacesCajeroInspeccion.SelectClickItem selectClickItem;


    public AdapterUbicacionEntorno(List<PojoUbicacionEntornoAdapter>
                                           pojoUbicacionEntornoAdapters,
                                   InterfacesCajeroInspeccion.SelectClickItem selectClickItem) {

        // Assigning through this still writes the static field, so the new list replaces the one
        // seen by every instance and holder.
        this.pojoUbicacionEntornoAdapters = pojoUbicacionEntornoAdapters;
        this.selectClickItem = selectClickItem;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButtonTipoUE;

        public ViewHolder(final View itemView) {
            super(itemView);
            radioButtonTipoUE = (RadioButton) itemView
                    .findViewById(R.id.idRadioButtonTipoUbicacionEntorno);

            // One listener serves both the row and the radio button, so tapping either selects the
            // option the same way.
            View.OnClickListener clickListener =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is
                    // being removed, which leaves no option checked.
                    mSelectedItem = getAdapterPosition();
                    // The id reported is the one onBindViewHolder set from the model, not the
                    // layout resource id.
                    selectClickItem.onSelectClickItem(radioButtonTipoUE.getText().toString(),
                            mSelectedItem, radioButtonTipoUE.getId());
                    // With three options and a tap on index 1, the flags become false, true,
                    // false.
                    for (int i = 0; i < pojoUbicacionEntornoAdapters.size(); i++)
                        pojoUbicacionEntornoAdapters.get(i).setChecked(i == mSelectedItem);
                    // Rebinding every row makes onBindViewHolder uncheck the previously selected
                    // radio, which otherwise stays visually checked.
                    notifyItemRangeChanged(0, pojoUbicacionEntornoAdapters.size());
                }
            };

            itemView.setOnClickListener(clickListener);
            radioButtonTipoUE.setOnClickListener(clickListener);


        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Infla la vista del item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_ubicacionentorno, parent , false);
        return holder = new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        /**
         * En modo single selection el radiobutton se debe checkear porque cada que se scrolee se
         * resetean los items,
         *entonces esta línea valida si cada item dentro de cada una de las vistas tiene el position
         * seleccionado si es verdadero lo marca, si no , no.
         */
        holder.radioButtonTipoUE.setChecked(position == mSelectedItem);

        // Text and id are set on every bind because recycled holders keep the values of the row
        // they showed before.
        holder.radioButtonTipoUE.setText(pojoUbicacionEntornoAdapters
                .get(position)
                .getNombreUbicacionEntorno());

        // Integer.parseInt throws NumberFormatException if the model's id is not a decimal
        // integer. The parsed value becomes the view id that onClick reads back with getId.
        holder.radioButtonTipoUE
                .setId(Integer
                        .parseInt(pojoUbicacionEntornoAdapters
                                .get(position)
                                .getIdUbicacionEntorno()));


    }

    @Override
    public int getItemCount() {
        return pojoUbicacionEntornoAdapters.size();
    }
}
