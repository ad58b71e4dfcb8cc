/*
 * Lists every question row type with its numeric code and finds a type from a code through a map
 * filled once when the class loads.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ViewHolderTypes
{
    TOGGLE_BUTTON(1),
    SELECT(2),
    PICTURE_(3),
    MULTI_SELECT(4),
    CHECKBOX(5),
    ITEM_(6),
    EDITEXT_NUMBER(7),
    EDITTEXT_TEXT(8),
    EDITTEXT_TEXTNUMBER(9),
    CALENDARIO(10),
    RADIOBUTTON(11),
    FIRMA(12),
    LABEL(13),
    CORREO(14),
    IMAGEN(15);


    /**
     * Filled in the static block below. Each code, 1 through 15, appears once, so no entry
     * overwrites another.
     */
    private static final Map<Integer, ViewHolderTypes> lookup = new HashMap<Integer, ViewHolderTypes>();

    static
    {
        for (ViewHolderTypes s : EnumSet.allOf(ViewHolderTypes.class))
            lookup.put(s.getType(), s);
    }

    private int type;

    private ViewHolderTypes(int type)
    {
        this.type = type;
    }

    /**
     * Returns null for any unregistered code, such as 0 or 16, and callers must handle that.
     */
    public static ViewHolderTypes get(int type)
    {
        return lookup.get(type);
    }

    public int getType()
    {
        return type;
    }
}
