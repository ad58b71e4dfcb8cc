package com.veltetra.seif.controller.APP.Util.Foto;

import android.net.Uri;

import java.io.File;

/**
 * One photo of a gallery: its path, file, content uri, rotation and the name it is sent under.
 */
public class PojoGalery {
    private String path;
    private File file;
    private Uri url;
    private int rotacion;
    private String nombreFoto;

    public PojoGalery(String path, File file, Uri url, int rotacion, String nombreFoto) {
        this.path = path;
        this.file = file;
        this.url = url;
        this.rotacion = rotacion;
        this.nombreFoto = nombreFoto;
    }

    public String getPath() {
        return path;
    }

    public Uri getUrl() {
        return url;
    }

    public String getNombreFoto() {
        return nombreFoto;
    }
}
