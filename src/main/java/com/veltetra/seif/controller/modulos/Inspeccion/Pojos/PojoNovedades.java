/*
 * Carries one novedad entry: its text, its type label, the photo URIs and a list of photo names.
 * The lists are stored as given, not copied, so callers share them.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Pojos;

import android.net.Uri;

import java.util.List;

public class PojoNovedades {

    private String tipoNovedad;

    private String novedad;

    private List<Uri> uriList;

    private List<String> nombreFoto;


    /**
     * The argument order differs from the field order: tipoNovedad comes last, after the two
     * lists.
     */
    public PojoNovedades( String novedad, List<Uri> uriList, List<String> nombreFoto, String tipoNovedad) {
        this.novedad = novedad;
        this.uriList = uriList;
        this.nombreFoto = nombreFoto;
        this.tipoNovedad=tipoNovedad;
    }


    public String getTipoNovedad() {
        return tipoNovedad;
    }

    public void setTipoNovedad(String tipoNovedad) {
        this.tipoNovedad = tipoNovedad;
    }

    public String getNovedad() {
        return novedad;
    }

    public void setNovedad(String novedad) {
        this.novedad = novedad;
    }

    public List<Uri> getUriList() {
        return uriList;
    }

    public void setUriList(List<Uri> uriList) {
        this.uriList = uriList;
    }

    public List<String> getNombreFoto() {
        return nombreFoto;
    }

    public void setNombreFoto(List<String> nombreFoto) {
        this.nombreFoto = nombreFoto;
    }

}
