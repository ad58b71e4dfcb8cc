/*
 * Contract for saving a visit record or a photo entry locally. The presenter forwards save calls
 * to the model, and the model reports a result string back through the presenter's response
 * methods. The view declares matching response methods for that outcome.
 */
package com.veltetra.seif.controller.Offline.Interface;

import org.json.JSONObject;

public interface OfflineInterfaceLocalData {

    interface OfflineView {
        void responseFotoOffline(String respuesta);

        void responseRegistroOffline(String respuesta);
    }

    interface OfflinePresenter {
        void saveDataregistroOffline(String idregistro, String idUser, String fechaRegistro, JSONObject jsonObject);

        void saveDataFotoOffline(String idregistro, String idUser, String fechaRegistro, String nombreFoto, String latitud, String longitud);

        void responseRegistroOffline(String respuesta);

        void responseFotoOffline(String respuesta);
    }

    /**
     * Implemented by OfflineLocalDataModel, which answers each save synchronously through the
     * presenter.
     */
    interface OfflineModel {

        public void saveDataRegistroOffline(String idregistro, String idUser, String fechaRegistro, JSONObject jsonObject);

        public void saveDataFotoOffline(String idregistro, String idUser, String fechaRegistro, String nombreFoto, String latitud, String longitud);
    }
}
