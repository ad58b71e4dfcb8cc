/*
 * Talks to the REST API for the main menu: it fetches the report counters and sends a
 * GPS-permission update, handing report results back to the presenter and GPS outcomes to a static
 * flag on ActivityMainMenu. Report loading runs on an RxJava io thread and is observed on the
 * Android main thread, so presenter.cargarReportes runs on the UI thread. The GPS update goes
 * through SafeApiRequest with a callback instead of Rx.
 */
package com.veltetra.seif.controller.Menu.Model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.ApiCallback;
import com.veltetra.seif.controller.API.Model.ReportesModel;
import com.veltetra.seif.controller.API.responsev2.ResponseJson;
import com.veltetra.seif.controller.API.SafeApiRequest;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.Menu.Interface.MainMenu;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainMenuModel implements MainMenu.Model {

    //variables
    private MainMenu.Presenter presenter;
    /**
     * Built from the context in the constructor; used both for the Rx report call and for the
     * Retrofit service behind the GPS update.
     */
    ApiAdapter api;


    //costructor
    public MainMenuModel(MainMenu.Presenter presenter, Context context) {
        this.presenter = presenter;
        api = new ApiAdapter(context);
    }

    //implementaciones
    @Override
    public void descargarReportes(String serial) {

        // A fresh list per call, filled inside the subscriber; the BAD and error paths add one
        // blank ReportesModel so the view still receives a non-empty list.
        List<ReportesModel> list = new ArrayList<>();

        api.getApiRest(serial, "reportes", "ActivityMainMenu", "").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(respuestaRest -> {

                    JsonObject respuesta = respuestaRest.getData();

                    // A status other than BAD or OK delivers nothing to the presenter.
                    if (respuestaRest.getStatusMessage().equals("BAD"))
                    {
                        list.add(new ReportesModel());
                        presenter.cargarReportes(list);
                    }
                    else if(respuestaRest.getStatusMessage().equals("OK"))
                    {
                        JsonObject jsonObjects = respuesta.getAsJsonObject("reportes");

                        // If the response has no reportes object, an empty list is passed on.
                        if (jsonObjects != null) {

                                ReportesModel reportesModel = new ReportesModel();
                                // Counter fields are read as strings while the three Alza fields
                                // are read as ints; a missing key makes get return null, so the
                                // getter call on it throws.
                                reportesModel.setAgendaHOY(jsonObjects.get("AgendaHOY").getAsString());
                                reportesModel.setRealizadasHOY(jsonObjects.get("RealizadasHOY").getAsString());
                                reportesModel.setAlzaAgenda(jsonObjects.get("AlzaAgenda").getAsInt());
                                reportesModel.setRealizadaAYER(jsonObjects.get("RealizadaAYER").getAsString());
                                reportesModel.setAlzaRealizadas(jsonObjects.get("AlzaRealizadas").getAsInt());
                                reportesModel.setLibreHOY(jsonObjects.get("LibreHOY").getAsString());
                                reportesModel.setLibreAyer(jsonObjects.get("LibreAyer").getAsString());
                                reportesModel.setAlzaNovedades(jsonObjects.get("AlzaNovedades").getAsInt());
                                reportesModel.setReaccionLibre(jsonObjects.get("ReaccionLibre").getAsString());
                                reportesModel.setReaccionRealizada(jsonObjects.get("ReaccionRealizada").getAsString());

                                list.add(reportesModel);
                        }

                        presenter.cargarReportes(list);
                    }


                },Throwable -> {

                    list.add(new ReportesModel());
                    presenter.cargarReportes(list);

                    Throwable.printStackTrace();
                });


    }

    @Override
    public void onUpdateGPSPermiso(final String serial, String versionapp) {


        // The request body sets imei, sets app and accion to the fixed values ActivityMainMenu and
        // UPDATEGPS, and prefixes versionapp, so "12" becomes "5.0-12".
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("imei", serial);
            jsonBody.put("app", "ActivityMainMenu");
            jsonBody.put("accion", "UPDATEGPS");
            jsonBody.put("versionapp", "5.0-" + versionapp);

            JsonParser parser = new JsonParser();
            // postUpdateGps takes a Gson JsonObject, so the org.json body is serialized and
            // reparsed.
            JsonObject gsonObject = (JsonObject) parser.parse(jsonBody.toString());

            Call<ResponseJson> callResponsjson = api.getApiService().postUpdateGps(gsonObject, "UPDATEGPS", serial);
            // The URL is read from the call before it runs and is passed with the current date to
            // SafeApiRequest.
            String path = callResponsjson.request().url().toString();
            GetFecha getFecha = new GetFecha();
            SafeApiRequest.INSTANCE.obtenerRespuesta(callResponsjson, path, getFecha.getFechaActual(), new ApiCallback<ResponseJson>() {
                @Override
                public void onSuccess(ResponseJson result) {

                    // Only "error" and "success" change ActivityMainMenu.isGPSSOlicitud; any other
                    // status leaves it as it was.
                    if (result.getSStatus().equals("error")) {

                        ActivityMainMenu.isGPSSOlicitud = false;


                    } else if (result.getSStatus().equals("success")) {

                            ActivityMainMenu.isGPSSOlicitud = true;

                    }
                }

                @Override
                public void onError(ResponseJson error) {
                    // A failed request clears the flag, the same as an error status.
                    ActivityMainMenu.isGPSSOlicitud = false;
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
