/*
 * Holds one multi-choice question row. bind shows the question, builds a list adapter from the
 * option texts in the item's answer values and attaches the shared selection listener. Each time
 * the selection changes, that listener rebuilds the answer detail from every checked option and
 * writes the count, the answered flag and the details back onto the bound item. It also replaces
 * the spinner's hint with the chosen texts. Valores, adapterSpinner and item are set by bind, and
 * the listener reads them, so bind must run before any selection arrives.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetalleRespuestas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;
import com.veltetra.seif.controller.utilidades.JsonValores;
import com.thomashaertel.widget.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderMultiSelect extends BaseViewHolder {

    MultiSpinner spItem;
    TextView tvPregunta;
    String Obligatoria = "";
    Context context;
    int Pocision;
    InterfacePreguntas listener;
    PojoPreguntas item;
    JsonValores Valores;
    List<String> stringList = new ArrayList<>();
    ArrayAdapter<String> adapterSpinner;
    List<PojoDetalleRespuestas>pojoDetalleRespuestasList = new ArrayList<>();


    public ViewHolderMultiSelect(View itemView, InterfacePreguntas iP) {
        super(itemView);
        context = itemView.getContext();
        spItem = itemView.findViewById(R.id.idMultiSpinnerItem);
        tvPregunta = itemView.findViewById(R.id.idTextViewItem);
        this.listener = iP;
    }

    @Override
    public void bind(PojoPreguntas item, int position) {
        this.item = item;
        this.Pocision = position;

        // An item flagged obligatory gets "*" appended to its question text; the field is not
        // cleared here.
        if (item.isObligatoria()) {
            Obligatoria = "*";
        }

        tvPregunta.setText(item.getPregunta() + Obligatoria);

        // Valores parses the item's answer values once per bind. The listener later uses it to map
        // each chosen text back to its ID.
        Valores = new JsonValores(item.getValoresRespuestas());

        // Clearing before refilling keeps a rebound holder from carrying options of the previously
        // bound question.
        stringList.clear();
        stringList.addAll(Valores.obtenerListaValores());
        adapterSpinner = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, stringList);

        // The hint is the localized prompt followed by the question, shown while nothing is
        // selected.
        spItem.setHint(context.getResources().getString(R.string.hintspinner) + " " + item.getPregunta());
        spItem.setAdapter(adapterSpinner, false, onSelectedListener);
    }


    /**
     * Assigned as a field initializer, so it already exists when the constructor body and bind
     * run. Index i of selected lines up with index i of adapterSpinner, which bind filled from the
     * same option list.
     */
    private MultiSpinner.MultiSpinnerListener onSelectedListener = new MultiSpinner.MultiSpinnerListener() {
        public void onItemsSelected(boolean[] selected) {

            // The list is made anew on every callback, so the stored detail always mirrors the full
            // current selection rather than the latest change, and no other question shares it.
            pojoDetalleRespuestasList = new ArrayList<>();
            String Respuesta="";

            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {

                    pojoDetalleRespuestasList.add(new PojoDetalleRespuestas(Valores.ObtenerID(adapterSpinner.getItem(i).toString()), adapterSpinner.getItem(i).toString()));

                    Respuesta += adapterSpinner.getItem(i).toString() + ",";
                }
            }
            // The stored value is the number of selections, not their IDs; two checked options
            // give "2". The item counts as answered even when all options are unchecked, which
            // gives "0".
            item.setValorRespuesta(pojoDetalleRespuestasList.size()+"");
            item.setRespondido(true);
            item.setDetalleAll(pojoDetalleRespuestasList);

            // With no selection the original prompt comes back. Otherwise the trailing comma is
            // cut, so choosing "A" and "C" builds "A,C," and shows "A,C".
            if (Respuesta.equals("")) {
                spItem.setHint(context.getResources().getString(R.string.hintspinner) + " " + item.getPregunta());
            } else {
                spItem.setHint(Respuesta.substring(0, Respuesta.length() - 1));
            }

        }
    };

}
