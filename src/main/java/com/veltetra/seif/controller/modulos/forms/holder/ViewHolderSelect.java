/*
 * Holds a single-choice dropdown question. bind loads the option models from the item's answer
 * values, gives them to the spinner and sets its title. Choosing an option records the option's ID
 * and text on the item and marks it answered. When the item's getModificaA is not "0", it names a
 * dependent question. The holder then reads that question's values for the chosen ID from the
 * local form database and passes them to InterfacePreguntas.actualizarSpinnerHijo so the host can
 * refresh the dependent dropdown.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.veltetra.seif.controller.APP.Data.BDFormsDinamicos;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;
import com.veltetra.seif.controller.utilidades.JsonValores;
import com.veltetra.spinner.Model;
import com.veltetra.spinner.Spinner;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderSelect extends BaseViewHolder {

    Spinner spItem;
    TextView tvPregunta;
    String Obligatoria="";
    Context context;
    int Pocision;
    InterfacePreguntas listener;
    JsonValores Valores;
    List<Model> listSpinner = new ArrayList<>();
    ArrayAdapter<String> adapterSpinner;
    JsonArray listSpinnerHijo = new JsonArray();
    private final List<PojoPreguntas> preguntas = new ArrayList<>();

    public ViewHolderSelect(View itemView,InterfacePreguntas iP) {
        super(itemView);
        context= itemView.getContext();
        spItem = itemView.findViewById(R.id.idSpinnerItem);
        tvPregunta = itemView.findViewById(R.id.idTextViewItem);
        this.listener= iP;
    }

    @Override
    public void bind(PojoPreguntas item,int position) {
        this.Pocision=position;

        if (item.isObligatoria()){
            Obligatoria="*";
        }
        tvPregunta.setText(item.getPregunta()+Obligatoria);
        Valores = new JsonValores(item.getValoresRespuestas());

        // Cleared and refilled so a rebound holder holds only the current question's options.
        listSpinner.clear();
        listSpinner.addAll(Valores.obtenerListaValoresModel());

        spItem.setItems(listSpinner);
        spItem.setExpandTint(R.color.jrspinner_color_default);

        spItem.setTitle(context.getResources().getString(R.string.hintspinner)+ " " +item.getPregunta());
        spItem.setOnItemClickListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int index, Model model) {
                // Giving the spinner focus after a pick moves focus away from any other field in
                // the list.
                spItem.setFocusable(true);
                spItem.setFocusableInTouchMode(true);
                spItem.requestFocus();
                item.setRespondido(true);
                item.setValorRespuesta(String.valueOf(model.getId()));
                item.setTextoRespuesta(model.getValue());
                Log.v("SELECTT",item.getValorRespuesta()+"|"+item.getTextoRespuesta());
                // "0" means no dependent question. For any other value the string is parsed as
                // that question's ID, so "12" targets question 12.
                if (!item.getModificaA().equals("0")){
                    int idPreguntaHijo = Integer.parseInt(item.getModificaA());
                    try {
                        BDFormsDinamicos bd = new BDFormsDinamicos(context);
                        // The dependent question's values are filtered by the ID just chosen,
                        // which was stored on the item two lines above.
                        listSpinnerHijo=bd.ValorPreguntaHijo(idPreguntaHijo,item.getValorRespuesta());
                        // The single-argument overload supplies the ID that is passed on to the
                        // host together with the filtered values.
                        int id = bd.ValorPreguntaHijo(idPreguntaHijo);
                        listener.actualizarSpinnerHijo(id,listSpinnerHijo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });



    }
}
