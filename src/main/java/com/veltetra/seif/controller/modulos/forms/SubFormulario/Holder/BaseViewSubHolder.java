/*
 * Common base for question-row holders, so AdapterRespuestas and ViewHolderSubResolver can bind
 * any row through bind without knowing its concrete class.
 */
package com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public abstract class BaseViewSubHolder extends RecyclerView.ViewHolder {
    public abstract void bind(PojoPreguntas pregunta, int posicion);


    public BaseViewSubHolder(@NonNull View itemView) {
        super(itemView);
    }
}
