/*
 * Common base for question row holders, letting the questions adapter bind any of them through one
 * call.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Fills the row from one question and its list position.
     */
    public abstract void bind(PojoPreguntas item, int position);

}
