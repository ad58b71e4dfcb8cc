/*
 * Shows a question whose options appear as one multi-state toggle button. bind fills the toggle
 * with the option texts from the item's answer values. A change of state stores the chosen text,
 * its ID and the answered flag on the bound item. Changing the state also clears focus in the
 * activity's content view.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;
import com.veltetra.seif.controller.utilidades.JsonValores;

import java.util.ArrayList;
import java.util.List;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class ViewHolderToggleButton extends BaseViewHolder {
    MultiStateToggleButton tbItem;
    TextView tvPregunta;
    String Obligatoria="";
    Context context;
    int Pocision;
    InterfacePreguntas listener;
    JsonValores Valores;
    List<String> stringList = new ArrayList<>();


    public ViewHolderToggleButton(View itemView,InterfacePreguntas iP) {
        super(itemView);
        context= itemView.getContext();
        tvPregunta = itemView.findViewById(R.id.idTextViewItem);
        tbItem = itemView.findViewById(R.id.idMultiToggleItem);
        this.listener= iP;
    }

    @Override
    public void bind(PojoPreguntas item,int position) {
        this.Pocision=position;

        if (item.isObligatoria()){
            Obligatoria="*";
        }
        tvPregunta.setText(item.getPregunta()+Obligatoria);

        Valores = new JsonValores(item.getValoresRespuestas());

        // stringList keeps the same order as the toggle's elements, so the toggle's index can be
        // used on it directly.
        stringList.clear();
        stringList.addAll(Valores.obtenerListaValores());

        tbItem.setElements(stringList);


        tbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tbItem.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            // Here position is the toggle index, not the row position kept in Pocision.
            @Override
            public void onValueChanged(int position) {
                ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content).clearFocus();
                item.setRespondido(true);
                item.setTextoRespuesta(stringList.get(position));
                // The ID is looked up by the option's text through Valores, the same way the radio
                // and multi-select holders do it.
                item.setValorRespuesta(String.valueOf(Valores.ObtenerID(stringList.get(position))));

            }
        });



    }
}
