/*
 * Shows a free-text or numeric question in a single text field and writes each edit straight back
 * to the bound question. Before the new watcher is added, the previous bind's watcher is removed
 * and the stored answer is put in the field.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public class ViewHolderEditText extends BaseViewHolder {
    Context context;
    TextInputLayout etItem;
    InterfacePreguntas listener;
    String Obligatoria = "";
    int Pocision;
    /**
     * Kept only so the next bind can detach it from the shared edit text.
     */
    TextWatcher watcher;

    public ViewHolderEditText(View itemView, InterfacePreguntas listener) {
        super(itemView);
        context = itemView.getContext();
        etItem = (TextInputLayout) itemView.findViewById(R.id.idEditTextItem);
        this.listener = listener;
    }

    @Override
    public void bind(final PojoPreguntas pojoPreguntas, int posicion) {
        Pocision = posicion;
        // Only the numeric question type switches to a number input type and a digits-only key
        // listener.
        if (pojoPreguntas.getTipo() == ViewHolderTypes.EDITEXT_NUMBER.getType()) {
            etItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            etItem.getEditText().setKeyListener(new DigitsKeyListener());
        }
        // Adds "*" to the hint for mandatory questions.
        if (pojoPreguntas.isObligatoria()) Obligatoria = "*";
        etItem.setHint(pojoPreguntas.getPregunta() + Obligatoria);
        etItem.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.v("OKAY", "FOCUS");
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        etItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etItem.setFocusable(true);
                etItem.setFocusableInTouchMode(true);
            }
        });
        // The watcher of an earlier bind goes, so typing reaches only this question, and the field
        // shows this question's answer.
        etItem.getEditText().removeTextChangedListener(watcher);
        etItem.getEditText().setText(pojoPreguntas.getTextoRespuesta());
        // Added after setText, so putting the stored answer into the field does not fire it.
        etItem.getEditText().addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text marks the question unanswered and stores ""; any other text marks it
                // answered and stores the text.
                if (etItem.getEditText().getText().toString().equals("")) {
                    pojoPreguntas.setRespondido(false);
                    pojoPreguntas.setTextoRespuesta(etItem.getEditText().getText().toString());
                } else {
                    pojoPreguntas.setRespondido(true);
                    pojoPreguntas.setTextoRespuesta(etItem.getEditText().getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
