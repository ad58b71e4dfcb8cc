package com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Pojo.PojoSubFormulario;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.ArrayList;
import java.util.List;

/**
 * El contenedor contiene la cabezera que en este caso es el encabezado del mismo,
 * dentro contiene un recicler para mostrar el grupo de preguntas.
 */
public class ViewHolderSubItem extends RecyclerView.ViewHolder {


    private Context context;
    ListenerHolder listener;
    PojoSubFormulario item;
    private final RecyclerView rvPreguntas;
    private final CardView cvInspeccion;
    int Pocision;
    private final List<PojoPreguntas> preguntas = new ArrayList<>();

    public ViewHolderSubItem(@NonNull View itemView, ListenerHolder listener) {
        super(itemView);
        context = itemView.getContext();
        rvPreguntas = itemView.findViewById(R.id.idRecyclerViewrespuestas);
        cvInspeccion = itemView.findViewById(R.id.idCardViewItem);
        this.listener = listener;
    }


    public void setItem(PojoSubFormulario item, int position) {
        this.item = item;
        this.Pocision = position;

        // Questions are copied on every bind, so a recycled holder shows the item it is bound to.
        preguntas.clear();
        preguntas.addAll(item.getPreguntas());

        // The item view's context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        // Tells the nested list that its size does not depend on its adapter's content.
        rvPreguntas.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPreguntas.setLayoutManager(linearLayoutManager);
        // A new answers adapter is built on every bind and stored in the item. Its holders get a
        // null listener.
        item.setAdapterPreguntas(activity.getLayoutInflater(), null, preguntas);
        rvPreguntas.setAdapter(item.getAdapterPreguntas());


    }


    public interface ListenerHolder {

    }
}
