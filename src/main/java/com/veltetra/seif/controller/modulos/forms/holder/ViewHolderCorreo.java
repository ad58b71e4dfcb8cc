/*
 * Shows an email-list question as a text field, an add button and a nested list of accepted
 * addresses. Typed text is mirrored into sEmail. The button accepts it only if it is non-empty,
 * well-formed and not already listed, then appends it and writes the count and the list back to
 * the question. Deletions come back from the adapter through onRemoveItem, which changes the same
 * list and question. bind must run first, because the button and onRemoveItem both use item,
 * listCorreos and adapterCorreos, which bind sets.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.adapter.AdapterCorreos;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import de.mateware.snacky.Snacky;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ViewHolderCorreo extends BaseViewHolder implements AdapterCorreos.ListenerHolder {
    Context context;
    View parentLayout;
    TextInputLayout etItem;
    RecyclerView rvItem;
    ImageButton btnItem;
    InterfacePreguntas listener;
    /**
     * Suffix added to the hint; it becomes "*" for a mandatory question.
     */
    String Obligatoria = "";
    PojoPreguntas item;
    int Pocision;
    AdapterCorreos adapterCorreos;
    /**
     * Latest text of the field, kept in step by the text watcher; the add button reads it rather
     * than the field itself.
     */
    String sEmail = "";
    List<String> listCorreos = new ArrayList<>();
    /**
     * Passed to each new AdapterCorreos, so the adapter's remove requests reach onRemoveItem on
     * this holder.
     */
    AdapterCorreos.ListenerHolder listenerHolder = this;

    public ViewHolderCorreo(View itemView, InterfacePreguntas listener) {
        super(itemView);
        parentLayout = itemView;
        context = itemView.getContext();
        etItem = (TextInputLayout) itemView.findViewById(R.id.idEditTextItem);
        rvItem = (RecyclerView) itemView.findViewById(R.id.idRecyclerViewItem);
        btnItem = (ImageButton) itemView.findViewById(R.id.idBtnItem);
        this.listener = listener;
    }

    @Override
    public void bind(PojoPreguntas pojoPreguntas, int posicion) {
        item = pojoPreguntas;
        Pocision = posicion;
        // For example, question "Correos" marked mandatory gives the hint "Correos*".
        if (pojoPreguntas.isObligatoria()) Obligatoria = "*";
        etItem.setHint(pojoPreguntas.getPregunta() + Obligatoria);
        rvItem.setHasFixedSize(true);
        rvItem.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvItem.setLayoutManager(llm);
        // A list of its own for each bind, filled from the question's detail, so no other
        // question shows or shares these addresses.
        listCorreos = new ArrayList<>((List<String>) pojoPreguntas.getDetalle());
        // The adapter is given this same list object, so the adds and removes made here show up
        // after notifyDataSetChanged.
        adapterCorreos = new AdapterCorreos(listCorreos, listenerHolder);
        rvItem.setAdapter(adapterCorreos);
        // When the inner edit text gains focus, the soft keyboard is asked to show.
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
        // A click on the layout makes it focusable, including in touch mode, so a tap can focus
        // the field.
        etItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etItem.setFocusable(true);
                etItem.setFocusableInTouchMode(true);
            }
        });
        etItem.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies the whole current text on every change, so sEmail always holds the
                // complete value.
                sEmail = etItem.getEditText().getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: blank, then format, then duplicate, and each failure shows
                // its own snackbar. Only input that passes all three changes the list.
                if (!sEmail.equals("")) {
                    if (isValidEmailAddress(sEmail)) {
                        if (!isRepetido(sEmail)) {
                            listCorreos.add(sEmail);
                            // With three addresses after the add, the question is marked answered
                            // and its answer value becomes "3".
                            if (listCorreos.size() > 0) item.setRespondido(true);
                            else item.setRespondido(false);
                            item.setValorRespuesta("" + listCorreos.size());
                            item.setDetalleAll(listCorreos);
                            adapterCorreos.notifyDataSetChanged();
                            // Clearing the field fires the watcher, which sets sEmail to ""; the
                            // next line sets it again.
                            etItem.getEditText().setText("");
                            sEmail = "";
                        } else {
                            Snacky.builder()
                                    .setView(parentLayout)
                                    .setBackgroundColor(R.color.primaryColor)
                                    .info()
                                    .setText("Correo ya registrado")
                                    .show();
                        }
                    } else {
                        Snacky.builder()
                                .setView(parentLayout)
                                .setBackgroundColor(R.color.primaryColor)
                                .info()
                                .setText("Correo no válido")
                                .show();
                    }
                } else {
                    Snacky.builder()
                            .setView(parentLayout)
                            .setBackgroundColor(R.color.primaryColor)
                            .info()
                            .setText("Correo Esta en Blanco")
                            .show();
                }
            }
        });
    }

    public boolean isValidEmailAddress(String email) {
        String regexPattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern patron = Pattern.compile(regexPattern);
        return patron.matcher(email).matches();
    }

    /**
     * Case-sensitive exact match against every stored address; the loop reads the whole list even
     * after a match.
     */
    public boolean isRepetido(String correo) {
        boolean repetido = false;
        for (String x : listCorreos) {
            if (x.equals(correo)) {
                repetido = true;
            }
        }
        return repetido;
    }

    @Override
    public void onRemoveItem(int i) {
        listCorreos.remove(i);
        adapterCorreos.notifyDataSetChanged();
        if (listCorreos.size() > 0) {
            item.setRespondido(true);
        } else {
            item.setRespondido(false);
        }
        item.setValorRespuesta("" + listCorreos.size());
        item.setDetalleAll(listCorreos);
    }
}
