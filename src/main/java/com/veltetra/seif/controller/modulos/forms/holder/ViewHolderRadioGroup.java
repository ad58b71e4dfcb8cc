/*
 * Shows a single-choice question by creating one radio button per option text in the item's answer
 * values. When a button is checked, it writes the option's ID, its text and the answered flag onto
 * the item that was bound. Buttons are removed and recreated on every bind, so the group always
 * matches the current item's options.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;
import com.veltetra.seif.controller.utilidades.JsonValores;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderRadioGroup extends BaseViewHolder {
    RadioGroup llItem;
    TextView tvPregunta;
    String Obligatoria="";
    List<String> listValores = new ArrayList<>();
    Context context;
    int Pocision;
    InterfacePreguntas listener;
    JsonValores Valores;


    public ViewHolderRadioGroup(View itemView,InterfacePreguntas iP) {
        super(itemView);
        context= itemView.getContext();
        llItem = itemView.findViewById(R.id.LinearLayoutItem);
        tvPregunta = itemView.findViewById(R.id.idTextViewItem);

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

        listValores.clear();
        listValores.addAll(Valores.obtenerListaValores());
        // Removing the old buttons first stops a rebound row from showing the previous question's
        // options as well.
        llItem.removeAllViews();

        for(int i=0; i <listValores.size();i++){
            RadioButton radioButton=new RadioButton(context);
            // IDs run in sequence from a fixed base, so each button in this group gets its own ID
            // and findViewById in the listener resolves the checked one.
            radioButton.setId(16240+i);
            radioButton.setText(listValores.get(i).toString());
            llItem.addView(radioButton);
        }

        // Set after the buttons are added. The listener captures this bind's item, so each check
        // writes to the question currently shown.
        llItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton btn = group.findViewById(checkedId);
                String texto= btn.getText().toString();

                // The ID comes from looking the button's text up in Valores, so two options with
                // the same text resolve to the same lookup.
                item.setValorRespuesta(String.valueOf(Valores.ObtenerID(texto)));
                item.setTextoRespuesta(texto);
                item.setRespondido(true);


            }
        });
    }
}
