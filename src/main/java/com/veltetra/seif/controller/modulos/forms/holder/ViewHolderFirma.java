/*
 * Shows a signature question as a title, a list of captured signatures and a button that opens a
 * signature dialog. The dialog returns each signature through guardarDatos, which appends it and
 * updates the question. bind reloads the list from the question and sets the answered flag and
 * count from its size. bind must run before the button, the dialog callback or onClickRefrescar,
 * since they use item, pojoDetalleFirmaList and adapterFirmaForm.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.View.LayoutDialogFirma;
import com.veltetra.seif.controller.modulos.forms.adapter.AdapterFirmaForm;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetalleFirma;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ViewHolderFirma extends BaseViewHolder implements AdapterFirmaForm.ListenerHolder, LayoutDialogFirma.ListenerFirma {
    Context context;
    AppCompatTextView tvItem;
    RecyclerView rvItem;
    ImageButton btnItem;
    InterfacePreguntas listener;
    String Obligatoria = "";
    PojoPreguntas item;
    int Pocision;
    List<PojoDetalleFirma> pojoDetalleFirmaList = new ArrayList<>();
    AdapterFirmaForm adapterFirmaForm;
    /**
     * This holder passed under each listener type it implements: to the adapter here and to the
     * dialog below.
     */
    AdapterFirmaForm.ListenerHolder listenerViewHolder = this;
    LayoutDialogFirma.ListenerFirma listenerFirma = this;

    public ViewHolderFirma(View itemView, InterfacePreguntas listener) {
        super(itemView);
        context = itemView.getContext();
        tvItem = (AppCompatTextView) itemView.findViewById(R.id.idTextViewItem);
        rvItem = (RecyclerView) itemView.findViewById(R.id.idRecyclerViewItem);
        btnItem = (ImageButton) itemView.findViewById(R.id.idBtnItem);
        this.listener = listener;
    }

    @Override
    public void bind(PojoPreguntas pojoPreguntas, int posicion) {
        item = pojoPreguntas;
        Pocision = posicion;
        if (pojoPreguntas.isObligatoria()) Obligatoria = "*";
        tvItem.setText(pojoPreguntas.getPregunta() + Obligatoria);
        // A new local list is filled from the question's detail on every bind, so a recycled
        // holder neither keeps nor empties another question's signatures. The raw cast assumes
        // the detail entries are PojoDetalleFirma.
        pojoDetalleFirmaList = new ArrayList<>();
        pojoDetalleFirmaList.addAll((Collection) pojoPreguntas.getDetalle());
        rvItem.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvItem.setLayoutManager(llm);
        adapterFirmaForm = new AdapterFirmaForm(pojoDetalleFirmaList, listenerViewHolder);
        rvItem.setAdapter(adapterFirmaForm);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given listenerFirma, so a saved signature comes back to
                // guardarDatos on this holder.
                new LayoutDialogFirma(context, listener.getActivityPrincipal(), listenerFirma).showDialog();
            }
        });
        // With 2 signatures the question is answered with value "2"; with none it is unanswered
        // with "0".
        if (pojoDetalleFirmaList.size() > 0) {
            pojoPreguntas.setRespondido(true);
            pojoPreguntas.setValorRespuesta("" + pojoDetalleFirmaList.size());
        } else {
            pojoPreguntas.setRespondido(false);
            pojoPreguntas.setValorRespuesta("" + pojoDetalleFirmaList.size());
        }
    }

    @Override
    public void onClickRefrescar() {
        item.setDetalleAll(pojoDetalleFirmaList);
    }

    @Override
    public void guardarDatos(File file, Uri uri, String nombreArchivo, String persona) {
        item.setRespondido(true);
        pojoDetalleFirmaList.add(new PojoDetalleFirma(uri, file, nombreArchivo, persona));
        adapterFirmaForm.notifyDataSetChanged();
        item.setValorRespuesta("" + pojoDetalleFirmaList.size());
        item.setDetalleAll(pojoDetalleFirmaList);
    }
}
