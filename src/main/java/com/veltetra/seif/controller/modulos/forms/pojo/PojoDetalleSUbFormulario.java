/*
 * Holds the question and answer pairs of one sub-form entry as a single list.
 */
package com.veltetra.seif.controller.modulos.forms.pojo;

import java.util.ArrayList;
import java.util.List;

public class PojoDetalleSUbFormulario {
    List<PojoDetalleSubFormRespuesta> pojoDetalleSubFormRespuestaList = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here;
     * null leaves the field null.
     */
    public PojoDetalleSUbFormulario(List<PojoDetalleSubFormRespuesta> pojoDetalleSubFormRespuestaList) {
        this.pojoDetalleSubFormRespuestaList = pojoDetalleSubFormRespuestaList;
    }

    public List<PojoDetalleSubFormRespuesta> getPojoDetalleSubFormRespuestaList() {
        return pojoDetalleSubFormRespuestaList;
    }

    public void setPojoDetalleSubFormRespuestaList(List<PojoDetalleSubFormRespuesta> pojoDetalleSubFormRespuestaList) {
        this.pojoDetalleSubFormRespuestaList = pojoDetalleSubFormRespuestaList;
    }
}
