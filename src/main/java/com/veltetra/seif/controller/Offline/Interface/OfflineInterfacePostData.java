/*
 * Contract for sending stored offline data to the server. The presenter passes a visit JSON or a
 * list of photo Uris to the model. Results come back through the presenter's and view's response
 * methods, where the boolean marks an error.
 */
package com.veltetra.seif.controller.Offline.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONObject;

public interface OfflineInterfacePostData {

    interface OfflinePostDataView {
        void responsePostDataView(boolean error, String response);

        void responsePostDataFotosView(String response);
    }

    interface OfflinePostDataPresenter {
        void postDataVisitaOffline(JSONObject jsonObject);

        void postDataFotosOffline(List<Uri> fileUri);

        void responsePostDataView(boolean error, String response);

        void responsePostDataFotosView(String response);
    }

    interface OfflinePostDataModel {
        void postDataVisitaOffline(JSONObject jsonObject);

        void postDataFotosOffline(List<Uri> fileUri);
    }
}
