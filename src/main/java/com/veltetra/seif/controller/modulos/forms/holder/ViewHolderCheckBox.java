/*
 * Row for a yes/no question: the bound question's text, with "*" when required, is shown on a
 * CheckBox built in code and added to the row's layout, while the layout's own TextView is hidden.
 * Each check or uncheck writes into the question both the answered flag and "1" or "0" as its
 * value.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public class ViewHolderCheckBox extends BaseViewHolder {

    Context context;
    LinearLayout llItem;
    InterfacePreguntas listener;
    TextView tvPregunta;
    int Pocision;
    String Obligatoria = "";

    public ViewHolderCheckBox(@NonNull View itemView, InterfacePreguntas listener) {
        super(itemView);
        context = itemView.getContext();
        llItem = (LinearLayout) itemView.findViewById(R.id.LinearLayoutItem);
        tvPregunta = (TextView) itemView.findViewById(R.id.idTextViewItem);
        this.listener = listener;
    }

    @Override
    public void bind(PojoPreguntas item, int position) {
        Pocision = position;
        if (item.isObligatoria()) Obligatoria = "*";
        tvPregunta.setText(item.getPregunta() + Obligatoria);
        // Hidden because the CheckBox carries the same label.
        tvPregunta.setVisibility(View.GONE);
        // Built in code and added to llItem on each bind, in place of the one an earlier bind added.
        llItem.removeView(llItem.findViewById(16240));
        CheckBox cbPregunta = new CheckBox(context);
        cbPregunta.setId(16240);
        cbPregunta.setText(item.getPregunta() + Obligatoria);
        // Registered while the box is new and unchecked, and nothing here sets it in code, so only
        // the user's toggles reach the question.
        cbPregunta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setRespondido(isChecked);
                item.setValorRespuesta(isChecked ? "1" : "0");
            }
        });
        // Added at the end of llItem, after whatever the layout already holds.
        llItem.addView(cbPregunta);
    }
}
