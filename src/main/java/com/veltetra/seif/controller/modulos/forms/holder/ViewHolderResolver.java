/*
 * Maps numeric question types to row holders for a form list. identifyViewHolderType returns a
 * type's numeric code when that code is registered in ViewHolderTypes, and -1 otherwise.
 * resolveViewHolder turns a view type into an inflated layout and its matching holder.
 * bindViewHolder passes a question and its position to the holder's bind.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

public final class ViewHolderResolver
{
    /**
     * Passes a known code through unchanged and turns an unknown one, such as 0 or 16, into -1.
     */
    public static int identifyViewHolderType(int typeItem)
    {
        ViewHolderTypes type = ViewHolderTypes.get(typeItem);
        if (type != null)
        {
            return type.getType();
        }
        return -1;
    }

    public static BaseViewHolder resolveViewHolder(InterfacePreguntas iL, LayoutInflater inflater, ViewGroup parent, int viewType)
    {
        // An unregistered viewType gives null here, and switching on a null enum throws
        // NullPointerException. viewType must therefore be a code known to ViewHolderTypes.
        ViewHolderTypes type = ViewHolderTypes.get(viewType);

        switch (type)
        {
            // Each layout is inflated with attachToRoot false, so the parent only sizes the view
            // and the list adds it itself.
            case MULTI_SELECT:
                View viewMulti = inflater.inflate(R.layout.item_layout_multiselect, parent, false);
                return new ViewHolderMultiSelect(viewMulti, iL);
            case RADIOBUTTON:
                View viewRadioButton = inflater.inflate(R.layout.item_layout_radiobutton, parent, false);
                return new ViewHolderRadioGroup(viewRadioButton,iL);
            case CHECKBOX:
                View itemCheckBox = inflater.inflate(R.layout.item_layout_checkbox, parent, false);
                return new ViewHolderCheckBox(itemCheckBox,iL);
            case CORREO:
                View itemView = inflater.inflate(R.layout.item_layout_correo, parent, false);
                return new ViewHolderCorreo(itemView,iL);
            case FIRMA:
                View itemFirma = inflater.inflate(R.layout.item_layout_firma, parent, false);
                return new ViewHolderFirma(itemFirma,iL);
          case IMAGEN:
                View imagen = inflater.inflate(R.layout.item_layout_imagen, parent, false);
                return new ViewHolderImagen(imagen,iL);
            case TOGGLE_BUTTON:
                View itemMulti = inflater.inflate(R.layout.item_layout_togglebutton, parent, false);
                return new ViewHolderToggleButton(itemMulti,iL);
            // The three text-entry types share one layout and one holder class.
            case EDITEXT_NUMBER:
            case EDITTEXT_TEXT:
            case EDITTEXT_TEXTNUMBER:
                View itemText = inflater.inflate(R.layout.item_layout_edittext, parent, false);
                return new ViewHolderEditText(itemText,iL);
            case CALENDARIO:
                View itemCalendar = inflater.inflate(R.layout.item_layout_calendar, parent, false);
                return new ViewHolderCalendar(itemCalendar,iL);
            case SELECT:
                View itemSelect = inflater.inflate(R.layout.item_layout_select, parent, false);
                return new ViewHolderSelect(itemSelect,iL);
            case PICTURE_:
                View itemPicture = inflater.inflate(R.layout.item_layout_picture, parent, false);
                return new ViewHolderPicture(itemPicture,iL);

            case ITEM_:
                View item = inflater.inflate(R.layout.item_layout_item, parent, false);
                return new ViewHolderItem(item,iL);

            case LABEL:
                View label = inflater.inflate(R.layout.item_layout_label, parent, false);
                return new ViewHolderLabel(label,iL);

            // Every current ViewHolderTypes constant has its own case, so null is returned only
            // for a constant added without one.
            default:
                return null;
        }
    }

    public static void bindViewHolder(BaseViewHolder viewHolder, PojoPreguntas itemPreguntas, int position)
    {
        viewHolder.bind(itemPreguntas, position);
    }
}
