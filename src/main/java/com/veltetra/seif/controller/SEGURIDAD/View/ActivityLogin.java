/*
 * Drives the app's sign-in screen. On creation it resets the connection flags, sends a signed-in
 * session straight to the main menu, and otherwise asks for location and storage permissions and
 * checks that GPS is on. The screen first asks for a connection code. The presenter validates that
 * code, and ConfigurarAcceso stores the server and project URLs and then unlocks the user name and
 * password fields. A login request passes the device id, battery level, push token, last known
 * position and a GPS-permission label to the presenter. VerRespuesta then either fills the local
 * tables and opens the menu, offers to close a session open on another device, or shows the
 * server's message.
 */
package com.veltetra.seif.controller.SEGURIDAD.View;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.Model.ActualizacionesTablaModel;
import com.veltetra.seif.controller.API.Model.PermisosModel;
import com.veltetra.seif.controller.API.Response.ConfiguracionResponse;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDPermisos;
import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.SessionManager;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.SEGURIDAD.Interface.Login;
import com.veltetra.seif.controller.SEGURIDAD.Model.LoginUser;
import com.veltetra.seif.controller.SEGURIDAD.Presenter.LoginPresenter;
import com.veltetra.seif.controller.components.ActivityGPSInactivo;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.components.gps;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the Login.View that the presenter reports back to and as the listener that fades
 * the collapsing toolbar title in and out.
 */
public class ActivityLogin extends AppCompatActivity implements Login.View, AppBarLayout.OnOffsetChangedListener {


    Context context = this;
    View parentLayout;
    String UrlLogo = "";

    String token;

    Login.Presenter loginPresenter;
    /**
     * The database helpers are built at field initialisation with this activity as their context;
     * dataPrincipal is built again in onCreate.
     */
    BDSafetytrack dataPrincipal = new BDSafetytrack(ActivityLogin.this);
    BDLogin dataLogin = new BDLogin(ActivityLogin.this);
    BDPermisos datapermisos = new BDPermisos(ActivityLogin.this);
    gps gpsAdmin;
    GetFecha fecha= new GetFecha();
    private SessionManager session;

    Button btnLogin;
    AppCompatEditText etUserName, etPassword,etCodigo;
    String bateria;
    BoxLoaderView barraprogreso;

    CardView cvcarga;
    AppCompatImageView ivpassword;
    LinearLayout SeccionIP;
    ImageView ivIconConexion;
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;
    private boolean mIsTheTitleVisible          = false;
    private boolean mIsTheTitleContainerVisible = true;
    private Toolbar mToolbar;
    private TextView mTitle;
    private LinearLayout mTitleContainer;
    private AppBarLayout mAppBarLayout;
    AlertDialog alert = null;
    private String mensajelogout;

    /**
     * Holds the DownloadManager id of the last logo download; it stays -1 until DescargarImagen
     * enqueues one.
     */
    private long lastDownload = -1L;
    private DownloadManager mgr=null;
    boolean isDescargado = false;
    /**
     * The storage directory is resolved once, when the object is constructed. It is the folder
     * that receives GPS.txt from escribirJSONFile, and onCreate creates it when it is missing.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory()+"/"+StringConfig.NombreDirectorio+"/";
    /**
     * Preferences wrapper used for the connection code, the server and project URLs, the logo and
     * the isDescargado flag. Its calls take a key, a value, a group name and a type name.
     */
    Preferences variables = new Preferences(this);

    /**
     * Name of the SharedPreferences file where guardarValorGPS writes the "LOGIN" flag.
     */
    String PREFS_KEY_GPS   = "LocationServices";
    /**
     * Starts false and is overwritten by each login response. It is sent back on the next
     * loguearUsuario call, so a retry after a "session already open" answer carries the server's
     * flag.
     */
    private boolean isLoginCerrarSesion = false;
    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(ActivityLogin.this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        dataPrincipal= new BDSafetytrack(ActivityLogin.this);
        FirebaseApp.initializeApp(ActivityLogin.this);

        // Resets three flags in the "Conexion" group to true on each creation. The "LOGIN" flag is
        // then set to "false" until a session is confirmed further down.
        variables.guardarValor("Conectado",true,"Conexion","Boolean");
        variables.guardarValor("ServerResponse",true,"Conexion","Boolean");
        variables.guardarValor("Mensaje",true,"Conexion","Boolean");
        guardarValorGPS(context,"LOGIN", "false");

        File directorio = new File(Directorio_Galeria);
        if(!directorio.exists()){
            directorio.mkdirs();
        }

        // Extra set by whoever started this screen after a logout; when it is present, its text is
        // shown at once in a message dialog.
        mensajelogout= getIntent().getStringExtra("logoutmsg");

        if (mensajelogout !=  null) {
            onShowMensaje("Intento de deslogueo",mensajelogout);
        }

        parentLayout = findViewById(android.R.id.content);

        // The ANDROID_ID secure setting is stored in the field named imei and is sent as the
        // device identifier with every login attempt.
        imei = Settings.Secure
                .getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

        etUserName = (AppCompatEditText)findViewById(R.id.idEditTxtUserName);

        etPassword = (AppCompatEditText)findViewById(R.id.idEditTxtPassword);

        cvcarga = (CardView)findViewById(R.id.cv_loading);

        barraprogreso=(BoxLoaderView) findViewById(R.id.blv);

        btnLogin = (Button)findViewById(R.id.idButtonLogin);

        etCodigo =(AppCompatEditText)findViewById(R.id.idEditTxtConexion);

        SeccionIP =(LinearLayout)findViewById(R.id.idSeccionConexion);

        ivIconConexion =(ImageView)findViewById(R.id.idImageViewConexion);

        // The float percentage is stored as text, for example 45.0f becomes "45.0". It is read
        // once here and not refreshed before a login.
        bateria = (String.valueOf(getBatteryLevel()));

        // initToolbar must run before the next line, because it is what assigns mAppBarLayout; the
        // title starts fully transparent, which matches mIsTheTitleVisible being false.
        initToolbar();
        mAppBarLayout.addOnOffsetChangedListener(this);
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);

        loginPresenter=new LoginPresenter(this,context);

        session = new SessionManager(context);

        if (session.isLoggedIn()) {
            // Se redirige a la actividad menu
            guardarValorGPS(context, "LOGIN", "true");
            // finish() does not stop onCreate, so the GPS check, the configuration state and the
            // receiver registrations below still run for a signed-in user. onDestroy relies on
            // those receivers having been registered.
            Intent intent = new Intent(context, ActivityMainMenu .class);
            intent.putExtra("logout", "false");
            startActivity(intent);
            finish();
        }else{
            // gpsAdmin is created only when both permissions are already granted. Otherwise the
            // permission popup is shown, and onRequestPermissionsResult creates it once fine
            // location is granted.
            if (permisosCheck.checkPermisos(Arrays.asList("android.permission.ACCESS_FINE_LOCATION","android.permission.WRITE_EXTERNAL_STORAGE"))) {
                gpsAdmin= new gps(context,0,true,parentLayout,ActivityLogin.this);
            }else{
                permisosCheck.onAlertPopupPermisosGPS();
            }
            // Rewrites GPS.txt with LogIn false and resets the "Realizada" flag in the
            // "PreInspeccion" preferences to "false" for a user who is not signed in.
            escribirJSONFile(false);
            guardarValor(context,"Realizada", "false", "PreInspeccion");
        }

        // When the GPS provider is off, the login button stays disabled until the user chooses to
        // open location settings in one of the GPS dialogs.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if ( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            btnLogin.setEnabled(false);
            alertNoGps(); //alertbox para Activar el GPS
        }

        // A missing or non-boolean "isDescargado" value makes the cast or the lookup throw, so any
        // exception is treated as "configuration not downloaded yet".
        try {
            isDescargado = (boolean) variables.obtenerValor("isDescargado", "Configuracion","Boolean");
        }catch (Exception e){
            isDescargado = false;
        }

        // Without a downloaded configuration, only the connection-code section is usable: the
        // login button is hidden, both credential fields are disabled and the connection icon
        // turns orange.
        if(!isDescargado){

            SeccionIP.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            etPassword.setEnabled(false);
            etUserName.setEnabled(false);
            ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_orange));
            SnackbarManager.show(
                    Snackbar.with(context) // context
                            .text(R.string.cargarcodigoserver) // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                            .eventListener(new EventListener() {
                                @Override
                                public void onShow(Snackbar snackbar) {

                                }

                                @Override
                                public void onShowByReplace(Snackbar snackbar) {

                                }

                                @Override
                                public void onShown(Snackbar snackbar) {

                                }

                                @Override
                                public void onDismiss(Snackbar snackbar) {

                                }

                                @Override
                                public void onDismissByReplace(Snackbar snackbar) {

                                }

                                @Override
                                public void onDismissed(Snackbar snackbar) {

                                }
                            })
                    , this); // activity
        }else {
            // With a stored configuration, the saved code is shown read-only and the icon turns
            // green. onClickResetCodigo is the way back to the editable state.
            etCodigo.setEnabled(false);
            etCodigo.setText((String) variables.obtenerValor("Codigo", "Configuracion","String"));
            etCodigo.setTextColor(context.getResources().getColor(R.color.silver));
            ivIconConexion.setColorFilter(context.getResources().getColor(R.color.connect_green));
            ivIconConexion.setEnabled(false);
        }
        mgr=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        // Both receivers are registered on every creation and unregistered in onDestroy.
        // onComplete reacts to any completed DownloadManager download, not only the logo.
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(onNotificationClick,
                new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    /**
     * Sends a non-empty connection code to the presenter and shows a snackbar for an empty one.
     * The code is not trimmed, so a code of spaces only is sent as it is.
     */
    public void CargarConfiguracion(View view) {
        if (etCodigo.getText().toString().length()>0) {
            loginPresenter.CargarConfig(etCodigo.getText().toString());
        }else{
            SnackbarManager.show(
                    Snackbar.with(context) // context
                            .text("Código Conexión Vacio") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                            .eventListener(new EventListener() {
                                @Override
                                public void onShow(Snackbar snackbar) {

                                }

                                @Override
                                public void onShowByReplace(Snackbar snackbar) {

                                }

                                @Override
                                public void onShown(Snackbar snackbar) {

                                }

                                @Override
                                public void onDismiss(Snackbar snackbar) {

                                }

                                @Override
                                public void onDismissByReplace(Snackbar snackbar) {

                                }

                                @Override
                                public void onDismissed(Snackbar snackbar) {

                                }
                            })
                    , this); // activity
        }
    }

    /**
     * Handles every permission result. Any callback that finds fine location granted recreates
     * gpsAdmin, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permisosCheck.checkPermisos(Arrays.asList("android.permission.ACCESS_FINE_LOCATION"))) {
            gpsAdmin= new gps(context,0,true,parentLayout,ActivityLogin.this);
        }

        // Only request code 10 updates foregroundGPS, backgroundGPS and the PERMISO_GPS label,
        // which is sent with each login request. The label defaults to "- GPS Denegado".
        if (requestCode == 10) {
            for (int i=0;i<permissions.length;i++)
            {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    // Granted is 0 and denied is -1, so ">= 0" means granted. A denied
                    // fine-location entry returns at once and skips any later entries, which
                    // leaves the label unchanged.
                    if (grantResults[i] >=0) {
                        foregroundGPS = true;
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From Android 10 onwards background location is granted separately,
                            // so fine location alone is labelled partial there. On older versions
                            // the label is empty.
                            PERMISO_GPS="- GPS Parcial";
                        }else{
                            PERMISO_GPS="";
                        }
                    } else { return;}
                }
                else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                {
                    // The label depends on the order of the entries. If background is granted and
                    // appears before fine location, a later fine-location entry on Android 10+
                    // overwrites "- GPS Total" with "- GPS Parcial".
                    if (grantResults[i] >=0) {
                        foregroundGPS = true;
                        backgroundGPS = true;
                        PERMISO_GPS="- GPS Total";
                    }
                }
            }
        }
    }

    /**
     * Reads the sticky battery broadcast and returns the charge as a percentage. For example,
     * level 45 with scale 100 gives 45.0, and level 3 with scale 5 gives 60.0.
     */
    public float getBatteryLevel() {
        // Registering a null receiver registers nothing. It only returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Sin lectura valida se asume 50%
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        return ((float) level / (float) scale) * 100.0f;
    }

    public String imei;

    /**
     * Login button handler. It checks, in order, permissions, then the GPS provider, then the form
     * fields, and only after all three pass does it call the presenter.
     */
    public void LoguearUsuario(View view) {
        if (!permisosCheck.checkPermisos(Arrays.asList("android.permission.ACCESS_FINE_LOCATION","android.permission.WRITE_EXTERNAL_STORAGE"))) {
            onShowMensaje("Permisos Incompletos","Se ha detectado que no haz dado permisos completos a la aplicación, reiniciala y se te solicitarán automaticamente los permisos para trabajar.");
        }else {
            // With GPS off, the login is not attempted; the user is sent to ActivityGPSInactivo
            // instead.
            LocationManager locationManagerx = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
            boolean statusOfGPS = locationManagerx.isProviderEnabled( LocationManager.GPS_PROVIDER );
            if (!statusOfGPS) {
                Intent mapa = new Intent(context, ActivityGPSInactivo .class);
                mapa.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mapa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapa.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mapa);
            } else {
                // The topic subscription and the token lookup run before form validation, so they
                // also happen for a form that fails validation.
                FirebaseMessaging.getInstance().subscribeToTopic("safetytrack");
                token = FirebaseInstanceId.getInstance().getToken();
                // validarCampos returns true when there is an error, so the login request is sent
                // only when it returns false.
                if (!validarCampos()){
                    cvcarga.setVisibility(View.VISIBLE);
                    btnLogin.setEnabled(false);
                    btnLogin.setVisibility(View.GONE);
                    barraprogreso.setSpeed(20);
                    // First attempt: the close-session flag comes from the last response and the
                    // user id is "0". The last known coordinates come from gpsAdmin, so gpsAdmin
                    // must already exist.
                    loginPresenter.loguearUsuario(etUserName.getText().toString(),etPassword.getText().toString(), imei, bateria,token,
                            String.valueOf(gpsAdmin.getLat_Ult_Conocida()),String.valueOf(gpsAdmin.getLng_Ult_Conocida()), fecha.getFechaActual(), isLoginCerrarSesion, "0",PERMISO_GPS);
                }
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with a title and a message; only its close button dismisses
     * it.
     */
    private void onShowMensaje(String titulo, String mensaje){

        View mView = getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
        final TextView titulopregunta = mView.findViewById(R.id.textView_titulo);
        final TextView Textmensaje = mView.findViewById(R.id.textView_mensaje);
        Button btncerrarmensaje = mView.findViewById(R.id.btn_cerrarmensaje);

        titulopregunta.setText(titulo);
        Textmensaje.setText(mensaje);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        final AlertDialog dialogMensaje= mBuilder.create();
        dialogMensaje.show();

        btncerrarmensaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMensaje.dismiss();
            }
        });
    }

    /**
     * Returns true when any field is invalid and gathers every problem into one dialog. The user
     * name only has to be non-blank after trimming. The trimmed password must be 5 to 10
     * characters: "abcd" fails, "  abcde " passes as 5.
     */
    private boolean validarCampos() {
        String Mensaje = "";
        boolean error = false;

        //Valida mostrar error si el campo usuario se encuentra vacio
        if (etUserName.getText().toString().trim().length() <= 0) {
            etUserName.setError("Campo Vacio");
            Mensaje = Mensaje+"-Falta Llenar el Campo Nombre de Usuario.\n ";
            error = true;
        }
        if (etPassword.getText().toString().trim().length() <= 0){
            etPassword.setError("Campo Vacio");
            Mensaje = Mensaje+"-Falta Llena el Campo Contraseña.\n ";
            error = true;
        } else if (etPassword.getText().toString().trim().length() < 5 || etPassword.getText().toString().trim().length() > 10){
            etPassword.setError("Contraseña no Válida");
            Mensaje = Mensaje+"-Recuerda que la longitud minima de una contraseña es de 5 caracteres y maximo de 10.\n ";
            error = true;
        }

        //Valida mostrar mensaje si ocuerre algun error;
        if (error){
            View mView = getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
            final TextView titulopregunta = mView.findViewById(R.id.textView_titulo);
            final TextView Textmensaje = mView.findViewById(R.id.textView_mensaje);
            final Button btncerrarmensaje = mView.findViewById(R.id.btn_cerrarmensaje);

            titulopregunta.setText(getString(R.string.titulo_validaciondatos));
            Textmensaje.setText(Mensaje);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setView(mView);
            mBuilder.setCancelable(false);
            final AlertDialog dialogMensaje= mBuilder.create();
            dialogMensaje.show();

            btncerrarmensaje.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMensaje.dismiss();
                }
            });
        }
        return  error;

    }

    /**
     * Presenter callback for a login response. The branch is chosen by isError(), isLogin() and
     * the user id.
     */
    @Override
    public void VerRespuesta(LoginUser usuario) {
        cvcarga.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        btnLogin.setVisibility(View.VISIBLE);
        // Stored before branching so that any later LoguearUsuario call sends this flag back.
        isLoginCerrarSesion = usuario.isLogin();
        // Success: no error and no session open elsewhere. GPS.txt is rewritten with LogIn true,
        // and a "login" record with the current date is added.
        if(!usuario.isError() && usuario.isLogin()==false) {
            escribirJSONFile(true);
            dataPrincipal.AnadirRegistro("login",fecha.getFechaActual(), "1","Login");
            // Both tables are cleared before inserting, so only the user from this response and
            // their permissions remain on the device.
            dataLogin.BorrarTablaLogin();
            datapermisos.BorrarTablaPermisos();
            dataLogin.AnadirRegistro(usuario.getIduser(),usuario.getIdperfil(), usuario.getClienteid(), usuario.getNombreperfil(), usuario.getEmail(), etUserName.getText().toString(), usuario.getNombreusuario(), usuario.getFoto());
            Log.v("data usuario", "" + usuario.toString());
            if (usuario.getPermisos().size()>0){
                for (int i =0; i < usuario.getPermisos().size(); i++){
                    PermisosModel permisos = usuario.getPermisos().get(i);
                    datapermisos.AnadirRegistro(permisos.getIdApp(),permisos.getNombre_app(),permisos.getLabel_app(),permisos.getPermiso(),permisos.getModuloid());
                }
            }

            BDParametrosGenerales dataparametros = new BDParametrosGenerales(context);

            // The general parameters are replaced in full on each successful login, one row per
            // parameter in the response.
            dataparametros.BorrarParametros();

            for (int i =0; i < usuario.getParametros().size(); i++){
                dataparametros.AnadirRegistro(usuario.getParametros().get(i).getSParametro(),usuario.getParametros().get(i).getSObservacion());
            }

            com.google.android.material.snackbar.Snackbar.make(parentLayout, usuario.getMensaje(), com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
            // Registers each local table name with a display label and "0" in dataPrincipal. The
            // server's table update dates are then passed to onValidarActualizaciones further
            // down.
            dataPrincipal.AnadirRegistro("parametrosgenerales","", "0", "Parametros");
            dataPrincipal.AnadirRegistro("tiposubicacionentorno","", "0", "Tipos Entorno");
            dataPrincipal.AnadirRegistro("proyecto","", "0", "Proyecto");
            dataPrincipal.AnadirRegistro("sede","", "0", "Sede");
            dataPrincipal.AnadirRegistro("zona","", "0", "Zona");
            dataPrincipal.AnadirRegistro("seif","", "0", "Cajeros");
            dataPrincipal.AnadirRegistro("partes_vehiculo","", "0", "Partes Vehiculo");
            dataPrincipal.AnadirRegistro("ciudad","", "0", "Ciudades");
            dataPrincipal.AnadirRegistro("horario","", "0", "Horario");
            dataPrincipal.AnadirRegistro("novedades","", "0", "Novedades");
            dataPrincipal.AnadirRegistro("grupo_impacto","", "0", "Grupo Impacto");
            dataPrincipal.AnadirRegistro("riesgos","", "0", "Riesgos");
            dataPrincipal.AnadirRegistro("gruposriesgos","", "0", "Grupos x Riesgos");
            dataPrincipal.AnadirRegistro("alrededores","", "0", "Alrededores");

            // Tags Crashlytics reports with this user's id, connection code, profile and email.
            FirebaseCrashlytics.getInstance().setUserId(usuario.getIduser());

            FirebaseCrashlytics.getInstance().setCustomKey("cod_conexion",(String) variables.obtenerValor("Codigo", "Configuracion","String"));

            FirebaseCrashlytics.getInstance().setCustomKey("perfil",usuario.getNombreperfil());

            FirebaseCrashlytics.getInstance().setCustomKey("id_user",usuario.getIduser());

            FirebaseCrashlytics.getInstance().setCustomKey("correo",usuario.getEmail());

            for(int i = 0, j = usuario.getActualizacionesTablaModel().size(); i< j; i++){
                ActualizacionesTablaModel response = usuario.getActualizacionesTablaModel().get(i);
                dataPrincipal.onValidarActualizaciones(response.getSTabla(),response.getDFecha(),context);
            }

            // The GPS "LOGIN" flag and the session flag are set only after every local table is
            // filled. On the next creation, session.isLoggedIn() skips this screen.
            guardarValorGPS(context,"LOGIN", "true");
            session.setLogin(true);
            // Se redirige a la actividad menu
            Intent intent = new Intent(context, ActivityMainMenu .class);
            intent.putExtra("logout", "false");
            startActivity(intent);
            finish();
        }else if (!"0".equals(usuario.getIduser()) && usuario.isLogin()) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Cerrar Sessión Iniciada")
                    .setMessage("Este usuario ya se encuentra logueado en otro Dispositivo. Perdera toda la información del celular que se encuentra logueado")
                    ;
            builder.addButton("No cerrar sesión", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c")
                    , CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,(dialog, which) -> {
                dialog.dismiss();
            });
            // Retries the login with the server's isLogin() value and user id in place of "0", and
            // refreshes the push token first.
            builder.addButton("Cerrar la sesión de otro Dispositivo", Color.parseColor("#FFFFFF"), Color.parseColor("#004e85")
                    , CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,(dialog, which) -> {
                dialog.dismiss();
                FirebaseMessaging.getInstance().subscribeToTopic("safetytrack");
                token = FirebaseInstanceId.getInstance().getToken();
                cvcarga.setVisibility(View.VISIBLE);
                btnLogin.setEnabled(false);
                btnLogin.setVisibility(btnLogin.GONE);
                barraprogreso.setSpeed(20);
                loginPresenter.loguearUsuario(etUserName.getText().toString(),etPassword.getText().toString(), imei, bateria,token,
                        String.valueOf(gpsAdmin.getLat_Ult_Conocida()),String.valueOf(gpsAdmin.getLng_Ult_Conocida()), fecha.getFechaActual(), usuario.isLogin(), usuario.getIduser(),PERMISO_GPS);

            });

            // Cancelability is turned off after the dialog is shown, so only its two buttons close
            // it.
            builder.show();
            builder.setCancelable(false);
        } else {
            // Covers error responses, and also responses with isLogin() true and user id "0". It
            // shows the server's message and leaves the login button enabled again.
            com.google.android.material.snackbar.Snackbar.make(parentLayout, usuario.getMensaje(), com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Overwrites GPS.txt with a JSON object holding Path (the stored server URL + project + "/")
     * and the LogIn flag. It is called with false on creation and with true after a successful
     * login. Failures are only printed.
     */
    private void escribirJSONFile(boolean Login){

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("Path",(String) variables.obtenerValor("ServerResponse", "Configuracion","String")+(String) variables.obtenerValor("Proyecto", "Configuracion","String")+"/");
            mJsonObject.put("LogIn",Login);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FileWriter without the append flag truncates the file, so the file holds only the latest
        // object. try-with-resources closes it even when write fails.
        try(FileWriter file = new FileWriter(Directorio_Galeria + "GPS.txt")) {
            try {
                file.write(mJsonObject.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("Successfully Copied JSON Object to File...");
            System.out.println("\nJSON Object: " + mJsonObject);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Presenter callback for the connection-code lookup. Only a response without error and with
     * both a project URL and a server URL unlocks the credential fields and marks the
     * configuration as downloaded.
     */
    @Override
    public void ConfigurarAcceso(ConfiguracionResponse configuracion) {
        if(!configuracion.isError()){
            // Both URLs must be non-empty; an empty one stores isDescargado false and turns the
            // icon red, as a server error does.
            if(!configuracion.getUrlProject().equals("") && !configuracion.getUrlServer().equals("")){
                Log.v("URL", configuracion.getUrlProject()+configuracion.getUrlServer());
                com.google.android.material.snackbar.Snackbar.make(parentLayout,configuracion.getMensaje(), com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
                etCodigo.setEnabled(false);
                btnLogin.setVisibility(View.VISIBLE);
                etPassword.setEnabled(true);
                etUserName.setEnabled(true);
                variables.guardarValor("Proyecto",configuracion.getUrlProject(),"Configuracion","String");
                variables.guardarValor("ServerResponse",configuracion.getUrlServer(),"Configuracion","String");
                variables.guardarValor("isDescargado",true,"Configuracion","Boolean");
                variables.guardarValor("Codigo",etCodigo.getText().toString(),"Configuracion","String");
                variables.guardarValor("Logo",configuracion.getUrlLogo(),"Configuracion","String");
                // Kept in a field because DescargarImagen reads it from there.
                UrlLogo = configuracion.getUrlLogo();
                // A project without a logo sends no logo URL, and nothing is downloaded.
                if (UrlLogo != null && !UrlLogo.isEmpty()) DescargarImagen();
                ivIconConexion.setColorFilter(context.getResources().getColor(R.color.connect_green));
            }else {
                com.google.android.material.snackbar.Snackbar.make(parentLayout,"Variables del Servidor sin configurar. Contacte Administrador", com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
                variables.guardarValor("isDescargado",false,"Configuracion","Boolean");
                ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_red));
            }
        }else {
            com.google.android.material.snackbar.Snackbar.make(parentLayout,configuracion.getMensaje(), com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
            variables.guardarValor("isDescargado",false,"Configuracion","Boolean");
            ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_red));
        }
    }

    /**
     * Enqueues the logo URL with DownloadManager over Wi-Fi or mobile data, not while roaming. The
     * file is saved as logo.jpg in the public Pictures folder, and its download id is kept in
     * lastDownload.
     */
    private void DescargarImagen(){
        System.out.println("Logo"+UrlLogo);
        Uri uri=Uri.parse(UrlLogo);
        lastDownload=
                mgr.enqueue(new DownloadManager.Request(uri)
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                                DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setTitle("Descargando")
                        .setDescription("Almacenando fotos de visitantes")
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "logo.jpg"));
    }

    /**
     * The channel is created before notifying because from API 26 a notification needs an existing
     * channel. The id "veltetra" must match in both places.
     */
    BroadcastReceiver onComplete=new BroadcastReceiver() {
        // Shows a "download completed" notification under the channel created just before it.
        public void onReceive(Context ctxt, Intent intent) {
            createNotificationChannel();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "veltetra")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Foto Logo")
                    .setContentText("Descarga Completada");

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed id makes each new completion replace the previous notification.
            int notificationId = 455;

            notificationManager.notify(notificationId, builder.build());
        }
    };

    /**
     * Shows a toast when the user taps a DownloadManager notification.
     */
    BroadcastReceiver onNotificationClick=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            Toast.makeText(ctxt, "Estamos descargando tus fotos", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Looks up the toolbar, the title views and the app bar. It must run before anything touches
     * mAppBarLayout or mTitle.
     */
    private void initToolbar() {
        mToolbar        = (Toolbar) findViewById(R.id.main_toolbar);

        mTitle          = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout   = (AppBarLayout) findViewById(R.id.main_appbar);
    }

    /**
     * The offset is 0 when fully expanded and falls to -range when fully collapsed. With a range
     * of 300, an offset of -90 gives 0.3, which hides the title block, and an offset of -270 gives
     * 0.9, which shows the toolbar title.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);

        return true;
    }

    LocationManager locationManager;
    boolean foregroundGPS = false;
    boolean backgroundGPS = false;
    String PERMISO_GPS = "- GPS Denegado";

    /**
     * Leaving the login screen sends the user to the home screen and ends the whole process, not
     * only this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
    }

    /**
     * At 90% collapse or more the toolbar title fades in, and below that it fades out. The flag
     * keeps each animation from restarting on every scroll tick.
     */
    private void handleToolbarTitleVisibility(float percentage){
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if(!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {
            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * At 30% collapse or more the title block fades out, and below that it fades in. The flag
     * keeps the animation from repeating.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Fades a view from transparent to opaque, or the reverse. fillAfter keeps the final alpha,
     * but the view's visibility property is not changed, so a hidden view still takes up its
     * space.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Asks the user to enable GPS. "Si" opens location settings and enables the login button. "No"
     * leads to errorAlertNoGps, which offers only the "Activar" button.
     */
    public void alertNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("El sistema GPS está Desactivado, ¿Desea Activarlo?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        // The button is enabled when the settings screen opens; whether GPS is
                        // really on is checked again in LoguearUsuario.
                        btnLogin.setEnabled(true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        errorAlertNoGps();
                    }
                });
        alert = builder.create();
        alert.show();
    }

    /**
     * Follow-up dialog with one "Activar" button that opens location settings and enables the
     * login button.
     */
    public void errorAlertNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Lo sentimos el sistema se Inicializara si no está activado el Sistema GPS, Activelo...!")
                .setCancelable(false)
                .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        btnLogin.setEnabled(true);
                    }
                });
        // alert holds only the most recent dialog, and onDestroy dismisses that one.
        alert = builder.create();
        alert.show();
    }

    /**
     * Unregisters the two download receivers that onCreate registers on every creation, and
     * dismisses the last dialog that is still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onComplete);
        unregisterReceiver(onNotificationClick);
        if(alert != null) {
            alert.dismiss();
        }
    }

    /**
     * Closes this activity with finish().
     */
    public void onBackHome(View view) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    /**
     * Writes one string value to the named SharedPreferences file. commit() writes synchronously,
     * and its boolean result is ignored.
     */
    public void guardarValor(Context context, String key, String valor, String Archivo) {
        SharedPreferences misPreferencias = context.getSharedPreferences(Archivo, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = misPreferencias.edit();
        editor.putString(key, valor);
        editor.commit();
    }

    /**
     * Writes one string to the "LocationServices" preferences file. onCreate and VerRespuesta use
     * it to switch "LOGIN" between "false" and "true".
     */
    public void guardarValorGPS(Context context, String key, String valor) {
        SharedPreferences misPreferencias = context.getSharedPreferences(PREFS_KEY_GPS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = misPreferencias.edit();
        editor.putString(key, valor);
        editor.commit();
    }

    /**
     * On Android 8 and later, creates or updates the channel that onComplete's notification uses.
     * Creating a channel with an id that already exists does not make a second one.
     */
    private void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "prueba";
            String description = "prueba2";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("veltetra", name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * After confirmation, returns the screen to the state it had before a code was downloaded. It
     * clears all five stored configuration values, resets ApiAdapter and hides the login button.
     */
    public void onClickResetCodigo(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Esta a punto de eliminar el código de conexion. ¿Desea aceptarlo?")
                .setCancelable(false)
                .setNegativeButton("No",null)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        etCodigo.setEnabled(true);
                        etCodigo.setText("");
                        etCodigo.setTextColor(context.getResources().getColor(R.color.black));
                        ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_orange));
                        ivIconConexion.setEnabled(true);
                        variables.guardarValor("Proyecto","","Configuracion","String");
                        variables.guardarValor("ServerResponse","","Configuracion","String");
                        variables.guardarValor("isDescargado",false,"Configuracion","Boolean");
                        variables.guardarValor("Codigo","","Configuracion","String");
                        variables.guardarValor("Logo","","Configuracion","String");
                        ApiAdapter.resetAPISERVICE();
                        btnLogin.setVisibility(View.GONE);
                    }
                });

        alert = builder.create();
        alert.show();
    }
}
