/*
 * Runs the main menu screen that a logged-in user reaches. onCreate reads the stored login into
 * listLogin, which later steps index. If no user is stored it sends the user back to login and
 * stops. Otherwise it builds the drawer from the user's permissions, fills the dashboard chart and
 * counters from the server or the local report table, and starts GPS tracking once permissions
 * allow. Drawer choices to inspections and agendas pass through two gates: a completed
 * pre-operational check and a limit on offline records still waiting to sync. Logout, the panic
 * button, permission results, connectivity broadcasts and NFC dispatch are handled through
 * dialogs, services and callbacks on the same activity.
 */
package com.veltetra.seif.controller.Menu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.Model.ReportesModel;
import com.veltetra.seif.controller.API.Response.ResponseJson;
import com.veltetra.seif.controller.APP.AppConfig;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDGPS;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDPermisos;
import com.veltetra.seif.controller.APP.Data.BDReportes;
import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.APP.Util.LogOut;
import com.veltetra.seif.controller.APP.Util.NFCLectura;
import com.veltetra.seif.controller.APP.Util.SessionManager;
import com.veltetra.seif.controller.Configuracion.ActivityRestaurarSesion;
import com.veltetra.seif.controller.Configuracion.BasesDatos.ActivityBasesDatos;
import com.veltetra.seif.controller.Menu.Interface.MainMenu;
import com.veltetra.seif.controller.Menu.Presenter.MainMenuPresenter;
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.Offline.View.ActivityOfflinePendientes;
import com.veltetra.seif.controller.Perfil.View.ActivityPerfil;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLogin;
import com.veltetra.seif.controller.backup.ActivityBackup;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.components.gps;
import com.veltetra.seif.controller.modulos.Agenda.View.ActivityAgenda;
import com.veltetra.seif.controller.modulos.AgendaReaccion.View.ActivityAgendaReaccion;
import com.veltetra.seif.controller.modulos.ControlVehiculo.View.ActivityControlVehiculo;
import com.veltetra.seif.controller.modulos.Inspeccion.View.ActivityCajeroInspeccion;
import com.veltetra.seif.controller.modulos.actividades.ActividadesActivity;
import com.veltetra.seif.controller.servicios.GPSManager;
import com.veltetra.seif.controller.servicios.GPSService;
import com.veltetra.seif.controller.servicios.ServiceDataOffline;
import com.veltetra.seif.controller.utilidades.PermisosCheck;
import com.veltetra.seif.controller.utilidades.Utilidad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMainMenu extends AppCompatActivity implements  MainMenu.View {

    private View navHeader;
    // index to identify current nav menu item
    public  static int navItemIndex = 0;
    /**
     * Tag that marks the home position; onBackPressed resets CURRENT_TAG to it.
     */
    private static final String TAG_HOME = "home";
    /**
     * Static, so every instance of this activity shares it with navItemIndex, and it keeps its
     * value after this activity is destroyed.
     */
    public  static String CURRENT_TAG = TAG_HOME;
    private PieChart pcGrafico;
    LinearLayout Container;
    // urls to load navigation header background image
    // and profile image
    private static final String urlNavHeaderBg = "https://api.androidhive.info/images/nav-menu-header-bg.jpg";

    /**
     * Built in loadNavHeader from stored configuration values plus the user's image name, then
     * handed to Glide.
     */
    private String urlProfileImg = "";
    /**
     * Created in onCreate after the header and drawer are set up; cargarCardViewReportes and
     * onRequestPermissionsResult need it to exist before they run.
     */
    private MainMenu.Presenter MainPresenter;

    public static final String TAG = "Nfc";
    /**
     * Static flag set to true when the user picks the reset-GPS menu action; it is only written
     * here.
     */
    public static Boolean isGPSSOlicitud = false;

    /**
     * Pie slice colors in order; setData adds one more after these five. With the two slices it
     * draws, Programadas takes the first color and Realizadas the second.
     */
    public static final int[] COLORS_TESH = {
            Color.rgb(52, 152, 219),
            Color.rgb(39, 174, 96),
            Color.rgb(44, 62, 80),
            Color.rgb(22, 160, 133),
            Color.rgb(22, 160, 133)
    };
    // toolbar titles respected to selected nav menu item
    private String[] activityTitles;
    // flag to load home fragment when user presses back key
    private boolean shouldLoadHomeFragOnBackPress = true;

    /**
     * Field initializers run in declaration order, so this is assigned before nfc and dataReporte
     * below pass it to their constructors.
     */
    Context context = this;
    BDSafetytrack dataPrincipal = new BDSafetytrack(this);
    BDLogin dataPerfil = new BDLogin(this);
    BDPermisos datapermisos = new BDPermisos(this);
    BDVisitasOffiline dataVisitasOffline = new BDVisitasOffiline(this);
    BDFotosOffline dataFotosOffline = new BDFotosOffline(this);
    BDParametrosGenerales dataParametros = new BDParametrosGenerales(this);
    BDLogin dataLogin = new BDLogin(this);
    BDGPS dataGPS = new BDGPS(this);
    /**
     * Gets both the activity and context; onNewIntent hands NFC intents to it, and onResume uses
     * it to show the wireless settings dialog.
     */
    NFCLectura nfc = new NFCLectura(this, context);

    BoxLoaderView mLoader;
    Activity activity = this;

    List<Uri> uriList = new ArrayList<>();
    ApiAdapter api;

    private Handler mHandler;
    private DrawerLayout drawer;

    private NavigationView navigationView;

    private Toolbar toolbar;

    private FloatingActionButton fab;
    private FrameLayout frame;

    /**
     * Local copy of the dashboard row: cargarReportes rewrites it from the server, and the offline
     * paths read it back through getDatos.
     */
    BDReportes dataReporte = new BDReportes(context);


    private ImageView imgNavHeaderBg;
    private ImageView imgProfile;

    private TextView txtName;
    private TextView txtWebsite;
    TextView txtCantRealizadas;
    TextView txtCantProgramadas;

    TextView txtCantLibres;
    TextView txtCantReaccion;
    TextView txtCantReaccionRealizadas;

    /**
     * Refreshed from the "Conectado" preference on each connectivity broadcast before it is passed
     * to the toolbar message.
     */
    private boolean isWifiAlertEnabled = true;
    Preferences  variables = new Preferences(this);
    AlertDialog dialog;




    LayoutInflater inflater;
    View parentLayout;
    Typeface mTfRegular;
    Typeface mTfLight;
    /**
     * Sum of pending offline photos, offline visits and GPS visits for the current user,
     * recomputed by onValidarPendientes on each gated navigation.
     */
    int cantPendientes =0;
    int cantPendientesPermitidos =0;
    PermisosCheck permisosCheck= PermisosCheck.Companion.getInstance(this);
    /**
     * Both GPS flags are only ever set to true, in onRequestPermissionsResult, so a grant seen in
     * an earlier result still counts in later ones.
     */
    boolean foregroundGPS=false;
    boolean backgroundGPS=false;
    /**
     * Label sent to the presenter after each permission result: it moves from the denied text to
     * the partial text when fine location is granted, and to the total text when background
     * location is granted.
     */
    String PERMISO_GPS="GPS Denegado";
    /**
     * Keeps more than one GPS-permission dialog from opening at once; it is cleared only when that
     * dialog's button is pressed.
     */
    boolean isShowAlertGps=false;
    Boolean isVisibleRestaurarSesion=false;
    /**
     * Filled with Settings.Secure.ANDROID_ID in onCreate. It is sent to the presenter, shown as a
     * drawer item title, put in the panic payload and passed to LogOut.
     */
    String imei, logoutaction;
    boolean forcelogout;
    String forcemensaje, forcetitulo;
    /**
     * Stored login row from dataLogin.ObtenerUsuario. Index 1 is shown as the website text and
     * compared with the last user, index 2 is the name, index 4 names the profile image, and index
     * 5 is the key for pending-record queries.
     */
    String listLogin[];
    /**
     * Kept as a field so EnviarAcelerometro can resend exactly the payload the panic button built.
     */
    JsonObject gsonObject;
    GPSManager gpsManager = new GPSManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The toolbar is assigned here because later color changes and the drawer toggle use this
        // field.
        setSupportActionBar((toolbar = (Toolbar) findViewById(R.id.toolbar)));

        // Permission checks run before anything else so their requests can start while the rest of
        // the screen is built.
        permisosCheck.validarPermisos();


        // Read first because hideItem and the logout path below both use it.
        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        logoutaction = getIntent().getStringExtra("logout");
        // The force flag defaults to false; the force title and message are read only when it is
        // true and stay null otherwise.
        forcelogout = getIntent().getBooleanExtra("force", false);
        if(forcelogout) {
            forcemensaje = getIntent().getStringExtra("forceMensaje");
            forcetitulo = getIntent().getStringExtra("forceTitulo");
        }

        // Initializing variables
        mHandler = new Handler();
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        fab = findViewById(R.id.fab);
        frame = findViewById(R.id.frame);

        // Navigation view header
        navHeader = navigationView.getHeaderView(0);
        txtName = (TextView) navHeader.findViewById(R.id.name);
        txtWebsite = (TextView) navHeader.findViewById(R.id.website);
        imgNavHeaderBg = (ImageView) navHeader.findViewById(R.id.img_header_bg);
        imgProfile = (ImageView) navHeader.findViewById(R.id.img_profile);

        // load toolbar titles from string resources
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // show the panic button only when it is enabled
        try {
            // Integer.valueOf throws on a missing or non-numeric parameter, and the catch then
            // hides the button. For example, "1" shows it, while "0", "abc" or a missing value
            // hide it.
            if(Integer.valueOf(dataParametros.ObtenerValor("PanicoActivo"))==1){
                fab.setVisibility(View.VISIBLE);
            }else{
                fab.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            fab.setVisibility(View.GONE);
        }

        // load nav menu header data
        loadNavHeader();
        // loadNavHeader finishes the activity when no user is stored; returning here keeps the
        // rest of setup from running against an empty login row.
        if (isFinishing()) return;

        // initializing navigation menu
        setUpNavigationView();

        parentLayout = findViewById(android.R.id.content);
        Container = (LinearLayout)findViewById(R.id.idContainer);


        int size = 0;
        try {
            // A missing or unparsable MaximoBackup falls back to 1 in the catch below.
            size = Integer.valueOf( dataParametros.ObtenerValor("MaximoBackup"));
        } catch (Exception e) {
            e.printStackTrace();
            size=1;
        }

        Preferences preferences= new Preferences(context);
        // Stores the backup limit as an Int under "SizeFolderBackup" in the "Parametros" group.
        preferences.guardarValor("SizeFolderBackup",size,"Parametros","Int");

        if(logoutaction!=null) {
            Log.v("Logout", String.valueOf(logoutaction));
            // The logout extra is a string, so only the exact text "true" starts a logout; any
            // other value or no extra is ignored.
            if (logoutaction.equals("true")) {
                // Runs after loadNavHeader because DesloguearUsuario queries pending records by
                // listLogin[5].
                DesloguearUsuario(forcelogout);
            }
        }


        // Runs after imei is read, since it writes imei into a drawer item title.
        hideItem();

        imgNavHeaderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ActivityMainMenu.this, ActivityPerfil.class));
            }
        });

        // Replaces the field instances built at construction with ones made from context, which is
        // this same activity.
        dataVisitasOffline = new BDVisitasOffiline(context);
        dataFotosOffline = new BDFotosOffline(context);
        MainPresenter = new MainMenuPresenter(this,context);

        // The typefaces must exist before cargarGrafico and setData, which apply them to the chart
        // labels and values.
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        mTfRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        cargarGrafico();
        // Needs MainPresenter, which is created just above, for the online path.
        cargarCardViewReportes();


        cargarVariablesTracking();
        List<String> permisos= Arrays.asList(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        );
        // The GPS service only starts now if every permission in the list is already granted;
        // otherwise it waits for onRequestPermissionsResult.
        boolean check = permisosCheck.checkPermisos(permisos);
        if(check){
            startservice();
        }


        // Reads listLogin, which loadNavHeader filled earlier in onCreate. The pending records are
        // counted when validarPendientesExcedidos checks them.
        onValidarActualizacionTablas();

    }

    private void onValidarPendientes() {
        // listLogin[5] scopes the GPS visit count to the current user, while photos and visits are
        // counted from their whole tables.
        cantPendientes=  dataFotosOffline.getCantidadRegistros()+dataVisitasOffline.getCantidadRegistros()+dataGPS.getCantidadVisitas(listLogin[5]);
        try {
            Log.v("PENDIENTE S",dataParametros.ObtenerValor("MaximosPendientes"));
            // parseInt throws on a missing or non-numeric value, so the catch uses 2 as the
            // allowed count.
            cantPendientesPermitidos= Integer.parseInt(dataParametros.ObtenerValor("MaximosPendientes"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("PENDIENTE E",e.toString());
            cantPendientesPermitidos= 2;
        }
    }

    private void onValidarActualizacionTablas() {
        Boolean showNoti=false;
        try {
            // The stored flag is cast to Boolean; a failed read leaves the notice off unless the
            // user check below turns it on.
            showNoti  = (Boolean) variables.obtenerValor("Mensaje","Database","Boolean");
        } catch (Exception e) {
            showNoti=false;
        }

        try {

            // The last user is saved under "Perfil" in the "Database" group; comparing it with
            // listLogin[1] finds a change of account on this device.
            String lastUser= String.valueOf(variables.obtenerValor("Perfil","Database","String"));
            Log.v("USUARIO",lastUser+"-"+listLogin[1]);
            // Example: stored "A" and current "B" reset the local tables and force the notice on.
            // When both are "B", the notice depends only on the Mensaje flag.
            if(!lastUser.equals(listLogin[1])){
                Log.v("USUARIO","diferentes");
                showNoti=true;
                dataPrincipal.onResetTablas();
            }
            // Saving the current user here makes the next start compare against it, so the reset
            // happens once per change of user.
            variables.guardarValor("Perfil",listLogin[1],"Database","String");
        } catch (Exception e) {
            // Any exception in the comparison or the save turns the notice off, even if the
            // Mensaje flag was true.
            showNoti=false;
        }
        if(showNoti){
            // Clearing the flag before showing makes the notice appear only once for each time the
            // flag is set.
            variables.guardarValor("Mensaje",false,"Database","Boolean");

            CFAlertDialog.Builder cfalert = new CFAlertDialog.Builder(context);
            cfalert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);

            cfalert.setTitle(getResources().getString(R.string.text_database_Update));
            cfalert.setMessage("Tienes "+dataPrincipal.onValidarActualizacionesCantidad()+" Actualizaciones Pendientes de base de datos por realizar");

            cfalert.addButton(
                    "Aceptar",
                    Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog2, int which) {
                            startActivity( new Intent(ActivityMainMenu.this,ActivityBasesDatos.class));
                            // This menu is finished, so the user continues from the database
                            // screen.
                            finish();
                        }
                    });
            cfalert.show();
        }


    }

    private void cargarVariablesTracking() {
        // This local instance hides the field of the same name for the rest of the method.
        BDParametrosGenerales dataParametros = new BDParametrosGenerales(context);


        // Each tracking value is copied as a string into the "TrackingService" group, with "0"
        // written when the parameter is missing.
        if(dataParametros.ObtenerValor("TimeTracking")!=null){
            variables.guardarValor("TimeTracking",dataParametros.ObtenerValor("TimeTracking"),"TrackingService","String");
        }else{
            variables.guardarValor("TimeTracking","0","TrackingService","String");
        }
        if(dataParametros.ObtenerValor("DistanceTracking")!=null){
            variables.guardarValor("DistanceTracking",dataParametros.ObtenerValor("DistanceTracking"),"TrackingService","String");
        }else{
            variables.guardarValor("DistanceTracking","0","TrackingService","String");
        }

    }

    /**
     * The limit is reached when pending records equal the allowed count. With the fallback of 2,
     * two pending records already block. Both counts come from onValidarPendientes, which runs
     * again here.
     */
    public boolean validarPendientesExcedidos() {
        onValidarPendientes();

        boolean isLimited = false;
        Log.v("PENDIENTES",cantPendientes+"-"+cantPendientesPermitidos);
        // Example: with 3 pending and 5 allowed, navigation goes on; with 5 and 5, the dialog
        // shows and true is returned.
        if(cantPendientes>= cantPendientesPermitidos) {

            CFAlertDialog.Builder cfalert = new CFAlertDialog.Builder(context);
            cfalert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);

            cfalert.setTitle(getResources().getString(R.string.text_accion_no_permitida));
            cfalert.setMessage("Tiene "+cantPendientes+" registros pendientes por sincronizar");

            cfalert.addButton(
                    "Aceptar",
                    Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog2, int which) {
                            // The dialog button stops the offline sync service before closing, and
                            // nothing restarts it here.
                            Intent intent = new Intent(context, ServiceDataOffline.class);
                            context.stopService(intent);
                            dialog2.dismiss();
                        }
                    });
            cfalert.show();

            // Callers in the drawer listener start their screen only when this returns false.
            isLimited= true;

        }


        return isLimited;
    }

    private void cargarNfc() {
        // When the device has no NFC adapter, the early return leaves adapterNfc null, and
        // onResume and onPause then skip foreground dispatch.
        adapterNfc = NfcAdapter.getDefaultAdapter(context);

        if (adapterNfc == null) {
            Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
            return;
        }

        adapterNfc.isEnabled();

        // The pending intent reopens this same activity as single top, so tag intents reach
        // onNewIntent instead of starting a new copy.
        pendingIntentNfc = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);


        mNdefPushMessage = new NdefMessage(new NdefRecord[] {
                nfc.newTextRecord("Message from NFC Reader :-)", Locale.ENGLISH, true) });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Every new intent, NFC or not, goes to the NFC reader's resolveIntent.
        resolveIntent(intent);
    }

    private void resolveIntent(Intent intent) {

        nfc.resolveIntent(intent);

    }

    private void hideItem()
    {
        // Looked up again from the layout; it is the same view onCreate already assigned.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();

        List<String> permisos = datapermisos.ObtenerPermisos();
        // History and activities start hidden. Only activities can be switched back on by the
        // permission loop below.
        nav_Menu.findItem(R.id.navHistorico).setVisible(false);
        nav_Menu.findItem(R.id.navActividades).setVisible(false);

        // The connection code is read from "Codigo" in the "Configuracion" group and appended to
        // the drawer label.
        nav_Menu.findItem(R.id.codigo_conexion).setTitle("Cód. Conexión:"+(String) variables.obtenerValor("Codigo","Configuracion","String"));
        nav_Menu.findItem(R.id.codigo_imei).setTitle(imei);
        Log.v("PEMRMISOS",""+permisos.size());
        // A menu item is shown only when a permission string equals its title text exactly. Items
        // not switched on here keep the visibility set in the menu resource.
        for (int i = 0; i < permisos.size(); i++) {
            String per = permisos.get(i);
            if(nav_Menu.findItem(R.id.navPreOperacional).getTitle().equals(per))
                nav_Menu.findItem(R.id.navPreOperacional).setVisible(true);
            if(nav_Menu.findItem(R.id.navAgenda).getTitle().equals(per))
                nav_Menu.findItem(R.id.navAgenda).setVisible(true);
            if(nav_Menu.findItem(R.id.navInspeccionLibre).getTitle().equals(per))
                nav_Menu.findItem(R.id.navInspeccionLibre).setVisible(true);
            if(nav_Menu.findItem(R.id.navInspeccionReacion).getTitle().equals(per))
                nav_Menu.findItem(R.id.navInspeccionReacion).setVisible(true);
            if(nav_Menu.findItem(R.id.navActividades).getTitle().equals(per))
                nav_Menu.findItem(R.id.navActividades).setVisible(true);
        }
    }

    private void DesloguearUsuario(boolean forcelogout) {


        // forzar el logout
        if(forcelogout) {
            dataFotosOffline.borrarFotosOffline();
            dataVisitasOffline.truncate();
        }

        List pen = new ArrayList<>();
        List<FotosPendietesPojo> fotospende = new ArrayList<>();
        pen.addAll(dataVisitasOffline.getDataAllVisitas(listLogin[5]));

        Log.v("visitasdeslo", String.valueOf(pen));
        Log.v("visitasdeslosize", String.valueOf(pen.size()));
        // Pending visits come first: the user must accept the dialog, and its button restarts the
        // sync service to upload them.
        if(pen.size() > 0) {

            CFAlertDialog.Builder cfalert = new CFAlertDialog.Builder(context);
            cfalert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);

            cfalert.setTitle(R.string.text_pendientes_obligatorios);
            cfalert.setMessage("Se ha solicitado un deslogueo automatico pero no se puede porque tiene pendientes. Se iniciara carga en segundo plano, cuando finalice vera una notificación de terminado");

            cfalert.addButton(
                    "Aceptar",
                    Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(context, ServiceDataOffline.class);
                            // Stopping before starting makes the service begin a fresh run instead
                            // of relying on one already running.
                            context.stopService(intent);

                            Intent intent2 = new Intent(context, ServiceDataOffline.class);
                            context.startService(intent2);

                            dialog.dismiss();
                        }
                    });
            // Not cancelable, so the only way out is the button that starts the upload.
            cfalert.setCancelable(false).show();

        }else {

            fotospende.addAll(dataFotosOffline.getDataAllFotosOffline(listLogin[5]));
            Log.v("fotosdeslod", String.valueOf(fotospende));
            Log.v("fotosdeslodsize", String.valueOf(fotospende.size()));
            // With no visits but pending photos, the service is restarted at once and the dialog
            // only informs.
            if(fotospende.size() > 0) {
                Intent intent = new Intent(context, ServiceDataOffline.class);
                context.stopService(intent);

                Intent intent2 = new Intent(context, ServiceDataOffline.class);
                context.startService(intent2);
                CFAlertDialog.Builder cfalert = new CFAlertDialog.Builder(context);
                cfalert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);

                cfalert.setTitle(R.string.text_pendientes_obligatorios);
                cfalert.setMessage("Se ha solicitado un deslogueo automatico pero no se puede porque tiene pendientes. Se iniciara carga en segundo plano, cuando finalice vera una notificación de terminado");

                cfalert.addButton(
                        "Aceptar",
                        Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                        CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                        CFAlertDialog.CFAlertActionAlignment.END,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                cfalert.show();
                cfalert.setCancelable(false).show();
            }else {
                // Reached only when neither visits nor photos are pending for this user; LogOut
                // gets the force flag and its message.
                new LogOut(imei, context, activity).desloguearusuario(forcelogout, forcemensaje);
            }
        }
    }


    /***
     * Load navigation menu header information
     * like the user's name, profile and profile image
     */
    private void loadNavHeader() {

        // Fills listLogin for the whole activity; later steps index it without checking.
        listLogin = dataLogin.ObtenerUsuario();

        // no user stored: force the logout
        if("".equals(listLogin[1])){

            SessionManager session = new SessionManager(context);
            session.setLogin(false);

            dataLogin.BorrarTablaLogin();

            Intent intent = new Intent(context, GPSService.class);
            context.stopService(intent);
            Intent intent2 = new Intent(context, ServiceDataOffline.class);
            context.stopService(intent2);

            Intent i = new Intent(ActivityMainMenu.this, ActivityLogin.class);
            i.putExtra("logoutmsg","Deslogueo Forzado");
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // setFlags replaces every flag set so far, so the two flag calls around it decide
            // which flags the login intent carries.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // The return below skips the header text; onCreate checks isFinishing to stop its own
            // setup too.
            activity.finish();
            return;
        }

        txtWebsite.setText(listLogin[1].toString());
        txtName.setText(listLogin[2].toString());

        // Loading profile image
        urlProfileImg = (String)variables.obtenerValor("ServerResponse","Configuracion","String")+(String)variables.obtenerValor("Proyecto","Configuracion","String")+AppConfig.URL_IMG+listLogin[4].toString();
        // Glide shows a half-size thumbnail first, crops the image to a circle and caches both the
        // original and the resized versions on disk.
        Glide.with(this).load(urlProfileImg)
                .thumbnail(0.5f)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgProfile);
    }

    /***
     * Loading navigation menu
     */
    private void loadHomeFragment() {
        // selecting appropriate nav menu item
        selectNavMenu();
        // set toolbar title
        setToolbarTitle();

        // if user select the current navigation menu again, don't do anything
        // just close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            // An existing fragment under CURRENT_TAG means the item is already showing, so only
            // the drawer closes.
            drawer.closeDrawers();

            toggleFab();
            return;
        }



        toggleFab();

        //Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    private void setToolbarTitle() {
        // navItemIndex must be a valid index of the title array from nav_item_activity_titles.
        getSupportActionBar().setTitle(activityTitles[navItemIndex]);
    }

    private void selectNavMenu() {
        // navItemIndex is used as the item's position in the menu, not as a menu id.
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {

                    //Menu opciones superiores

                    case R.id.navPendientes:
                        startActivity(new Intent(ActivityMainMenu.this, ActivityOfflinePendientes.class));
                        drawer.closeDrawers();
                        return true;
                    case R.id.navLogout:
                      DesloguearUsuario(forcelogout);
                        return true;

                    case R.id.navModulos:
                        startActivity(new Intent(ActivityMainMenu.this, ActivityBasesDatos.class));
                        drawer.closeDrawers();
                        return true;
                    case R.id.navInspeccionLibre:

                        // A preference missing from "PreInspeccion" reads as an empty string,
                        // which parseBoolean treats as false, so the access-denied message shows.
                        // Only "true", in any letter case, passes.
                        if(Boolean.parseBoolean(obtenerValor(context, "Realizada", "PreInspeccion")))
                        {
                            // Free inspection opens with every location extra set to "0" and
                            // TipoGestion "2".
                            if(!validarPendientesExcedidos()){

                                Intent intent = new Intent(context, ActivityCajeroInspeccion.class);
                                intent.putExtra("punto","0");
                                intent.putExtra("entidad","0");
                                intent.putExtra("cajero","0");
                                intent.putExtra("ciudad","0");
                                intent.putExtra("zona","0");
                                intent.putExtra("TipoGestion","2");
                                startActivity(intent);

                            }
                        }
                        else
                        {
                            MostrarMensaje("Acceso Denegado", "Usted No ha Realizado Pre Operacional");
                        }

                        drawer.closeDrawers();
                        return true;

                    case R.id.navAgenda:
                        // Unlike the other gated items, the drawer closes here only when the
                        // agenda actually opens.
                        if (Boolean.parseBoolean(obtenerValor(context, "Realizada", "PreInspeccion"))) {

                            if(!validarPendientesExcedidos()){
                                startActivity(new Intent(ActivityMainMenu.this, ActivityAgenda.class));
                                drawer.closeDrawers();
                            }

                        }
                        else
                        {
                            MostrarMensaje("Acceso Denegado", "Usted No ha Realizado Pre Operacional");
                        }
                        return true;
                    case R.id.navPreOperacional:
                        // The pre-operational check has no pre-inspection gate, since it is the
                        // step that the other items require; only the pending limit applies.
                        if(!validarPendientesExcedidos()){
                            startActivity(new Intent(ActivityMainMenu.this, ActivityControlVehiculo.class));
                            drawer.closeDrawers();
                        }

                        return true;

                    case R.id.navActividades:
                        if (Boolean.parseBoolean(obtenerValor(context, "Realizada", "PreInspeccion"))) {
                            if(!validarPendientesExcedidos()){
                                Intent intent = new Intent(context, ActividadesActivity.class);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            MostrarMensaje("Acceso Denegado", "Usted No ha Realizado Pre Operacional");
                        }

                        drawer.closeDrawers();
                        return true;

                    case R.id.navInspeccionReacion:
                        if (Boolean.parseBoolean(obtenerValor(context, "Realizada", "PreInspeccion"))) {
                            if(!validarPendientesExcedidos()){
                                Intent intent = new Intent(context, ActivityAgendaReaccion.class);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            MostrarMensaje("Acceso Denegado", "Usted No ha Realizado Pre Operacional");
                        }

                        drawer.closeDrawers();
                        return true;

                    case R.id.navHistorico:
                        drawer.closeDrawers();
                        return true;


                    default:
                        // Any other item resets the index to home. After the toggle above, the
                        // final setChecked(true) always leaves the item checked.
                        navItemIndex = 0;
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        menuItem.setChecked(true);
                        return true;
                }
            }
        });


        // The toggle links the drawer to the toolbar's navigation button, and syncState below
        // draws its icon in the state that matches the drawer.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we dont want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we dont want anything to happen so we leave this blank

                super.onDrawerOpened(drawerView);
            }
        };




        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessay or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and does nothing else.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }

        // When the user is on a navigation menu item other than home,
        // the back key returns to home
        if (shouldLoadHomeFragOnBackPress) {
            // Away from home, back only resets the index and tag to home and returns without
            // leaving the screen.
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is inflated only on home; on any other index the bar stays empty.
        if (navItemIndex == 0) {
            getMenuInflater().inflate(R.menu.activity_menu, menu);

            try {
                // Restore session is shown only when the "Sesion" value exists and is false. A
                // true value, a missing key or a read error all keep it hidden.
                if(variables.validarvalor("Sesion","Conexion"))
                    isVisibleRestaurarSesion=!Boolean.valueOf(String.valueOf(variables.obtenerValor("Sesion","Conexion","Boolean")));
                else
                    isVisibleRestaurarSesion=false;
            }catch(Exception e){
                isVisibleRestaurarSesion=false;

            }

           menu.findItem(R.id.action_restaurar_session).setVisible(isVisibleRestaurarSesion);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_backup:
                // The backup screen is opened by its class name through the shared helper.
                Utilidad.Strins.INSTANCE.onLlamarActividad(context, ActivityBackup.class.getCanonicalName());
                return true;
            case R.id.action_permisos:

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            case R.id.action_reset_gps:

                isGPSSOlicitud=true;

                // Request code 10 is the value onRequestPermissionsResult checks before it reads
                // the grants.
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 10);

                // Runs right after the request is sent, before the user answers, so it reflects
                // the permissions as they stood when the action was picked.
                onValidarPermisos();


                Log.v("ID","ENTRA GPS");
                return true;
            case R.id.action_restaurar_session:
                Intent intent2 = new Intent(this, ActivityRestaurarSesion.class);
                startActivity(intent2);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onValidarPermisos() {
        Log.v("GPS","onValidarPermisos");
        // A result other than PERMISSION_GRANTED means background location is missing. On
        // Android 10+ the bars turn silver to flag a partial grant.
        if (ActivityCompat.checkSelfPermission((Activity)context, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Log.v("GPS","onValidarPermisos check no");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.silver));
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.silver));
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Everything after the request-code check runs for every permission result, whatever code
        // it came with.
        Log.v("GPS","onRequestPermissionsResult"+ grantResults.toString());
        if (requestCode == 10) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {

                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a result of 0 or
                    // more means granted. A denied fine location stops the loop, and background
                    // location is not looked at.
                    if (grantResults[i] >= 0) {
                        foregroundGPS = true;
                        PERMISO_GPS="GPS Parcial";
                        // Fine location alone turns the bars silver on Android 10+, which marks a
                        // partial grant; the full grant below turns them back.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Window window = activity.getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.setStatusBarColor(activity.getResources().getColor(R.color.silver));
                            toolbar.setBackgroundColor(activity.getResources().getColor(R.color.silver));
                        }
                    } else {
                        break;
                    }
                } else if (permissions[i].equalsIgnoreCase(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

                    // A background grant sets both flags, so the total label wins over any partial
                    // label set earlier in the loop.
                    if (grantResults[i] >= 0) {
                        foregroundGPS = true;
                        backgroundGPS = true;
                        PERMISO_GPS="GPS Total";
                    }

                }
            }
        }

        // With both grants, the status bar and toolbar return to the primary color on Android 10+.
        if(backgroundGPS&&foregroundGPS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.primaryColor));
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.primaryColor));
            }
        Log.v("GPS","onRequestPermissionsResult:"+backgroundGPS+"-"+foregroundGPS);
        // Both flags still false means no grant has ever been seen. The dialog opens only if the
        // permission check also fails and no such dialog is already showing.
        if(!backgroundGPS&&!foregroundGPS){

            boolean check1 = permisosCheck.checkPermisos(Arrays.asList(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION));
            if(!check1){
                if(!isShowAlertGps){
                    isShowAlertGps=true;
                    CFAlertDialog.Builder cfalert = new CFAlertDialog.Builder(context);
                    cfalert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    cfalert.setTitle(getResources().getString(R.string.text_permiso_GPS));
                    cfalert.setMessage("Debes solucionar este inconveniente yendo a los permisos de la aplicación y bridnar el permiso de uso de tu gps");

                    cfalert.addButton(
                            "Aceptar",
                            Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                            CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                            CFAlertDialog.CFAlertActionAlignment.END,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isShowAlertGps = false;
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" + getPackageName()));
                                    intent.addCategory(
                                            Intent.CATEGORY_DEFAULT);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Opens the app's settings page with request code 168. This
                                    // activity has no result handler for that code, so nothing
                                    // runs when the user comes back.
                                    startActivityForResult(intent, 168);
                                    dialog.dismiss();

                                }
                            });
                    cfalert.show();
                    cfalert.setCancelable(false);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.silver));
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.silver));
            }

        }


        // The presenter receives the label after every result, whether or not anything changed.
        MainPresenter.onUpdateGPSPermiso(imei,PERMISO_GPS);

        // start the GPS service once the permissions are granted
        List<String> permisos= Arrays.asList(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        );
        boolean check = permisosCheck.checkPermisos(permisos);
        // The same full permission list as in onCreate must be granted before tracking starts.
        if(check){
            startservice();
        }
    }

    /*
     * Gráfico
     */

    private void cargarGrafico() {
        pcGrafico = (PieChart) findViewById(R.id.chartReacciones);
        // Percent mode makes each slice's value show as its share of the total instead of the raw
        // count.
        pcGrafico.setUsePercentValues(true);
        pcGrafico.getDescription().setEnabled(false);
        pcGrafico.setExtraOffsets(5, 10, 5, 5);

        pcGrafico.setDragDecelerationFrictionCoef(0.95f);

        pcGrafico.setDrawHoleEnabled(true);
        pcGrafico.setHoleColor(Color.WHITE);

        pcGrafico.setTransparentCircleColor(Color.WHITE);
        pcGrafico.setTransparentCircleAlpha(110);

        // The hole radius and the slightly larger translucent ring are both given in percent of
        // the chart radius, which draws a donut.
        pcGrafico.setHoleRadius(58f);
        pcGrafico.setTransparentCircleRadius(61f);

        pcGrafico.setDrawCenterText(false);

        pcGrafico.setRotationAngle(0);


        pcGrafico.setRotationEnabled(true);
        pcGrafico.setHighlightPerTapEnabled(true);


        // Both counts start at zero, so the chart is empty until report data arrives.
        setData(0,0);

        // Animates the slices in over 1400 ms on the Y axis with ease-in-out.
        pcGrafico.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pcGrafico.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


        pcGrafico.setEntryLabelColor(Color.BLACK);
        // Slice labels are off, so only the legend on the right names the two slices.
        pcGrafico.setDrawEntryLabels(false);
        pcGrafico.setEntryLabelTypeface(mTfRegular);
        pcGrafico.setEntryLabelTextSize(12f);
    }

    private void setData(int cantLibres,int cantReal) {
        // The scheduled count is taken as the free count minus the done count and clamped at 0.
        // Example: setData(5,2) draws 3 scheduled and 2 done, which show as 60% and 40%;
        // setData(2,5) draws 0 scheduled and 5 done.
        int cantProgramadas = cantLibres-cantReal;


        if(cantProgramadas <0){
            cantProgramadas=0;
        }

        ArrayList entries = new ArrayList();
        entries.add(new PieEntry(cantProgramadas, "Programadas",getResources().getDrawable(R.drawable.ic_grifo)));
        entries.add(new PieEntry(cantReal, "Realizadas", getResources().getDrawable(R.drawable.ic_grifo)));


        PieDataSet dataSet = new PieDataSet(entries, "");
        // Each entry carries an icon, but icon drawing is off, so the icon offset has no visible
        // effect.
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Adding Colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : COLORS_TESH)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(mTfLight);

        // Setting new data, clearing the highlights and calling invalidate make each call redraw
        // the chart from scratch.
        pcGrafico.setData(data);


        // undo all highlights
        pcGrafico.highlightValues(null);

        pcGrafico.invalidate();

    }

    private void cargarCardViewReportes() {
        // The text views are looked up before the branch below because both paths end in
        // cargarDatosreporte, which writes to them.
        txtCantRealizadas = (TextView) findViewById(R.id.idCantidadRealizadas);
        txtCantProgramadas = (TextView) findViewById(R.id.idCantidadProgramadas);
        txtCantLibres = (TextView) findViewById(R.id.idCantidadLibres);
        txtCantReaccion = (TextView) findViewById(R.id.idReaccionesProgramadas);
        txtCantReaccionRealizadas = findViewById(R.id.idReaccionesRealizadas);

        // A status other than TYPE_NOT_CONNECTED means some connection exists, and the dashboard is
        // fetched from the server. With no connection, the last row saved by cargarReportes is shown.
        if (NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            MainPresenter.descargarReportes(imei);
        }else{
            cargarDatosreporte(dataReporte.getDatos());
        }

    }

    /**
     * Only the first report is used. An empty list keeps the stored row and the screen as they
     * are. The screen is refreshed from the stored row, not from the model directly.
     */
    @Override
    public void cargarReportes(List<ReportesModel> reportes) {
        if (reportes.isEmpty()) return;
        // The table is cleared before the insert, so it holds at most the latest row.
        dataReporte.LimpiarTabla();

        ReportesModel reporte = reportes.get(0);

        dataReporte.NuevoRegistro(reporte.getAgendaHOY(),
                reporte.getAlzaAgenda(), reporte.getRealizadasHOY(),
                reporte.getAlzaRealizadas(), reporte.getLibreHOY(),
                reporte.getAlzaNovedades(), reporte.getReaccionLibre(),
                reporte.getReaccionRealizada());

        cargarDatosreporte(dataReporte.getDatos());
    }

    private void cargarDatosreporte( String[] obtenerDatos) {
        txtCantLibres.setText(obtenerDatos[4].toString());
        txtCantProgramadas.setText(obtenerDatos[0].toString());
        txtCantRealizadas.setText(obtenerDatos[2].toString());
        // Stored values 6 and 7 drive both the chart and the two reaction counters. parseInt
        // throws if either is not a whole number.
        setData(Integer.parseInt(obtenerDatos[6]), Integer.parseInt(obtenerDatos[7]));
        txtCantReaccion.setText(obtenerDatos[6]);
        txtCantReaccionRealizadas.setText(obtenerDatos[7]);
    }

    public String obtenerValor(Context context, String clave, String nombreArchivo) {
        String valorRecuperado = "";

        // Each file name selects its own private preferences file; a missing key returns "", never
        // null.
        SharedPreferences preferencias = context.getSharedPreferences(nombreArchivo, Context.MODE_PRIVATE);

        valorRecuperado = preferencias.getString(clave, "");

        return valorRecuperado;
    }

    public void MostrarMensaje(String Titulo,String Mensaje) {

        // A one-button alert whose button only closes it.
        CFAlertDialog.Builder cfalert = new CFAlertDialog.Builder(context);
        cfalert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);

        cfalert.setTitle(Titulo);
        cfalert.setMessage(Mensaje);

        cfalert.addButton(
                "Aceptar",
                Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                CFAlertDialog.CFAlertActionAlignment.END,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        cfalert.show();


    }

    private void toggleFab() {

    }


    private void startservice() {


        // On API 21+ the GPS job goes to JobScheduler, and older versions use AlarmManager; both
        // are set up before the service check, so they are scheduled even when the service already
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gpsManager.setJobScheduler(context);
        } else {
            gpsManager.setAlarmManager(context);
        }

            // Starting only when the service is not running keeps a second start request from
            // reaching a running service.
            if (!isMyServiceRunning(GPSService.class)) {
                Log.v("GPSService", "servicio validado iniciado");

                Intent serviceIntent = new Intent(context, GPSService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // On Android 8+ a service started this way must call startForeground soon
                    // after it starts, or the system stops it.
                    context.startForegroundService(serviceIntent);
                } else {

                    context.startService(serviceIntent);
                }
            } else {
                Log.v("GPSService", "servicio validado corriendo");
            }

    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Services are matched by class name against the running-service list; the first match
        // returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /*
     * NFC
     */

    private PendingIntent pendingIntentNfc;
    private NdefMessage mNdefPushMessage;
    NfcAdapter adapterNfc;

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is resumed and removed in onPause;
        // these two calls must stay paired.
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // adapterNfc stays null unless cargarNfc ran and found an adapter. When NFC is off, the
        // settings dialog shows and foreground dispatch is still enabled.
        if (adapterNfc != null) {
            if (!adapterNfc.isEnabled()) {
                nfc.showWirelessSettingsDialog(context);
            }
            adapterNfc.enableForegroundDispatch(this, this.pendingIntentNfc, null, null);
        }


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(broadcastReceiver);
        if (adapterNfc != null) {
            // Foreground dispatch must be disabled before the activity leaves the foreground,
            // which is why it is done here.
            adapterNfc.disableForegroundDispatch(this);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    // Broadcast receiver for receiving status of connectivity change.
    final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // When the server has not responded, the fixed status TYPE_SERVER_ERROR is passed
            // instead of the measured connection type.
            boolean validataServer = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse","Conexion","Boolean")));
            if(validataServer) {
                int status = NetworkUtil.getConnectionStatus(context);
                NetworkUtil.showTypeConnection(status,activity);
            }else{
                NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR,activity);
            }
            // The stored value is unboxed to a primitive boolean, so it must be present for this
            // line to succeed.
            isWifiAlertEnabled = (boolean) variables.obtenerValor("Conectado","Conexion","Boolean");
            NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled,toolbar,activity);

        }

    };


    int count =0;
    Timer timer = null;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // The volume-up key is always consumed by returning true, so it never reaches the system
        // or changes the volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:

                // counts how long the volume up key is held
                if (action == KeyEvent.ACTION_DOWN) {

                    Log.v("UP HOLD","");
                    // Any earlier timer is cancelled first so only one timer adds to count at a
                    // time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // A tick every millisecond posts an increment to the UI thread. Holding the
                    // key for about two seconds logs a count of roughly 2000, depending on how
                    // fast the UI thread runs the posts.
                    timer.scheduleAtFixedRate(
                            new TimerTask() {
                                public void run() {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            count=count+1;
                                        }
                                    });

                                }
                            },
                            1,1);
                }else  if (action == KeyEvent.ACTION_UP) {

                    if (timer != null) {
                        timer.cancel();
                    }
                    // On release the hold length is logged and count is reset for the next press.
                    Log.v("TIME",""+count);
                    count = 0;
                }
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }

    }

    public void onClickPanico(View view){
        api = new ApiAdapter(context);
        JSONObject mJsonObject = new JSONObject();
        gps g = new gps(context, 0, true, findViewById(android.R.id.content),this);
        // The alert is sent only after a last known location arrives; a null location sends
        // nothing.
        g.obtenerUltimaUbicacion(new gps.CallBack<Location>() {
            @Override
            public void onLocation(Location result) {

                if(result!=null){
                    try {
                        mJsonObject.put("imei",imei);
                        mJsonObject.put("app","ServiceDataOffline");
                        mJsonObject.put("accion","Alarma");
                        mJsonObject.put("Latitud",result.getLatitude());
                        mJsonObject.put("Longitud",result.getLongitude());
                        mJsonObject.put("idPunto","0");
                        mJsonObject.put("Tipo","Panico");

                        JsonParser gsonParser = new JsonParser();
                        // The org.json object is turned into a Gson JsonObject by reparsing its
                        // text, because the API call takes a Gson object.
                        gsonObject = (JsonObject) gsonParser.parse(mJsonObject.toString()); // convert the string to a Gson object
                        // The call runs on a background thread, and ResponseCallback handles both
                        // outcomes.
                        api.getApiService().postApiRestLocation(gsonObject,"Alarma").enqueue(new ResponseCallback());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void onClickReloadDashboard(View view){
        // Same choice as cargarCardViewReportes: fetch from the server when any connection exists,
        // otherwise show the stored row.
        if (NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            MainPresenter.descargarReportes(imei);
        }else{
            cargarDatosreporte(dataReporte.getDatos());
        }


    }


    class ResponseCallback implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            // Only a 2xx response counts as sent. Any other status and any network failure both go
            // to the resend dialog.
            if(response.isSuccessful()) {

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                createNotificationChannel();
                // The channel id "veltetra" must match CHANNEL_ID in createNotificationChannel. On
                // API 26+, a notification posted to an unregistered channel is not shown.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,"veltetra")
                        .setAutoCancel(false)
                        .setContentTitle("Pánico Enviado")
                        .setContentText("Hemos recibido su alerta")
                        .setSound(defaultSoundUri)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setColor(R.color.secondaryLightColor)
                        .setSmallIcon(R.drawable.ic_ok_hand);


                // Access the NotificationManager by calling getSystemService and passing in
                // the NOTIFICATION_SERVICE constant.
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Id 0 is fixed, so each new panic notification replaces the previous one.
                notificationManager.notify(0,notificationBuilder.build());

            }else{
                EnviarAcelerometro();
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            EnviarAcelerometro();

        }
    }
    private void EnviarAcelerometro() {

        final AlertDialog.Builder alert = new AlertDialog.Builder( activity);
        alert.setTitle("Alerta");
        alert.setMessage("No se ha podido enviar panico, ¿Desea reenviar?");
        // NO only closes the dialog, and the alert is not sent again.
        alert.setNegativeButton("NO", null);
        alert.setPositiveButton("SI",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The resend reuses the stored payload with a different second argument
                        // and the same callback, so each new failure reopens this dialog until a
                        // send succeeds or the user picks NO.
                        api.getApiService().postApiRestLocation(gsonObject,"Aceleremetro").enqueue(new ResponseCallback());

                    }
                });
        alert.show();

    }
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String CHANNEL_ID="veltetra";
            // Registering a channel whose id already exists does not create a second one, so
            // calling this before every notification has no extra effect.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "prueba", importance);
            channel.setDescription("prueba2");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
