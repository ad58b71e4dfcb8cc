/*
 * Builds the JSON requests for fetching access configuration and for logging in, sends them
 * through ApiAdapter, and turns each reply or failure into a ConfiguracionResponse or LoginUser
 * that goes back to the presenter. CargarConfig uses an Rx stream that runs on an io thread and
 * delivers on the Android main thread. loguearUsuario hands its Retrofit call to SafeApiRequest,
 * which answers through an ApiCallback. Failure paths, including a JSONException while building a
 * request, still report a result with the error flag set instead of staying silent.
 */
package com.veltetra.seif.controller.SEGURIDAD.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.ApiCallback;
import com.veltetra.seif.controller.API.Model.ActualizacionesTablaModel;
import com.veltetra.seif.controller.API.Model.ParametrosModel;
import com.veltetra.seif.controller.API.Model.PermisosModel;
import com.veltetra.seif.controller.API.Response.ConfiguracionResponse;
import com.veltetra.seif.controller.API.SafeApiRequest;
import com.veltetra.seif.controller.API.responsev2.ResponseJson;
import com.veltetra.seif.controller.SEGURIDAD.Interface.Login;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.Utilidad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel implements Login.Model {
    private Login.Presenter presenter;
    Context context;

    public LoginModel(Login.Presenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void CargarConfig(String codigo) {


        ApiAdapter apiAdapter = new ApiAdapter(context);
        Log.v("LoginMODEL", "loguearUsuario");
        // Created before the try so the success branch, the error branch and the catch can all
        // fill it and hand it to the presenter.
        ConfiguracionResponse configuracion = new ConfiguracionResponse();

        JSONObject request = new JSONObject();
        try {
            request.put("tag","Configuracion");
            request.put("codigo",codigo);
            request.put("Tipo","1");

             // The request is built with org.json and then reparsed from its text into a Gson
             // JsonObject, the type getConfiguracion takes.
             JsonObject gsonObject = (JsonObject) new JsonParser().parse(request.toString());

             ApiAdapter apiAdapter1=new ApiAdapter(context);
             // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
             // makes both callbacks, and so the presenter and view, run on the UI thread.
             apiAdapter1.getConfiguracion(gsonObject)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(
                             respuesta -> {
                                 // Only the error flag, message and the three URLs are copied from
                                 // the reply into the response sent on.
                                 configuracion.setError(respuesta.isError());
                                 configuracion.setMensaje(respuesta.getMensaje());
                                 configuracion.setUrlProject(respuesta.getUrlProject());
                                 configuracion.setUrlServer(respuesta.getUrlServer());
                                 configuracion.setUrlLogo(respuesta.getUrlLogo());
                                 presenter.ConfigurarAcceso(configuracion);
                             },
                             error -> {
                                 // Any error from the stream, network or otherwise, is reported
                                 // with the same fixed message.
                                 configuracion.setError(true);
                                 configuracion.setMensaje("No es posible contactarse a internet");
                                 error.printStackTrace();
                                 presenter.ConfigurarAcceso(configuracion);
                             }
                     );

        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only if building the request fails, so the presenter hears about it before
            // any request is sent.
            configuracion.setError(true);
            configuracion.setMensaje("Error formato de envio de datos");
            presenter.ConfigurarAcceso(configuracion);
        }
    }


    @Override
    public void loguearUsuario(String email, String pass,String imei,String bateria,String tokenfirebase,String latitud,String longitud,String timegps,boolean updateLogin,String idUser,String versionapp) {
        Log.v("LoginMODEL", "loguearUsuario");
        ApiAdapter apiAdapter = new ApiAdapter(context);
        // Final so the anonymous callback can fill it; the one instance collects whatever outcome
        // arrives and is what the presenter receives.
        final LoginUser user = new LoginUser();
        Utilidad utilidad=new Utilidad();

        JSONObject request = new JSONObject();
        try {
            request.put("app","ActivityLogin");
            request.put("username", email);
            // The password is sent as the hash returned by Utilidad.md5, not as typed.
            request.put("password",utilidad.md5(pass));
            request.put("token", tokenfirebase);
            request.put("lat",latitud);
            request.put("lng",longitud);
            request.put("bateria",bateria);
            request.put("timegps",timegps);
            // A plain string join: a versionapp of "12" is sent as "5.012".
            request.put("versionapp","5.0" + versionapp);
            request.put("islogin",updateLogin);
            request.put("iduser",idUser);
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(request.toString());
            // The imei goes to postLogin as its own argument, apart from the JSON body.
            Call<ResponseJson> call = apiAdapter.getApiService().postLogin(gsonObject,"login",imei);
            GetFecha getFecha=new GetFecha();
            // SafeApiRequest is given the call, its URL and the current date from GetFecha; the
            // outcome comes back through onError or onSuccess.
            SafeApiRequest.INSTANCE.obtenerRespuesta(call, call.request().url().toString(), getFecha.getFechaActual(), new ApiCallback<ResponseJson>() {
                // Marks the user as failed: ids "0", not logged in, and the server's status
                // message shown as the reason.
                @Override public void onError(ResponseJson responseJson)  {
                    user.setIduser("0");
                    user.setIdperfil("0");
                    user.setError(true);
                    user.setLogin(false);
                    user.setMensaje(responseJson.getStatusMessage());
                    presenter.VerRespuesta(user);
                }
                @Override public void onSuccess(ResponseJson responseJson) {
                    // A reply with status "error" gets the same failed values as onError; the
                    // report to the presenter is made once, at the end of onSuccess.
                    if(responseJson.getSStatus().equals("error")){
                        user.setIduser("0");
                        user.setIdperfil("0");
                        user.setError(true);
                        user.setLogin(false);
                        user.setMensaje(responseJson.getStatusMessage());
                    }else{
                        // Status 210 keeps the error flag set yet still copies idUser and isLogin
                        // from the data, so the view gets both the message and those values.
                        if(responseJson.getStatusCode()==210){
                            user.setIduser(responseJson.getData().getAsJsonObject().get("idUser").getAsString());
                            user.setIdperfil("0");
                            user.setError(true);
                            user.setLogin(responseJson.getData().getAsJsonObject().get("isLogin").getAsBoolean());
                            user.setMensaje(responseJson.getStatusMessage());
                        }else if(responseJson.getStatusCode()==200){

                            JsonObject objdata=responseJson.getData().getAsJsonObject();
                            List<PermisosModel> permisoslist =new ArrayList<>();
                            List<ParametrosModel> parametroslist =new ArrayList<>();
                            List<ActualizacionesTablaModel> actualizacionesTablaModels =new ArrayList<>();
                            // getAsJsonArray returns null when the key is absent, so Permisos,
                            // Actualizaciones and Parametros are each optional; an absent one
                            // leaves the user's list at its default, null for permisos and
                            // parametros, empty for actualizaciones.
                            JsonArray objpermisos = objdata.getAsJsonArray("Permisos");
                            if(objpermisos!=null){

                                for ( int i = 0; i <  objpermisos.size(); i++) {
                                    JsonObject aux =  objpermisos.get(i).getAsJsonObject();
                                    // Each permission entry must carry all five keys; permiso is
                                    // read as an int, the others as strings.
                                    permisoslist.add(new PermisosModel(
                                            aux.get("idApp").getAsString(),
                                            aux.get("Nombre_app").getAsString(),
                                            aux.get("Label_app").getAsString(),
                                            aux.get("permiso").getAsInt(),
                                            aux.get("moduloid").getAsString()
                                    ));
                                }
                                user.setPermisos(permisoslist);
                            }
                            JsonArray objactualizaciones = objdata.getAsJsonArray("Actualizaciones");
                            if(objactualizaciones!=null){
                                for ( int i = 0; i <  objactualizaciones.size(); i++) {
                                    JsonObject aux =  objactualizaciones.get(i).getAsJsonObject();
                                    actualizacionesTablaModels.add(new ActualizacionesTablaModel(aux.get("Tabla").getAsString(), aux.get("Fecha").getAsString()
                                    ));
                                }
                                user.setActualizacionesTablaModel(actualizacionesTablaModels);
                            }


                            JsonArray  objParametros = objdata.getAsJsonArray("Parametros");
                            if(objParametros!=null){
                                Gson gson = new Gson();
                                // Gson maps each element onto ParametrosModel by reflection, so
                                // the element keys must match that class's fields.
                                parametroslist.addAll(gson.fromJson(objParametros, new TypeToken<List<ParametrosModel>>() {}.getType()));
                                user.setParametros(parametroslist);
                            }
                            // These fields and isLogin are read with no presence check, unlike
                            // Foto below, so the 200 data must include them.
                            user.setIduser(objdata.get("idUser").getAsString());
                            user.setNombreperfil(objdata.get("Perfil").getAsString());
                            user.setNombreusuario(objdata.get("NombreUsuario").getAsString());
                            user.setEmail(objdata.get("Email").getAsString());
                            // A user may have no photo: a null or missing Foto is stored as "".
                            user.setFoto(objdata.has("Foto") && !objdata.get("Foto").isJsonNull() ? objdata.get("Foto").getAsString() : "");
                            user.setLogin(objdata.get("isLogin").getAsBoolean());

                        }

                    }
                    // A status other than 200 or 210 with a non-error status reaches here with no
                    // branch taken, so the user goes out with only its defaults: null ids, error
                    // false, not logged in.
                    presenter.VerRespuesta(user);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Same failed values as the server error paths, with a local message instead of the
            // server's.
            user.setIduser("0");
            user.setIdperfil("0");
            user.setError(true);
            user.setMensaje("Error formato de envio de datos");
            user.setLogin(false);
            presenter.VerRespuesta(user);
        }
    }
}
