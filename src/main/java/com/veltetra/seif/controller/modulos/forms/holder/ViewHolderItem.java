/*
 * Shows a repeatable sub-form question: a title, a list of filled sub-forms and a button that
 * opens a dialog for one more. The sub-form definition comes from the question's answer values.
 * Each completed dialog returns through gaurdardata, which appends a numbered entry and writes the
 * list, count and answered flag back to the question. bind must run before the button or the
 * callback.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Adapter.AdapterSubItem;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder.ViewHolderSubItem;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Pojo.PojoSubFormulario;
import com.veltetra.seif.controller.modulos.forms.View.LayoutDialogItem;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;
import com.veltetra.seif.controller.utilidades.JsonValores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ViewHolderItem extends BaseViewHolder implements LayoutDialogItem.Listener, ViewHolderSubItem.ListenerHolder {

    Context context;
    AppCompatTextView tvItem;
    RecyclerView rvItem;
    ImageButton btnItem;
    InterfacePreguntas listener;
    PojoPreguntas item;
    int Pocision;
    JsonValores Valores;
    /**
     * This holder passed as the dialog's listener and as the sub-item listener.
     */
    LayoutDialogItem.Listener listenerItem = this;
    ViewHolderSubItem.ListenerHolder listenerHolder = this;
    List<PojoSubFormulario> pojoFormularioList = new ArrayList<>();
    AdapterSubItem adapterSubItem;

    public ViewHolderItem(View itemView, InterfacePreguntas listener) {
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
        tvItem.setText(pojoPreguntas.getPregunta());
        // Wraps this question's answer values; the button later reads the sub-form definition from
        // it.
        Valores = new JsonValores(pojoPreguntas.getValoresRespuestas());
        // A new list filled from the question's detail on every bind, so another question's rows
        // are neither kept nor emptied. The raw cast assumes the entries are PojoSubFormulario.
        pojoFormularioList = new ArrayList<>();
        pojoFormularioList.addAll((Collection) pojoPreguntas.getDetalle());
        rvItem.setHasFixedSize(true);
        rvItem.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvItem.setLayoutManager(llm);
        adapterSubItem = new AdapterSubItem(listener.getActivityPrincipal().getLayoutInflater(), listenerHolder, pojoFormularioList);
        rvItem.setAdapter(adapterSubItem);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = listener.getActivityPrincipal().getFragmentManager();
                // The dialog receives the sub-form definition and listenerItem, so its result
                // comes back to gaurdardata.
                LayoutDialogItem.newInstance(Valores.ObtenerSubFormulario(), listenerItem).show(fm, "fragment_edit_name");
            }
        });
    }

    @Override
    public void gaurdardata(List<PojoPreguntas> proFormItem) {
        int xItem = pojoFormularioList.size() + 1;
        pojoFormularioList.add(new PojoSubFormulario("" + xItem, "Formulario " + xItem, proFormItem));
        adapterSubItem.notifyDataSetChanged();
        item.setDetalleAll(pojoFormularioList);
        item.setValorRespuesta("" + pojoFormularioList.size());
        item.setRespondido(true);
    }
}
