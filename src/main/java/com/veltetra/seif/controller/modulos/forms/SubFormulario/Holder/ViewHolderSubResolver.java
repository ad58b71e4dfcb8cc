/*
 * Static helpers that AdapterRespuestas calls to map a question's tipo to a view type, create a
 * holder, and bind it.
 */
package com.veltetra.seif.controller.modulos.forms.SubFormulario.Holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.holder.ViewHolderTypes;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public final class ViewHolderSubResolver {

    public static int identifyViewHolderType(int typeItem) {
        // ViewHolderTypes.get returns null for a tipo it does not know, and that case falls
        // through to -1 below.
        ViewHolderTypes types = ViewHolderTypes.get(typeItem);
        if (types != null) {
            return types.getType();
        }
        return -1;
    }

    /**
     * Todos los tipos de pregunta se muestran como texto.
     **/
    public static BaseViewSubHolder resolveViewHolder(InterfacePreguntas listener, LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_layout_respuesta_text, parent, false);
        return new ViewHolderTextView(view, listener);
    }

    public static void bindViewHolder(BaseViewSubHolder holder, PojoPreguntas item, int position) {
        // Binding only forwards to the holder, so each holder class decides how a question is
        // shown.
        holder.bind(item, position);
    }

}
