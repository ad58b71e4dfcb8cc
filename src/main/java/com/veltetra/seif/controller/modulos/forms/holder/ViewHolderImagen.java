/*
 * Shows an image question: an optional caption and a picture loaded by Glide from the first entry
 * of the question's answer values.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public class ViewHolderImagen extends BaseViewHolder {
    Context context;
    ImageView ivItem;
    TextView tvItem;
    InterfacePreguntas listener;
    int Pocision;

    public ViewHolderImagen(View itemView, InterfacePreguntas listener) {
        super(itemView);
        context = itemView.getContext();
        ivItem = (ImageView) itemView.findViewById(R.id.idImagenView);
        tvItem = (TextView) itemView.findViewById(R.id.idTextViewItem);
        this.listener = listener;
    }

    @Override
    public void bind(PojoPreguntas item, int posicion) {
        Pocision = posicion;
        String url = "";
        // An empty question text hides the caption; any other text is shown after "Img. ".
        if ("".equals(item.getPregunta())) {
            tvItem.setVisibility(View.GONE);
        } else {
            tvItem.setText("Img. " + item.getPregunta());
        }
        if (item.getValoresRespuestas() != null) {
            // Reads "DatoMostrar" from the first JSON object of the values. An empty array, a
            // missing key or a non-object entry is caught, and the url stays "".
            try {
                url = item.getValoresRespuestas().get(0).getAsJsonObject().get("DatoMostrar").getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("ITEM IMAGEN", url);
            // The logo is both the placeholder and the error image. The picture is scaled to fit a
            // 200 by 200 box with no fade.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .override(200, 200)
                    .fitCenter()
                    .dontAnimate()
                    .into(ivItem);
        }
    }
}
