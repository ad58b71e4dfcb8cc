/*
 * Passes offline save requests for a record and for a photo from the view straight to a local-data
 * model, and passes the model's response strings straight back to the view. The model is created
 * in the constructor with this presenter as its callback, so the two response methods are the only
 * path by which results reach the view; no other state is kept.
 */
package com.veltetra.seif.controller.Offline.Presenter;

import android.content.Context;

import com.veltetra.seif.controller.Offline.Interface.OfflineInterfaceLocalData;
import com.veltetra.seif.controller.Offline.Model.OfflineLocalDataModel;

import org.json.JSONObject;

public class OfflineLocalDataPresenter  implements OfflineInterfaceLocalData.OfflinePresenter {

    private OfflineInterfaceLocalData.OfflineView offlineView;
    private OfflineInterfaceLocalData.OfflineModel offlineModel;
    private Context context;

    public OfflineLocalDataPresenter(Context context, OfflineInterfaceLocalData.OfflineView offlineView) {
        this.offlineView = offlineView;
        this.context = context;
        // Passing this lets the model report back through responseRegistroOffline and
        // responseFotoOffline.
        offlineModel = new OfflineLocalDataModel(context, this);
    }


    @Override
    public void responseRegistroOffline(String response) {
        offlineView.responseRegistroOffline(response);
    }

    @Override
    public void responseFotoOffline(String response) {
        offlineView.responseFotoOffline(response);
    }

    @Override
    public void saveDataregistroOffline(String idregistro, String idUser, String fechaRegistro, JSONObject jsonObject) {
        offlineModel.saveDataRegistroOffline(idregistro, idUser, fechaRegistro, jsonObject);
    }

    @Override
    public void saveDataFotoOffline(String idregistro, String idUser, String fechaRegistro, String nombreFoto, String latitud, String longitud) {
        offlineModel.saveDataFotoOffline(idregistro, idUser, fechaRegistro, nombreFoto, latitud, longitud);
    }
}
