/*
 * Shows a question's text as a read-only label with no answer input.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public class ViewHolderLabel extends BaseViewHolder {
    Context context;
    TextView tvItem;
    InterfacePreguntas listener;
    String Obligatoria = "";
    int Pocision;

    public ViewHolderLabel(View itemView, InterfacePreguntas listener) {
        super(itemView);
        context = itemView.getContext();
        tvItem = (TextView) itemView.findViewById(R.id.idTextViewItem);
        this.listener = listener;
    }

    @Override
    public void bind(PojoPreguntas pojoPreguntas, int posicion) {
        // The text is set as it is, without the mandatory marker used by the input holders.
        Pocision = posicion;
        tvItem.setText(pojoPreguntas.getPregunta());
    }
}
