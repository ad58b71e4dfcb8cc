/*
 * Row holder that shows a question's text and its answer in the two TextViews of the inflated
 * layout.
 */
package com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public class ViewHolderTextView extends BaseViewSubHolder {

    TextView tvPregunta;
    TextView tvRespuesta;
    InterfacePreguntas listener;
    Context context;

    public ViewHolderTextView(@NonNull View itemView, InterfacePreguntas listener) {
        super(itemView);
        context = itemView.getContext();
        tvPregunta = itemView.findViewById(R.id.idTextViewPregunta);
        tvRespuesta = itemView.findViewById(R.id.idTextviewRespuesta);
        this.listener = listener;
    }

    @Override
    public void bind(PojoPreguntas item, int posicion) {

        this.tvPregunta.setText(item.getPregunta());

        // getTextoRespuesta must be non-null, since equals is called on it. When it is empty the
        // raw value is shown instead: texto "" with valor "5" displays 5, while texto "Yes"
        // displays Yes whatever the value.
        if (item.getTextoRespuesta().equals("")) {
            this.tvRespuesta.setText(item.getValorRespuesta());
        }else{
            this.tvRespuesta.setText(item.getTextoRespuesta());
        }

    }
}
