/*
 * Shows one question group as a title and a nested list of its questions. The holder acts as the
 * question listener for that list: it finds questions by id to update them, redraws single rows
 * and forwards photo and activity requests to the outer listener together with the group's
 * position. setItem must run before any callback, because item and preguntas are set there.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoFormulario;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderGrupo extends RecyclerView.ViewHolder implements InterfacePreguntas {
    private Context context;
    private final AppCompatTextView textViewTitle;
    private final RecyclerView rvPreguntas;
    private final CardView cvInspeccion;
    ListenerHolder listener;
    PojoFormulario item;
    int Pocision;
    /**
     * Copy of the bound group's questions; the index lookups below run on this list and match the
     * adapter's positions.
     */
    private final List<PojoPreguntas> preguntas = new ArrayList<>();

    /**
     * Given to the group's question adapter, so its rows call back into this holder.
     */
    InterfacePreguntas listenerViewHolder = this;

    public ViewHolderGrupo(View itemView, ListenerHolder listener) {
        super(itemView);
        context = itemView.getContext();
        textViewTitle = (AppCompatTextView) itemView.findViewById(R.id.idTextViewGrupo);
        rvPreguntas = (RecyclerView) itemView.findViewById(R.id.idRecyclerViewPreguntas);
        cvInspeccion = (CardView) itemView.findViewById(R.id.idCardViewItem);
        this.listener = listener;
    }

    @Override
    public void refrescarPregunta(int idpregunta, String dato) {
        String Pocision = "";
        for (int i = 0; i < preguntas.size(); i++) {
            if (preguntas.get(i).getIdPregunta().equals(String.valueOf(idpregunta))) Pocision = i + "";
        }
        if (!Pocision.equals("")) {
            preguntas.get(Integer.parseInt(Pocision)).setDatoModificador(dato);
            item.getAdapterPreguntas().notifyItemChanged(Integer.parseInt(Pocision));
        }
    }

    @Override
    public void TomarFoto(int posicion) {
        listener.TomarFoto(posicion, Pocision);
    }

    @Override
    public Activity getActivityPrincipal() {
        return listener.getActivityPrincipal();
    }

    @Override
    public void resfresh(int posicion) {
        item.getAdapterPreguntas().notifyItemChanged(posicion);
    }

    @Override
    public void actualizarSpinnerHijo(int idPregunta, JsonArray valoresRespuestas) {
        String id = String.valueOf(idPregunta);
        String Posicion = "";
        for (int i = 0; i < preguntas.size(); i++) {
            if (preguntas.get(i).getIdPregunta().equals(id)){
                preguntas.get(i).setValoresRespuestas(valoresRespuestas);
                Posicion = i + "";
            }
        }
        if (!Posicion.equals("")) {
            item.getAdapterPreguntas().notifyItemChanged(Integer.parseInt(Posicion));
        }
    }

    public void setItem(PojoFormulario pojo, int Posicion) {
        item = pojo;
        Pocision = Posicion;
        // Questions are copied from the group on every call, so a recycled holder shows the
        // questions of the group it is bound to.
        preguntas.clear();
        preguntas.addAll(pojo.getPreguntas());
        textViewTitle.setText(pojo.getNombreGrupo());
        rvPreguntas.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvPreguntas.setLayoutManager(llm);
        // A new question adapter is built for each bind from the activity's inflater, this holder
        // and the copied list.
        pojo.setAdapterPreguntas(listener.onClickActivity().getLayoutInflater(), listenerViewHolder, preguntas);
        rvPreguntas.setAdapter(pojo.getAdapterPreguntas());
    }

    /**
     * Callbacks the group holder needs from its owner: activities, photo requests tagged with the
     * group position, and the other events listed.
     */
    public interface ListenerHolder {
        Activity onClickActivity();

        void mostrarPreguntas();

        void onClickFotografiaNovedad(Intent intent, int accion, String preguntaRespuesta, int idPregunta, int posicion);

        void TomarFoto(int posicion, int posGrupo);

        Activity getActivityPrincipal();
    }
}
