/*
 * Saves a visit record or a photo entry into local storage. The outcome string returned by the
 * storage class goes straight back to the presenter, on the calling thread.
 */
package com.veltetra.seif.controller.Offline.Model;

import android.content.Context;

import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.Offline.Interface.OfflineInterfaceLocalData;

import org.json.JSONObject;

public class OfflineLocalDataModel implements OfflineInterfaceLocalData.OfflineModel {
    private Context context;
    private OfflineInterfaceLocalData.OfflinePresenter offlinePresenter;

    public OfflineLocalDataModel(Context context, OfflineInterfaceLocalData.OfflinePresenter offlinePresenter) {
        this.offlinePresenter = offlinePresenter;
        this.context = context;
    }

    @Override
    public void saveDataRegistroOffline(String idregistro, String idUser, String fechaRegistro, JSONObject jsonObject) {
        BDVisitasOffiline dataOffline = new BDVisitasOffiline(context);
        // The JSON body is stored as its text form. A null jsonObject throws here, before anything
        // is saved or reported.
        String respuesta = dataOffline.addVisitaOffline(idregistro, idUser, fechaRegistro, jsonObject.toString());
        offlinePresenter.responseRegistroOffline(respuesta);
    }

    @Override
    public void saveDataFotoOffline(String idregistro, String idUser, String fechaRegistro, String nombreFoto, String latitud, String longitud) {
        BDFotosOffline dataOffline = new BDFotosOffline(context);
        // Whatever string addFotosOffline returns is passed on unchanged; this class never
        // interprets it.
        String respuesta = dataOffline.addFotosOffline(idregistro, idUser, fechaRegistro, nombreFoto, latitud, longitud);
        offlinePresenter.responseFotoOffline(respuesta);
    }
}
