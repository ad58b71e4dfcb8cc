/*
 * Holds the state of one inspected part: its id and name, set by the constructor, plus an answer,
 * an observation and photo data (file name, path, Uri, File and a photo-taken flag). Each field
 * has a plain getter and setter with no checks, so null or empty values are stored as given.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.Pojo;

import android.net.Uri;

import java.io.File;

public class ElementoModel {
    String idParte;
    String nombreParte;
    String Respuesta="";
    /**
     * The file name stays "sinfoto.jpg" until setFotoNombre replaces it; setting Path, Uri or
     * FotoFile does not change it.
     */
    String fotoNombre = "sinfoto.jpg";
    String  Path = "";
    /**
     * The Uri and FotoFile start as null, so readers must check them before use.
     */
    Uri  uri = null;
    String Observacion ="";
    boolean TomaFotografia=false;
    File FotoFile = null;

    /**
     * Only the id and name are set here; every other field keeps its default.
     */
    public ElementoModel(String idParte, String nombre){
        this.idParte = idParte;
        this.nombreParte = nombre;
    }

    public String getIdParte() {
        return idParte;
    }

    public void setIdParte(String idParte) {
        this.idParte = idParte;
    }

    public String getNombreParte() {
        return nombreParte;
    }

    public void setNombreParte(String nombreParte) {
        this.nombreParte = nombreParte;
    }

    public String getRespuesta() {
        return Respuesta;
    }

    public void setRespuesta(String respuesta) {
        Respuesta = respuesta;
    }

    public String getFotoNombre() {
        return fotoNombre;
    }

    public void setFotoNombre(String fotoNombre) {
        this.fotoNombre = fotoNombre;
    }

    public String getObservacion() {
        return Observacion;
    }

    public void setObservacion(String observacion) {
        Observacion = observacion;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isTomaFotografia() {
        return TomaFotografia;
    }

    public void setTomaFotografia(boolean tomaFotografia) {
        TomaFotografia = tomaFotografia;
    }

    public File getFotoFile() {
        return FotoFile;
    }

    public void setFotoFile(File fotoFile) {
        FotoFile = fotoFile;
    }
}
