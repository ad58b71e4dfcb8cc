/*
 * Shows a user's pending offline photos and visits in two tabs and, when the send button is
 * tapped, decides whether to launch the background upload service. onCreate reads the logged-in
 * user, builds the local stores and passes the id in dataUser[5] to both fragments.
 * postDataOffline reuses that id to query pending visits, a GPS entry and photos. The static
 * ServiceDataOffline.subiendo flag is the shared state that keeps a second start from being issued
 * while an upload runs. Every path that finds pending data ends, once its dialog is accepted, by
 * returning to the main menu and closing this screen.
 */
package com.veltetra.seif.controller.Offline.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDGPS;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.APP.Util.Utilidades;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.Offline.Adapter.FragmentAdapter;
import com.veltetra.seif.controller.Offline.Fragment.FragmentPendientesFotosOffline;
import com.veltetra.seif.controller.Offline.Fragment.FragmentPendientesVisitasOffline;
import com.veltetra.seif.controller.Offline.Interface.OfflineInterfaceLocalData;
import com.veltetra.seif.controller.Offline.Interface.OfflineInterfacePostData;
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.servicios.ServiceDataOffline;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfflinePendientes extends AppCompatActivity {
    /**
     * Vista de las interfaces de con las que se necesita interactuar
     */
    private OfflineInterfaceLocalData.OfflinePresenter offlinePresenter;
    private OfflineInterfacePostData.OfflinePostDataPresenter offlinePostDataPresenter;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private FragmentAdapter adapter;
    private TabLayout tabLayout;
    private ImageButton btnEnviar;
    private TextView tvCantidad;
    private AlertDialog dialog;
    private View alertLayout;
    private AlertDialog.Builder alert;
    private SegmentedProgressBar mBarra;
    /**
     * Filled from BDLogin in onCreate; only element 5 is read here, as the user id for the
     * fragments and for every pending-data query.
     */
    private String[] dataUser;
    BDVisitasOffiline dataVisitasOffline;
    BDFotosOffline dataFotosOffline;
    String idRegistro;
    int cantidadPendientes =0;
    int cantidadSubidas = 0;

    /**
     * Set to this during construction, so fields initialised below, such as dataLogin, receive the
     * activity before onCreate runs.
     */
    Context context = this;

    BDLogin dataLogin = new BDLogin(context);
    List<Uri> uriList = new ArrayList<>();
    List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();
    private BoxLoaderView mLoader;
    private Utilidades util = new Utilidades( this,  this);
    BDGPS dataGPS;
    Thread thread;
    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_pendientes);
        permisosCheck.validarPermisos();
        configToolbar();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        btnEnviar = findViewById(R.id.idBtnUpdate);
        dataUser = dataLogin.ObtenerUsuario();
        dataVisitasOffline = new BDVisitasOffiline(context);
        dataFotosOffline = new BDFotosOffline(context);
        dataGPS = new BDGPS(context);
        // One Bundle instance is handed to both fragments, so both read the same idUser value.
        Bundle args = new Bundle();
        // dataUser[5] throws ArrayIndexOutOfBoundsException if ObtenerUsuario returns fewer than
        // six elements.
        args.putString("idUser",dataUser[5]);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        // Tab order follows insertion order: photos are the first page and visits the second.
        adapter.addFragment(new FragmentPendientesFotosOffline(), "Fotos", args);
        adapter.addFragment(new FragmentPendientesVisitasOffline(), "Visitas", args);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tab layout links to a pager that already has both pages.
        tabLayout.setupWithViewPager(viewPager);

        // Every tap reruns the full check, so repeated taps are held back only by
        // ServiceDataOffline.subiendo.
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 postDataOffline();
            }
        });



    }


    /**
     * Chooses one of four outcomes: no connection, start the upload service, report an upload
     * already running, or report nothing pending. Visits are checked before photos, and the photo
     * table is queried only when the visit list is empty; either non-empty list starts the same
     * service. For example, with no stored visits but a GPS count of 3, one GPS entry is appended,
     * the list size becomes 1, and the service starts without photos being read.
     */
    public void postDataOffline(){
        // Without a connection the method only shows a dialog and returns, so no local state is
        // changed.
        if (NetworkUtil.getConnectionStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
            final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            //region builder operation CFAlertDialog
            {
                builder
                        .setTitle("Sin Conexión a Internet")
                        .setMessage( "Este Modulo No funciona correctamente sin conexión a Internet")
                        .addButton(
                                "Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });


            }
            builder.show();
        } else {

            // Runs before the query below, so the visits read next come from the table after this
            // update.
            dataVisitasOffline.ActualizarEstadoTodo();
            List<VisitasPendientesPojo> visitasPendientesPojos = new ArrayList<>();

            // Replaces the empty list built above; the GPS entry is added to whatever this query
            // returns.
            visitasPendientesPojos = dataVisitasOffline.getDataAllVisitas(dataUser[5]);
            // Logs the GPS count; getCantidadVisitas is called again on the next line, so the
            // table is read twice.
            Log.v("GPS",""+dataGPS.getCantidadVisitas(dataUser[5]));
            // Any positive count appends a single entry from obtenerGPS, which is enough to make
            // the list non-empty and send control down the upload branch.
            if(dataGPS.getCantidadVisitas(dataUser[5])>0){
                VisitasPendientesPojo visitaGPS = dataGPS.obtenerGPS(dataUser[5]);
                visitasPendientesPojos.add(visitaGPS);
            }

            if(visitasPendientesPojos.size()>0){
                // subiendo is a static flag on the service; while it is true no second start is
                // issued and the user is told to try later.
                if(!ServiceDataOffline.subiendo){
                    Intent serviceIntent = new Intent(context, ServiceDataOffline.class);
                    // Stopping before starting ends any instance that is still alive, so the start
                    // request below is handled by a newly created service.
                    context.stopService(serviceIntent);
                    serviceIntent = new Intent(context, ServiceDataOffline.class);
                    context.startService(serviceIntent);

                    // Shown after startService, so the upload has already been requested whether
                    // or not the user accepts the dialog.
                    final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Subiendo en Segundo Plano")
                            .setMessage( "Se ha iniciado carga en segundo plano, cuando finalice vera una notificación de terminado")
                            .addButton(
                                    "Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The logout extra set to "false" goes to the main
                                            // menu, and finish removes this screen so back does
                                            // not return to it.
                                            Intent intent = new Intent(context, ActivityMainMenu.class);
                                            intent.putExtra("logout", "false");
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                    builder.show();


                }else {
                    // Reached when visits are pending but an upload is already running; accepting
                    // still leaves for the main menu.
                    final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Proceso Corriendo")
                            .setMessage( "En el momento se estan subiendo datos, intente mas tarde.")
                            .addButton(
                                    "Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(context, ActivityMainMenu.class);
                                            intent.putExtra("logout", "false");
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                    builder.show();
                }
            }else{
                // Only reached when no visits and no GPS entry are pending; the result also
                // replaces the fotosPendietesPojos field.
                fotosPendietesPojos = dataFotosOffline.getDataAllFotosOffline(dataUser[5]);
                if(fotosPendietesPojos.size()>0){
                    // Same guard and restart sequence as the visit branch, so pending photos alone
                    // are enough to launch the service.
                    if(!ServiceDataOffline.subiendo){
                        Intent serviceIntent = new Intent(context, ServiceDataOffline.class);
                        context.stopService(serviceIntent);
                        serviceIntent = new Intent(context, ServiceDataOffline.class);
                        context.startService(serviceIntent);

                        final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                        builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                        builder.setTitle("Subiendo en Segundo Plano")
                                .setMessage( "Se ha iniciado carga en segundo plano, cuando finalice vera una notificación de terminado")
                                .addButton(
                                        "Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,

                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(context, ActivityMainMenu.class);
                                                intent.putExtra("logout", "false");
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                        builder.show();

                    }else {

                        final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                        builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                        builder.setTitle("Proceso Corriendo")
                                .setMessage( "En el momento se estan subiendo datos, intente mas tarde.")
                                .addButton(
                                        "Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,

                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(context, ActivityMainMenu.class);
                                                intent.putExtra("logout", "false");
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                        builder.show();

                    }
                }else{
                    // Nothing is pending for this user: the dialog only dismisses, and the screen
                    // stays open.
                    final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("No hay Pendientes")
                            .setMessage( "No hay Pendientes")
                            .addButton(
                                    "Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.show();

                }
            }

        }
    }

    /**
     * Sets up the toolbar with an up button and marks it as online or offline from the last stored
     * server response.
     */
    public void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBarConfig);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Preferences sharedPreference = new Preferences(this);
        Boolean isConnected;
        try{
            // The cast unboxes the returned Object, so a null result throws NullPointerException
            // and a non-Boolean throws ClassCastException; the catch below handles both.
            isConnected = (boolean) sharedPreference.obtenerValor("ServerResponse", "Conexion", "Boolean");
        }catch (Exception e){
            // Any failure to read the flag is treated as connected.
            isConnected = true;
        }
        NetworkUtil.showMessageOfflineOnline(isConnected,toolbar,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // When the utility handles the item, returning true consumes it and skips the default
        // handling.
        if (util.ItemOnbackPressed(item)) return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: super is not called, and only the positive button
        // navigates away.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // Leaves for the main menu with the same logout extra as the upload dialogs
                    // and finishes this activity; the negative button has no listener, so it only
                    // closes the dialog.
                    Intent intent = new Intent(this, ActivityMainMenu.class);
                    intent.putExtra("logout", "false");
                    startActivity(intent);
                    finish();
                }).show();
    }

}
