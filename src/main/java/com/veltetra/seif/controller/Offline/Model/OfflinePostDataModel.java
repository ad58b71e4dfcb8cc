/*
 * Sends saved offline data to the server. A visit goes out as an asynchronous Retrofit call, and
 * ResponseCallback turns the server's status into an error flag and message for the presenter.
 * Photos are handed to ServiceFotos as Uri strings, and the presenter is told at once, without
 * waiting for the upload.
 */
package com.veltetra.seif.controller.Offline.Model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.Response.ResponseJson;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.Offline.Interface.OfflineInterfacePostData;
import com.veltetra.seif.controller.servicios.ServiceFotos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflinePostDataModel implements OfflineInterfacePostData.OfflinePostDataModel {
    private OfflineInterfacePostData.OfflinePostDataPresenter offlinePostDataPresenter;
    ApiAdapter api;
    Context context;
    Bitmap bitmap;
    File file;
    Bitmap rotatedBitmap;

    public OfflinePostDataModel(OfflineInterfacePostData.OfflinePostDataPresenter offlinePostDataPresenter, Context context) {
        this.offlinePostDataPresenter = offlinePostDataPresenter;
        this.api = new ApiAdapter(context);
        this.context = context;
    }

    @Override
    public void postDataVisitaOffline(JSONObject jsonObject) {
        try {
            // Reparses the org.json text into a Gson JsonObject, the type postCallApiRest takes,
            // and passes the object's "accion" value as the second argument. Any exception while
            // building the call, such as a missing "accion" key, is printed, and the presenter
            // gets no response.
            JsonElement jsonElement = new JsonParser().parse(jsonObject.toString());
            JsonObject object = (JsonObject) jsonElement;
            Call<ResponseJson> callRegistro = api.getApiService().postCallApiRest(object, jsonObject.getString("accion"));
            callRegistro.enqueue(new ResponseCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postDataFotosOffline(List<Uri> fileUri) {
        ArrayList<String> fileStringUri = new ArrayList<>();
        // Each Uri becomes its string form so the list can travel as a string ArrayList extra. For
        // example, two Uris give two strings under the key fileUri.
        for (int i = 0; i < fileUri.size(); i++) {
            fileStringUri.add(fileUri.get(i).toString());
        }

        Log.v("FOTO", fileStringUri.toString());

        Intent intent = new Intent(context, ServiceFotos.class);
        Bundle bunble = new Bundle();
        bunble.putString("idRegistro", "0");//idRegistro se pone en cero cuando esta en Offline
        bunble.putString("Formulario", "Formulario");
        bunble.putStringArrayList("fileUri", fileStringUri);
        intent.putExtras(bunble);
        context.startService(intent);
        // Reported right after startService with an empty message, before ServiceFotos has
        // processed any photo.
        offlinePostDataPresenter.responsePostDataFotosView("");
    }

    class ResponseCallback implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            // A successful HTTP response with status BAD gives error=true, and status OK gives
            // error=false; both use the mensaje text from the data object. Any other status, and
            // any unsuccessful code except 405, produces no presenter call.
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject jsonObject = responseJson.getData();
                if (responseJson.getStatusMessage().equals("BAD")) {
                    offlinePostDataPresenter.responsePostDataView(true, jsonObject.get("mensaje").getAsString());
                } else if (responseJson.getStatusMessage().equals("OK")) {
                    offlinePostDataPresenter.responsePostDataView(false, jsonObject.get("mensaje").getAsString());
                }
            } else if (response.code() == 405) {
                offlinePostDataPresenter.responsePostDataView(true, "Metodo no soportado");
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            // Network and conversion failures are reported as an error with
            // StringConfig.errorConexion as the message.
            offlinePostDataPresenter.responsePostDataView(true, StringConfig.errorConexion);
        }
    }
}
