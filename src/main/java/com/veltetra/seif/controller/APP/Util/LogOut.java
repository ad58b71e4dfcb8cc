/*
 * Logs the user out, either locally at once or after a logout POST to a web service. A completed
 * logout clears the session flag and stored login, stops the GPS and offline-data services, opens
 * the login screen and finishes the caller. The constructor keeps the IMEI, context and activity
 * and builds a SessionManager and BDLogin from the context. desloguearusuario does the work and
 * uses getBatteryLevel for the request body. On a BAD reply, a request failure or a JSON error the
 * user stays logged in and sees a message dialog.
 */
package com.veltetra.seif.controller.APP.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLogin;
import com.veltetra.seif.controller.components.gps;
import com.veltetra.seif.controller.servicios.GPSService;
import com.veltetra.seif.controller.servicios.ServiceDataOffline;
import com.veltetra.seif.controller.utilidades.GetFecha;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Clase para el control Para el Logout o deslogueo de cualquier app dentro del control
 * returna una actividad y Servicios  ADVERTENCIA *** ACTUALMENTE SOLO FUNCIONA  CON POST SOBRE EL WEB SERVICE
 *
 */
public class LogOut {
    /**
     * Device IMEI, sent as imei in the logout request body.
     */
    String imei;
    /**
     * Used to start and stop services, read the battery state and build dialogs. On the server
     * branch it must also be an Activity.
     */
    Context context;
    /**
     * Supplies the layout inflater for the message dialogs and is finished once logout completes.
     */
    Activity activity;
    /**
     * Built from context in the constructor; a completed logout sets its login flag to false.
     */
    private SessionManager session;
    /**
     * Its BorrarTablaLogin call wipes the stored login when logout completes. The user row itself
     * is read through a separate BDLogin built inside desloguearusuario.
     */
    private BDLogin dataLogin;
    /**
     *   Constructor
     * @param imei : Imei del dispositivo este vale para cualquier aplicativo dentro del control
     * @param context : contexto de la aplicacion
     * @param activity : actividad de donde será returnada
     */
    public LogOut(String imei,Context context, Activity activity) {
        this.imei = imei;
        this.context = context;
        this.activity = activity;
        this.session =  new SessionManager(context);
        this.dataLogin = new BDLogin(context);
    }
    /**
     *   getter del Imei
     * @return : String del Imei
     */
    public String getImei() {
        return imei;
    }
/**
 *   getter del context
 * @return : context
 */
    public Context getContext() {
        return context;
    }

    /**
     *   getter de la Sesion de Key Values
     * @return : SessionManager
     */
    public SessionManager getSession() {
        return session;
    }
    /**
     *   getter del almacenamiento del login
     * @return : BDLogin
     */
    public BDLogin getDataLogin() {
        return dataLogin;
    }
    /**
     *   getter de la Actividad que lanza el deslogueo
     * @return : Activity
     */
    public Activity getActivity() {
        return activity;
    }
    /**
     *   metodo para deslogueo del aplicativo
     * @param logout : si es true se desloguea localmente sin llamar al WS
     * @param msg : mensaje que llegara al aplicativo cuando se desloguee
     */
    public void desloguearusuario(Boolean logout, String msg) {
        // Loading view shown in a non-cancelable dialog, so the user cannot close it while the
        // logout runs.
        View vi = getActivity().getLayoutInflater().inflate(R.layout.alertacarga, null);
        BoxLoaderView blv = vi.findViewById(R.id.blv);
        blv.setSpeed(20);
        //******LOADING
        AlertDialog.Builder gpsDialog = new AlertDialog.Builder(getContext());
        gpsDialog.setView(vi);
        gpsDialog.setCancelable(false);
        final AlertDialog dialog = gpsDialog.create();
        dialog.show();
        //********* OBTENEMOS LA INFORMACION DEL USUARIO LOGUEADO *****************//////////////////
        BDLogin bdLogin = new BDLogin(context);
        // Read before the branch, but only the server branch uses it, taking the user id from it.
        String[] datologin = bdLogin.ObtenerUsuario();
        final JSONObject obj = new JSONObject();
        // FECHA ACTUAL DEL SISTEMA //
        GetFecha fecha = new GetFecha();
        // True skips the server and tears down at once with msg. False posts to the web service
        // and lets its reply decide.
        if (logout) {
            // Same teardown as the OK reply below: clear the session flag and stored login, stop
            // the GPS and offline-data services, then open the login screen.
            getSession().setLogin(false);
            getDataLogin().BorrarTablaLogin();
            ////*****
            Intent servicio = new Intent(context, GPSService.class);
            context.stopService(servicio);
            Intent serv = new Intent(context, ServiceDataOffline.class);
            context.stopService(serv);
            Intent inte = new Intent(getContext(), ActivityLogin.class);
            Log.v("NOTIFICACION","LOGOUT:"+logout);
            // The login screen receives the message under the extra logoutmsg.
            inte.putExtra("logoutmsg", msg);
            inte.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(inte);
            // Finishing the caller keeps Back from returning to a logged-in screen.
            activity.finish();
        } else {
            try {
                // context is cast to Activity for the location helper. A non-Activity context
                // throws ClassCastException, which the JSONException catch below does not handle.
                // Its last known coordinates are sent as strings.
                final gps gpsLocation = new gps(context,0L,true,((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content),(Activity) context);
                obj.put("imei",getImei());
                obj.put("app","LogOut");
                // The user id is the sixth element of the ObtenerUsuario array; a shorter array
                // throws ArrayIndexOutOfBoundsException.
                obj.put("userID", datologin[5].toString());
                obj.put("accion", "logend");
                obj.put("lat", String.valueOf(gpsLocation.getLat_Ult_Conocida()));
                obj.put("lng", String.valueOf(gpsLocation.getLng_Ult_Conocida()));
                obj.put("timegps", fecha.getFechaActual());
                // Battery percent as a string, for example "45.0", or "50.0" when the level cannot
                // be read.
                obj.put("bateria", String.valueOf(getBatteryLevel()));
                ////POST AL WS////////
                final JsonObject gsonObject = (JsonObject) new JsonParser().parse(obj.toString());
                // The POST runs on an io thread and both callbacks run on the main thread, which
                // they need because they show dialogs and start an activity.
                new ApiAdapter(context)
                        .postApiRest(gsonObject, "logout")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonResponse -> {
                                    // The loading dialog closes first on any reply, whatever its
                                    // status.
                                    dialog.dismiss();
                                    JsonObject jsonObject = jsonResponse.getData();
                                    // BAD keeps the user logged in and shows the server's mensaje.
                                    // OK runs the full teardown with that mensaje. Any other
                                    // status leaves the current screen as it is.
                                    if (jsonResponse.getStatusMessage().equals("BAD")) {
                                        //Mensaje de error devuelto por el WS
                                        LayoutInflater inflater = getActivity().getLayoutInflater();
                                        View alertLayout = inflater.inflate(R.layout.mensaje_validacion, null);
                                        final TextView title = alertLayout.findViewById(R.id.mensajetitle);
                                        final TextView body = alertLayout.findViewById(R.id.mensaje_val);;
                                        final Button btn_borraLogin = alertLayout.findViewById(R.id.btn_aceptarmsgval);
                                        title.setText("Intento de deslogueo");
                                        // The reply's data object must carry a mensaje string for
                                        // both BAD and OK.
                                        body.setText(jsonObject.get("mensaje").getAsString());
                                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                                        alert.setView(alertLayout);
                                        alert.setCancelable(false);
                                        final AlertDialog dialog2 = alert.create();
                                        dialog2.show();
                                        btn_borraLogin.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                    dialog2.dismiss();
                                            }
                                        });
                                    } else if(jsonResponse.getStatusMessage().equals("OK")) {
                                        getSession().setLogin(false);
                                        getDataLogin().BorrarTablaLogin();
                                        ////*****
                                        Intent servicio = new Intent(context, GPSService.class);
                                        context.stopService(servicio);
                                        Intent serv = new Intent(context, ServiceDataOffline.class);
                                        context.stopService(serv);
                                        Intent inte = new Intent(getContext(), ActivityLogin.class);
                                        inte.putExtra("logoutmsg", jsonObject.get("mensaje").getAsString());
                                        inte.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        getContext().startActivity(inte);
                                        activity.finish();
                                    }
                                },
                                error -> {
                                    LayoutInflater inflater = getActivity().getLayoutInflater();
                                    View alertLayout = inflater.inflate(R.layout.mensaje_validacion, null);
                                    final TextView title = alertLayout.findViewById(R.id.mensajetitle);
                                    final TextView body = alertLayout.findViewById(R.id.mensaje_val);;
                                    final Button btn_borraLogin = alertLayout.findViewById(R.id.btn_aceptarmsgval);
                                    title.setText("Intento de deslogueo");
                                    body.setText("No hay Conexión a Internet");
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                                    alert.setView(alertLayout);
                                    alert.setCancelable(false);
                                    final AlertDialog dialog2 = alert.create();
                                    dialog2.show();
                                    btn_borraLogin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog2.dismiss();
                                        }
                                    });
                                    dialog.dismiss();
                                });

            } catch (JSONException e) {
                e.printStackTrace();
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.mensaje_validacion, null);
                final TextView title = alertLayout.findViewById(R.id.mensajetitle);
                final TextView body = alertLayout.findViewById(R.id.mensaje_val);;
                final Button btn_borraLogin = alertLayout.findViewById(R.id.btn_aceptarmsgval);
                title.setText("Intento de deslogueo");
                body.setText("Formato de Json Incorrecto");
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setView(alertLayout);
                alert.setCancelable(false);
                final AlertDialog dialog2 = alert.create();
                dialog2.show();
                btn_borraLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });
                dialog.dismiss();
            }
        }
    }
    /**
     *   getter del nivel de bateria del dispositivo
     * @return : float nivel de bateria
     */
    public float getBatteryLevel() {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Valor por defecto si no hay lectura de la bateria
        if(level == -1 || scale == -1) {
            // A missing extra reads as -1, and 50.0 is returned so the request still carries a
            // value.
            return 50.0f;
        }

        // Percent of level over scale: level 45 with scale 100 gives 45.0, level 3 with scale 4
        // gives 75.0.
        return ((float)level / (float)scale) * 100.0f;
    }
}
