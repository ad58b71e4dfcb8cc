// Stand-in for SearchableSpinner (com.toptoche.searchablespinnerlibrary): a Spinner whose tap opens a list dialog with a search field.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSpinner extends Spinner implements View.OnTouchListener {
    private String titulo, botonCerrar;

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public void setTitle(String titulo) {
        this.titulo = titulo;
    }

    public void setPositiveButton(String texto) {
        botonCerrar = texto;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null) abrirBusqueda();
        return true;
    }

    private void abrirBusqueda() {
        SpinnerAdapter adaptador = getAdapter();
        final List<String> todos = new ArrayList<>();
        for (int i = 0; i < adaptador.getCount(); i++) todos.add(String.valueOf(adaptador.getItem(i)));
        final ArrayAdapter<String> lista = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(todos));
        LinearLayout caja = new LinearLayout(getContext());
        caja.setOrientation(LinearLayout.VERTICAL);
        EditText buscar = new EditText(getContext());
        buscar.setSingleLine(true);
        ListView vista = new ListView(getContext());
        vista.setAdapter(lista);
        caja.addView(buscar);
        caja.addView(vista);
        final AlertDialog dialogo = new AlertDialog.Builder(getContext()).setTitle(titulo).setView(caja)
                .setPositiveButton(botonCerrar, null).create();
        buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String texto = s.toString().toLowerCase(Locale.ROOT);
                lista.clear();
                for (String t : todos) if (t.toLowerCase(Locale.ROOT).contains(texto)) lista.add(t);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        vista.setOnItemClickListener((padre, v, posicion, id) -> {
            setSelection(todos.indexOf(lista.getItem(posicion)));
            dialogo.dismiss();
        });
        dialogo.show();
    }
}
