/*
 * Uploads data saved while the device was offline to the server, one item at a time, whenever a
 * connection is present: stored visits, a batch of GPS rows, then photos. A run starts from
 * onCreate or from the connectivity receiver through InicializarData, and the static subiendo flag
 * keeps a new run from starting while one is under way. Each visit is taken from the head of
 * visitasPendientesPojos and its callback goes to responsePostDataView, which drops that head,
 * deletes the stored record on success and calls enviarData again, so the queue drains through a
 * chain of asynchronous callbacks. After the visits, photos are sent the same way by
 * postDataFotosOffline. finalizarservicio or finalizarservicioerror then post a final notification
 * and reset the flag and counters.
 */
package com.veltetra.seif.controller.servicios;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.ApiCallback;
import com.veltetra.seif.controller.API.SafeApiRequest;
import com.veltetra.seif.controller.API.responsev2.ResponseJson;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDGPS;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.APP.Util.MensajesErrorRetrofit;
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.notificacion;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceDataOffline extends Service {
    Context context;
    ApiAdapter api;
    String serial = "";
    BDVisitasOffiline dataVisitasOffline;
    BDGPS dataGPS;
    BDFotosOffline dataFotosOffline;
    List<VisitasPendientesPojo> visitasPendientesPojos = new ArrayList<>();
    List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();
    /**
     * Static, so every instance of the service and the receiver see the same value. It is set when
     * a run begins, and cleared when no connection or nothing is pending, by finalizarservicio
     * (which responsePostDataFotosView also calls) and by finalizarservicioerror.
     */
    public static boolean subiendo = false;
    /**
     * Id of the visit whose request is in flight. The callbacks use it to mark the stored record
     * with state 0 or to delete it, and it is set to "0" after a success.
     */
    String idRegistro = "";

    NotificationManager managerData;
    NotificationCompat.Builder builderData;
    String CHANNEL_ID = "GPS CRM";
    /**
     * All visit notifications share NOTIFICACION_ID, so the progress and final messages replace
     * each other. Photo results use their own id.
     */
    Integer NOTIFICACION_ID = 15, NOTIFICACION_ID_FOTO = 16;
    notificacion not;
    /**
     * Notificacion works as a 0/1 flag so the progress notification is created once per run.
     * cantidadPendientes is the queue size when the run started and cantidadSubidas is derived
     * from it.
     */
    int Notificacion = 0, cantidadPendientes = 0, cantidadSubidas = 0;
    boolean enviado = false;
    GetFecha getFecha = new GetFecha();
    /**
     * Holds the Settings.Secure.ANDROID_ID value, which is sent with the Formularios, Gps and
     * BackupFotos posts.
     */
    String imei = "";
    /**
     * Read once in onCreate. Index 5 is the key that every pending-data query in this class
     * filters by.
     */
    private String[] dataUser;
    BDLogin dataLogin;
    /**
     * Kind of the visit in flight. It picks the endpoint, and on success it decides whether GPS
     * rows are deleted by the ids the server returned or the visit record is deleted by
     * idRegistro.
     */
    String NombreVisita = "";
    GetFecha fecha = new GetFecha();

    @Override
    public void onCreate() {
        context = getApplicationContext();
        api = new ApiAdapter(context);
        serial= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        dataVisitasOffline = new BDVisitasOffiline(context);
        dataGPS = new BDGPS(context);
        imei= Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        dataLogin = new BDLogin(context);
        // Loaded only at creation, so later runs triggered by the receiver reuse this same user
        // row.
        dataUser = dataLogin.ObtenerUsuario();
        dataFotosOffline = new BDFotosOffline(context);
        managerData = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If a run from an earlier instance is still marked in progress, nothing starts here; the
        // receiver can start one later.
        if (!subiendo) {
            InicializarData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStartCommand.
        unregisterReceiver(broadcastReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver is registered on each start command, and every connectivity change can then
        // begin a new run.
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        managerData = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // pending data waits for the next explicit start.
        return START_NOT_STICKY;
    }

    private void InicializarData() {
        if (NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // Set before any asynchronous work, so connectivity broadcasts that arrive mid-run do
            // not begin a second run.
            subiendo = true;
            // Items left by a run that ended on a connection error are still stored, so they are
            // loaded again from storage and not kept twice.
            visitasPendientesPojos.clear();
            visitasPendientesPojos.addAll(dataVisitasOffline.getDataAllVisitas(dataUser[5]));
            // All stored GPS rows go as a single item appended after the visits. Its result is
            // handled by the Gps branch in responsePostDataView.
            if (dataGPS.getCantidadVisitas(dataUser[5]) > 0) {
                visitasPendientesPojos.add(dataGPS.obtenerGPS(dataUser[5]));
            }
            fotosPendietesPojos = dataFotosOffline.getDataAllFotosOffline(dataUser[5]);

            // Visits go first. Photos are reached here only when no visits are pending; otherwise
            // responsePostDataView starts them after the last visit.
            if (visitasPendientesPojos.size() > 0) {
                // Example: three stored visits plus GPS rows give a queue of 4, so the
                // notification reads 0 de 4.
                if (Notificacion == 0) {
                    Notificacion = 1;
                    NotificacionVisitas(visitasPendientesPojos.size());
                }
                enviarData();
            } else if (fotosPendietesPojos.size() > 0) {
                postDataFotosOffline();
            } else {
                subiendo = false;
            }
        } else
            subiendo = false;
    }

    private void enviarData() {
        // Progress is computed from the items still queued. The head is removed only in
        // responsePostDataView, so enviarData always resends whatever item is now first.
        actualizarNotificacionVisitas(visitasPendientesPojos.size());
        idRegistro = visitasPendientesPojos.get(0).getIdVisita();
        NombreVisita=visitasPendientesPojos.get(0).getNombreVisita();
        postDataVisitasOffline(visitasPendientesPojos.get(0).getJsonObject(),
                visitasPendientesPojos.get(0).getNombreVisita());
    }

    private void actualizarNotificacionVisitas(int cuantas) {
        Log.v("SERVICEOFF", "actualizarNotificacionVisitas " + cuantas);
        // Example: with cantidadPendientes 4 and 2 items left, the text is Subiendo 2 de 4.
        cantidadSubidas = cantidadPendientes - cuantas;
        not.actualizarNotificacion("Subiendo " + cantidadSubidas + " de " + cantidadPendientes, NOTIFICACION_ID);
    }

    private void NotificacionVisitas(int cuantas) {
        Log.v("SERVICEOFF", "NotificacionVisitas " + cuantas);
        cantidadPendientes = cuantas;
        not = new notificacion(context, CHANNEL_ID, "Datos Sincronizados", "Subiendo Datos 0 de " + cantidadPendientes, "Subiendo Datos 0 de " + cantidadPendientes, null, NOTIFICACION_ID, R.drawable.icon_update, null, 1, false);
        not.notificar();
    }

    private void postDataVisitasOffline(JSONObject jsonObject1, String nombreVisita) {
        try {
            JsonParser jsonParser = new JsonParser();
            // The stored payload is an org.json object, and the API service takes a Gson
            // JsonObject, so it is converted through its string form.
            JsonObject jsonObject = (JsonObject) jsonParser.parse(jsonObject1.toString());
            // The three named kinds go through SafeApiRequest and onCallNuevaAPi. Any other kind
            // posts to the generic endpoint, using the payload's "accion" field as the action, and
            // is answered by ResponseCallback.
            switch (nombreVisita) {
                case "Formularios": {
                    Call<ResponseJson> call = api.getApiService().postFormDinamico(jsonObject, "dinamicos",imei);
                    onCallNuevaAPi(call);
                    break;
                }
                case "Gps": {
                    Call<ResponseJson> call = api.getApiService().postGpsAll(jsonObject, "gps_All",imei);
                    onCallNuevaAPi(call);
                    break;
                }
                case "BackupFotos": {
                    Call<ResponseJson> call = api.getApiService().postBackupFotos(jsonObject, imei,"ServiceDataOffline","");
                    onCallNuevaAPi(call);
                    break;
                }
                default: {
                    Call<com.veltetra.seif.controller.API.Response.ResponseJson> call = api.getApiService().postCallApiRest(jsonObject, jsonObject1.getString("accion"));
                    call.enqueue(new ResponseCallback());
                    break;
                }
            }
        } catch (Exception e) {
            // When this catch runs, no callback is called, so the queue does not advance and
            // subiendo keeps its value.
            e.printStackTrace();
        }
    }
    /**
     * Filled from a successful Gps response. It is replaced only when the data is an array, so
     * otherwise it keeps the previous array.
     */
    JsonArray responseGps = new JsonArray();
    private void onCallNuevaAPi(Call<ResponseJson> call) {
        SafeApiRequest.INSTANCE.obtenerRespuesta(call, call.request().url().toString(), getFecha.getFechaActual(), new ApiCallback<ResponseJson>() {
            @Override
            public void onSuccess(ResponseJson dataResponse) {
                Log.v("LOGOUT", "onSuccess:" + dataResponse.getSStatus());
                // On "error" the record is set to state 0 and the error path runs. The status
                // message then decides whether the run ends or moves to the next item.
                if (dataResponse.getSStatus().equals("error")) {
                    dataVisitasOffline.ActualizarEstado(idRegistro, 0);
                    responsePostDataView(true, dataResponse.getStatusMessage());
                } else if (dataResponse.getSStatus().equals("success")) {
                    if (NombreVisita.equals("Gps")){
                        try {
                            // Gson's getAsJsonArray throws when the data is not an array. The
                            // catch then leaves responseGps unchanged.
                            if (dataResponse.getData().getAsJsonArray()!=null) {
                                responseGps = dataResponse.getData().getAsJsonArray();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    responsePostDataView(false, dataResponse.getStatusMessage());
                }
            }

            @Override
            public void onError(ResponseJson dataError) {
                // A failed request also marks the record with state 0. If the message equals
                // StringConfig.errorConexion, the whole run ends.
                dataVisitasOffline.ActualizarEstado(idRegistro, 0);
                responsePostDataView(true, dataError.getStatusMessage());
            }
        });
    }

    public void responsePostDataView(boolean isError, String responseError) {
        Log.v("SERVICE", isError + "-" + responseError);
        if (visitasPendientesPojos.size() > 0) {
            // The head is dropped on both success and error, so a failed item is skipped for the
            // rest of this run. Its stored record stays, because only the success branch deletes.
            visitasPendientesPojos.remove(0);
        }

        if (!isError) {
            // The GPS batch is deleted row by row, using the "id" of each element the server
            // returned. A failure on one element is printed and the loop goes on with the rest.
            if (NombreVisita.equals("Gps")){
                for (int i =0; i<responseGps.size();i++){
                    try {
                        dataGPS.borrarGPS(responseGps.get(i).getAsJsonObject().get("id").getAsString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }else {
                dataVisitasOffline.borrarVisitasOffline(idRegistro);
            }
            idRegistro = "0";
            // The same order as in InicializarData: the next visit, then photos, then the closing
            // notification.
            if (visitasPendientesPojos.size() > 0) {
                enviarData();
            } else if (fotosPendietesPojos.size() > 0) {
                postDataFotosOffline();
            } else {
                finalizarservicio();
            }
        } else {
            // errorConexion ends the whole run with the error notification. Any other message,
            // an empty one too, moves on to the next item.
            if (responseError.equals(StringConfig.errorConexion)) {
                finalizarservicioerror();
            } else {
                if (visitasPendientesPojos.size() > 0) {
                    enviarData();
                } else if (fotosPendietesPojos.size() > 0) {
                    postDataFotosOffline();
                } else {
                    finalizarservicio();
                }
            }

        }
    }

    private void finalizarservicioerror() {
        // Replaces the progress notification with an error message. Queued photos are not sent in
        // this run.
        not = new notificacion(context, CHANNEL_ID, "Datos Sincronizados", "Hemos detectado inconvenientes de sincronización. Valide la conexión a internet", "Hemos detectado inconvenientes de sincronización. Valide la conexión a internet", null, NOTIFICACION_ID, R.drawable.ic_error_outline_black_24dp, null, 1, false);
        not.notificar();
        subiendo = false;
        // Clearing Notificacion makes the next run create a new progress notification with a fresh
        // total.
        Notificacion = 0;
        cantidadPendientes = 0;
        cantidadSubidas = 0;
        subiendo = false;
        enviado = false;
    }

    private void finalizarservicio() {
        Log.v("OFFLINE", "FIN SINCRONIZA");
        not = new notificacion(context, CHANNEL_ID, "Datos Sincronizados", "Hemos sincronizado tus datos offline", "Hemos sincronizado tus datos offline", null, NOTIFICACION_ID, R.drawable.ic_ok_hand, null, 1, false);
        not.notificar();
        subiendo = false;
        Notificacion = 0;
        cantidadPendientes = 0;
        cantidadSubidas = 0;
        subiendo = false;
        enviado = false;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that finds a connection starts a run, unless one is already marked in
            // progress.
            if (NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                if (!subiendo) {
                    InicializarData();
                }
            }
        }
    };



    private void postDataFotosOffline() {
        // A one-element array holding an empty string. It is passed on only in the else branch
        // below.
        String idEliminada[] = {""};
        if (fotosPendietesPojos.size() >= 0) {
            // The photo is always the head of fotosPendietesPojos; each success removes it and
            // calls this method again.
            File file = new File(fotosPendietesPojos.get(0).getUriList());
            if (file.exists()){
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                RequestBody nombre = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                retrofit2.Call<ResponseJson> call = api.getApiService().postFoto(fileToUpload, nombre, "SubirFoto");
                Log.v("SUBIENDO FOTO", "EN COLA -" + fotosPendietesPojos.get(0).getUriList());
                SafeApiRequest.INSTANCE.obtenerRespuesta(call, call.request().url().toString(), fecha.getFechaActual(), new ApiCallback<ResponseJson>() {
                    @Override
                    public void onError(ResponseJson dataError) {
                        // Every failed upload is reported as errorConexion, which ends the photo
                        // phase with the problem notification.
                        responsePostDataFotosView(StringConfig.errorConexion);
                    }

                    @Override
                    public void onSuccess(ResponseJson dataResponse) {
                        if (dataResponse.getSStatus().equals("success")) {
                            if (fotosPendietesPojos.size() > 0) {
                                // After a successful upload the local file, its stored row and the
                                // list head are removed. Example: with two photos queued, this
                                // runs twice, and the second success reaches the size-0 branch and
                                // finishes.
                                File file = new File(fotosPendietesPojos.get(0).getUriList());
                                file.delete();
                                dataFotosOffline.borrarFotosOfllineUnidad(fotosPendietesPojos.get(0).getUriList());
                                fotosPendietesPojos.remove(0);
                                Log.v("SUBIENDO FOTO", "SUBIDO");
                            }
                            if (fotosPendietesPojos.size() == 0) {
                                Log.v("SUBIENDO FOTO", "FIN");
                                responsePostDataFotosView(dataResponse.getStatusMessage());
                            } else {
                                postDataFotosOffline();
                            }
                        } else {
                            responsePostDataFotosView(StringConfig.errorConexion);
                        }
                    }
                });
            }else{
                // The stored path no longer points to a file, so only its name is posted to
                // SubirFotoEliminada.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nombre",file.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject1 = (JsonObject) jsonParser.parse(jsonObject.toString());
                retrofit2.Call<ResponseJson> call = api.getApiService().postFotoEliminada(jsonObject1, "SubirFotoEliminada");
                SafeApiRequest.INSTANCE.obtenerRespuesta(call, call.request().url().toString(), fecha.getFechaActual(), new ApiCallback<ResponseJson>() {
                    @Override
                    public void onError(ResponseJson dataError) {
                        responsePostDataFotosView(StringConfig.errorConexion);
                    }

                    @Override
                    public void onSuccess(ResponseJson dataResponse) {
                        if (dataResponse.getSStatus().equals("success")) {
                            if (fotosPendietesPojos.size() > 0) {
                                // Here only the stored row is removed, since there is no file to
                                // delete.
                                dataFotosOffline.borrarFotosOfllineUnidad(fotosPendietesPojos.get(0).getUriList());
                                fotosPendietesPojos.remove(0);
                                Log.v("SUBIENDO FOTO", "SUBIDO");
                            }
                            if (fotosPendietesPojos.size() == 0) {
                                Log.v("SUBIENDO FOTO", "FIN");
                                responsePostDataFotosView(dataResponse.getStatusMessage());
                            } else {
                                postDataFotosOffline();
                            }
                        } else {
                            responsePostDataFotosView(StringConfig.errorConexion);
                        }
                    }
                });

            }

        } else {
            responsePostDataFotosView(idEliminada[0]);
        }
    }

    public void responsePostDataFotosView(String responseError) {
        Log.v("OFFLINE", "FIN SINCRONIZA");
        if (!responseError.equals(StringConfig.errorConexion)) {
            // Photo results use NOTIFICACION_ID_FOTO, so they stay visible beside the visit
            // notification.
            not = new notificacion(context, CHANNEL_ID, "Datos Sincronizados", "Hemos sincronizado tus fotos offline", "Hemos sincronizado tus fotos offline", null, NOTIFICACION_ID_FOTO, R.drawable.ic_google_photo, null, 1, false);
            not.notificar();
        } else {
            not = new notificacion(context, CHANNEL_ID, "Datos Sincronizados", "Hemos detectado problemas de sincronizacion de fotos. Intenta mas tarde", "Hemos detectado problemas de sincronizacion de fotos. Intenta mas tarde", null, NOTIFICACION_ID_FOTO, R.drawable.ic_google_photo, null, 1, false);
            not.notificar();
        }

        // finalizarservicio then posts the data-synced message under NOTIFICACION_ID and clears
        // subiendo, whether the photos succeeded or failed.
        finalizarservicio();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service only works through start commands, and clients cannot bind to
        // it.
        return null;
    }
    /**
     * Handles the older response type from the generic endpoint. Success or failure is read from
     * the status message, "OK" or "BAD", and the text comes from the data's "mensaje" field.
     */
    class ResponseCallback implements Callback<com.veltetra.seif.controller.API.Response.ResponseJson> {
        @Override
        public void onResponse(Call<com.veltetra.seif.controller.API.Response.ResponseJson> call, Response<com.veltetra.seif.controller.API.Response.ResponseJson> response) {
            if (response.isSuccessful()) {
                com.veltetra.seif.controller.API.Response.ResponseJson dataResponse = response.body();
                JsonObject jsonObject = dataResponse.getData();
                if (dataResponse.getStatusMessage().equals("BAD")) {
                    dataVisitasOffline.ActualizarEstado(idRegistro, 0);
                    responsePostDataView(true,jsonObject.get("mensaje").getAsString());
                } else if (dataResponse.getStatusMessage().equals("OK")) {
                    responsePostDataView(false,jsonObject.get("mensaje").getAsString());
                }
            } else {
                // A 405 also marks the record with state 0. Every non-successful HTTP reply
                // reports "ERROR", which is not errorConexion, so the run goes on with the next
                // item.
                if (response.code() == 405) {
                    dataVisitasOffline.ActualizarEstado(idRegistro, 0);
                    responsePostDataView(true,"ERROR");
                } else {
                    responsePostDataView(true,"ERROR");
                }


            }

        }

        @Override
        public void onFailure(Call<com.veltetra.seif.controller.API.Response.ResponseJson> call, Throwable t) {
            // MensajesErrorRetrofit decides from the exception message whether the record is
            // marked with state 0. Either way errorConexion is reported, so the run ends with the
            // error notification.
            if (new MensajesErrorRetrofit().activarerror(t.getLocalizedMessage())){
                dataVisitasOffline.ActualizarEstado(idRegistro, 0);
            }
            t.printStackTrace();
            responsePostDataView(true,StringConfig.errorConexion);
        }

    }
}
