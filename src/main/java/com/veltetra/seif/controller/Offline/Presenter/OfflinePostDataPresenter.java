/*
 * Forwards offline visit data and photo lists from a view to a post-data model, and returns the
 * model's results to the view. The model is built in the constructor with this presenter as its
 * callback. Every method first checks that the view reference is non-null; with a null view, post
 * requests never reach the model and responses are discarded.
 */
package com.veltetra.seif.controller.Offline.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.seif.controller.Offline.Interface.OfflineInterfacePostData;
import com.veltetra.seif.controller.Offline.Model.OfflinePostDataModel;

import java.util.List;

import org.json.JSONObject;

public class OfflinePostDataPresenter implements OfflineInterfacePostData.OfflinePostDataPresenter{

    private OfflineInterfacePostData.OfflinePostDataModel offlinePostDataModel;
    private OfflineInterfacePostData.OfflinePostDataView offlinePostDataView;

    public OfflinePostDataPresenter(OfflineInterfacePostData.OfflinePostDataView offlinePostDataView, Context context) {
        this.offlinePostDataView = offlinePostDataView;
        offlinePostDataModel = new OfflinePostDataModel(this,context);
    }

    @Override
    public void responsePostDataView(boolean error, String response) {
        if(offlinePostDataView != null){
            offlinePostDataView.responsePostDataView(error,response);
        }
    }

    @Override
    public void postDataVisitaOffline(JSONObject info) {
        // The guard tests the view rather than the model, so a presenter built with a null view
        // never posts anything.
        if(offlinePostDataView != null){
            offlinePostDataModel.postDataVisitaOffline(info);
        }
    }

    @Override
    public void responsePostDataFotosView(String response) {
        if(offlinePostDataView != null){
            offlinePostDataView.responsePostDataFotosView(response);
        }
    }

    @Override
    public void postDataFotosOffline(List<Uri> photos) {
        if(offlinePostDataView != null ){
            offlinePostDataModel.postDataFotosOffline(photos);
        }

    }
}
