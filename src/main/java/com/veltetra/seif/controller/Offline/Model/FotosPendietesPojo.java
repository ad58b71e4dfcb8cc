package com.veltetra.seif.controller.Offline.Model;

/**
 * One pending photo as BDFotosOffline reads it: the visit (or row) id, the visit name, the photo's
 * file path, the user id, the date and the visit type.
 */
public class FotosPendietesPojo {
    private String idVisita;
    private String nombreVisita;
    private String uriList;
    private String idUser;
    private String fechaVisita;
    private String tipoVisita;

    public FotosPendietesPojo(String idVisita, String nombreVisita, String uriList, String idUser, String fechaVisita, String tipoVisita) {
        this.idVisita = idVisita;
        this.nombreVisita = nombreVisita;
        this.uriList = uriList;
        this.idUser = idUser;
        this.fechaVisita = fechaVisita;
        this.tipoVisita = tipoVisita;
    }

    public String getIdVisita() {
        return idVisita;
    }

    public String getNombreVisita() {
        return nombreVisita;
    }

    public String getUriList() {
        return uriList;
    }
}
