package com.veltetra.seif.controller.modulos.forms.pojo;

import android.net.Uri;

import java.io.File;

/**
 * A photo taken for a form question: its URI (uploaded later) and the file name sent as "NombreFoto".
 */
public class PojoDetallePicture {
    Uri uri;
    File file;
    String nombre;

    public PojoDetallePicture(Uri uri, File file, String nombre) {
        this.uri = uri;
        this.file = file;
        this.nombre = nombre;
    }

    public Uri getUri() {
        return uri;
    }

    public String getNombre() {
        return nombre;
    }
}
