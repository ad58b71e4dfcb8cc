/*
 * Shows the signed-in user's pending reactions in a RecyclerView and lets the user search, filter
 * by client project, sort, and open a reaction for inspection. The reactions are loaded once from
 * the local store into listAgenda. Every search, filter and sort builds a list from that base and
 * pushes it with adapterAgenda.setFilter, then toggles the empty-state section against the list.
 * Out-of-point alarms go through the presenter to the server, and a failure comes back as a
 * snackbar. A connectivity receiver, registered only while the screen is resumed, updates the
 * toolbar's online or offline state.
 */
package com.veltetra.seif.controller.modulos.AgendaReaccion.View;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.API.Model.ReaccionesModel;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.Data.BDReaccionesPendientes;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.APP.Util.CustomSearchableSpinner;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.modulos.AgendaReaccion.Adapters.AdapterAgendaReaccion;
import com.veltetra.seif.controller.modulos.AgendaReaccion.Adapters.ViewHolderAgendaReaccion;
import com.veltetra.seif.controller.modulos.AgendaReaccion.Interfaces.InterfacesAgendaReaccion;
import com.veltetra.seif.controller.modulos.AgendaReaccion.Model.ReaccionesSorter;
import com.veltetra.seif.controller.modulos.AgendaReaccion.Presenter.PresenterAgendaReaccion;
import com.veltetra.seif.controller.modulos.Inspeccion.View.ActivityCajeroInspeccion;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgendaReaccion extends AppCompatActivity implements SearchView.OnQueryTextListener, InterfacesAgendaReaccion.InterfacesAgendaView, ViewHolderAgendaReaccion.AgendaReaccionListener {


    /**
     * Base list for searching, filtering and sorting; the adapter gets this same reference, and
     * sorting reorders it in place.
     */
    List<ReaccionesModel> listAgenda;
    Toolbar toolbar;
    SearchView svAgenda;
    RecyclerView rvCalendario;
    AppCompatButton btnFiltroDia;
    private AdapterAgendaReaccion adapterAgenda;
    LinearLayout SeccionNoDatabase;

    Context context = this;
    boolean filtrado = false;

    BDReaccionesPendientes dataReacciones = new BDReaccionesPendientes(this);

    BDProyectos dataProyectos = new BDProyectos(this);

    BDLogin dataLogin = new BDLogin(this);

    private boolean isWifiAlertEnabled = true;


    Activity activity = this;

    Preferences variables = new Preferences(this);

    static AlertDialog.Builder alert;
    static AlertDialog dialog;

    /**
     * The login record; index 5 is the key used to load this user's reactions.
     */
    String[] Usuario = new String[6];


    /**
     * Static, so the presenter is shared by all instances and replaced on each onCreate.
     */
    private static InterfacesAgendaReaccion.InterfacesAgendaPresenter presenter;

    static BoxLoaderView mLoader;

    static GetFecha getFecha;

    BDProyectos dataProyecto = new BDProyectos(this);

    /**
     * Holds Settings.Secure.ANDROID_ID and is sent as the "imei" field of alarms.
     */
    static String imei = "";
    private static String fecha = "";

    View parentLayout;

    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_reaccion);

        toolbar = (Toolbar) findViewById(R.id.idToolbarPrimary);
        // Requests the needed runtime permissions before the rest of the screen is set up.
        permisosCheck.validarPermisos();

        configToolbar();

        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        getFecha = new GetFecha();

        parentLayout = findViewById(android.R.id.content);
        rvCalendario = findViewById(R.id.idRecyclerViewCalendario);
        btnFiltroDia = findViewById(R.id.idTxtViewFiltroDia);
        svAgenda = findViewById(R.id.idSearchViewAgenda);
        SeccionNoDatabase = findViewById(R.id.idLinearLayoutDatabase);

        svAgenda.setOnQueryTextListener(this);


        Usuario = dataLogin.ObtenerUsuario();
        // Reads the pending reactions for the user key at Usuario[5], so ObtenerUsuario must
        // return at least six entries.
        listAgenda = dataReacciones.ObtenerReacciones(Usuario[5]);

        // With no rows the empty-state section replaces the list; a later search or filter that
        // finds rows shows the list again.
        if(listAgenda.size() == 0){
            SeccionNoDatabase.setVisibility(View.VISIBLE);
            rvCalendario.setVisibility(View.GONE);
        }

        rvCalendario.setNestedScrollingEnabled(true);
        rvCalendario.setHasFixedSize(false);
        rvCalendario.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives listAgenda itself, and this activity receives the row callbacks for
        // clicks on reactions.
        adapterAgenda = new AdapterAgendaReaccion(getLayoutInflater(), this,listAgenda);
        rvCalendario.setAdapter(adapterAgenda);



        // Built after the adapter and before any row click can call onClickReportarFueraSitio,
        // which needs it.
        presenter = new PresenterAgendaReaccion(this, context);
        CargarAgenda();



    }



    private void configToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }


    @Override
    public void onClickReportarFueraSitio(double latitud, double longitud, int idpunto) {
        presenter.enviarAlarma(String.valueOf(latitud), String.valueOf(longitud), imei, String.valueOf(idpunto));
    }

    @Override
    public void responseEnviarAlarma(String mensaje) {
        SnackbarManager.show(Snackbar.with(context).text(mensaje).duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
    }

    @Override
    public void onClickIraReaccion(ReaccionesModel reaccion) {
        Intent intent = new Intent(context, ActivityCajeroInspeccion.class);
        intent.putExtra("TipoGestion", "3");
        intent.putExtra("idPunto", reaccion.getIdPunto());
        intent.putExtra("idProyecto",reaccion.getIdProyecto());
        intent.putExtra("idCiudad", reaccion.getIdCiudad());
        intent.putExtra("idRegistro", reaccion.getIdRegistro());
        intent.putExtra("idReaccion", reaccion.getIdReaccion());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This screen closes after the launch, so returning to it starts it again and reloads the
        // list.
        finish();


    }

    ReaccionesSorter reaccionOrder;
    /**
     * Because the sort works in place on listAgenda, later searches and filters also run on the
     * sorted order.
     */
    public void onCLickOrdenarDistancia(View view){
        reaccionOrder = new ReaccionesSorter(listAgenda);
        List<ReaccionesModel> lista = reaccionOrder.OrdenarPorDistancia();
        adapterAgenda.setFilter(lista);
    }


    /**
     * Shows a dialog with a searchable spinner of the project names read from the local store.
     */
    public void onClickFiltrarCliente(View view) {

        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.filtroproyecto, null);

        final CustomSearchableSpinner spProyecto = (CustomSearchableSpinner) mView.findViewById(R.id.idSpinnerProyecto);

        List<String> Proyectos = new ArrayList<>();
        spProyecto.setTitle(getResources().getString(R.string.hintcliente));
        spProyecto.setPositiveButton("Cerrar");

        // The hint text sits at position 0 as a placeholder, so position 0 means that no project
        // is chosen.
        Proyectos.add(getResources().getString(R.string.hintcliente));
        Proyectos.addAll(dataProyecto.ObtenerProyectos());

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Proyectos); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProyecto.setAdapter(spinnerArrayAdapter);

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(mView);
        alertDialog.setCancelable(true);

        final AlertDialog dialog2 = alertDialog.create();
        dialog2.show();

        spProyecto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Clears the spinner's static open flag on every selection so that its dialog can
                // be opened again.
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                if (position != 0) {
                    // The chosen name is matched against each reaction's project name and point
                    // id, so picking a name shows every reaction whose project name contains it.
                    List<ReaccionesModel> lista = filtroAgendaIDProyecto(listAgenda, spProyecto.getSelectedItem().toString());
                    adapterAgenda.setFilter(lista);

                    if (lista.isEmpty()) {
                        filtrado = false;
                        SeccionNoDatabase.setVisibility(View.VISIBLE);
                        rvCalendario.setVisibility(View.GONE);
                    } else {
                        SeccionNoDatabase.setVisibility(View.GONE);
                        rvCalendario.setVisibility(View.VISIBLE);
                        filtrado = true;
                    }


                    // The dialog closes only on a real project; choosing the placeholder leaves it
                    // open.
                    dialog2.dismiss();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                CustomSearchableSpinner.isSpinnerDialogOpen = false;
            }
        });

    }

    /**
     * Clears any filter by reloading from the store instead of from listAgenda, so the rows come
     * back in stored order.
     */
    public void onClickRemoverFiltro(View view) {
        Log.v("agenda",dataReacciones.ObtenerReacciones(Usuario[5]).size() + "");
        filtrado = false;
        // The list is shown even if the reload returns no rows.
        SeccionNoDatabase.setVisibility(View.GONE);
        rvCalendario.setVisibility(View.VISIBLE);
        adapterAgenda.setFilter(dataReacciones.ObtenerReacciones(Usuario[5]));
    }


    public void onClickReaccionLibre(View view) {
        // Opens the inspection screen in reaction mode with every id set to "0", meaning no
        // scheduled reaction is tied to it.
        Intent intent = new Intent(context, ActivityCajeroInspeccion.class);
        intent.putExtra("TipoGestion", "3");
        intent.putExtra("idRegistro", "0");
        intent.putExtra("idPunto", "0");
        intent.putExtra("idProyecto","0");
        intent.putExtra("idCiudad", "0");
        intent.putExtra("idReaccion", "0");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause; the two must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * Runs on each connectivity change while the screen is resumed.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored "ServerResponse" flag chooses between showing the device's actual
            // connection type and showing a server error.
            if (Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse", "Conexion", "Boolean")))) {
                NetworkUtil.showTypeConnection(NetworkUtil.getConnectionStatus(context), activity);
            } else {
                NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR, activity);

            }

            // The stored "Conectado" flag decides whether the toolbar shows the offline or the
            // online state.
            isWifiAlertEnabled = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("Conectado", "Conexion", "Boolean")));
            NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled, toolbar, activity);
        }
    };


    /**
     * Matches case-insensitively on project name and point name, and on point id as given. Each
     * match is the listed model itself. An exception, such as a null name, ends the loop and
     * returns the matches found so far.
     */
    private List<ReaccionesModel> filtroAgenda(List<ReaccionesModel> models, String query) {

        final List<ReaccionesModel> filteredModelList = new ArrayList<>();

        try {


            // The query is lowercased once; project and point names are lowercased per row, but
            // point ids are compared as stored.
            query = query.toLowerCase();
            for (ReaccionesModel model : models) {
                // Each row needs a lookup in the store to turn its project id into a name, so the
                // cost grows with the list size.
                final String ProyectoM = dataProyecto.ObtenerNombreProyecto(model.getIdProyecto().toString()).toLowerCase().toString();
                final String Punto = model.getNombrePunto().toString().toLowerCase();
                final String IDPunto = model.getIdPunto();

                // The else-if chain adds each model at most once, even when several fields match.
                if (ProyectoM.contains(query)) {
                    filteredModelList.add(model);
                } else if (Punto.contains(query)) {
                    filteredModelList.add(model);
                } else if (IDPunto.contains(query)) {
                    filteredModelList.add(model);
                }

            }

        } catch (Exception ex) {

        }

        return filteredModelList;
    }


    /**
     * Same as filtroAgenda without the point-name check.
     */
    private List<ReaccionesModel> filtroAgendaIDProyecto(List<ReaccionesModel> models, String query) {

        final List<ReaccionesModel> filteredModelList = new ArrayList<>();

        try {


            // Lowercasing the query here means mixed-case point ids match only in lowercase; for
            // example, query "12" still matches point id "312".
            query = query.toLowerCase();
            for (ReaccionesModel model : models) {
                final String ProyectoM = dataProyecto.ObtenerNombreProyecto(model.getIdProyecto().toString()).toLowerCase();
                final String IDPunto = model.getIdPunto();

                Log.v("FILTER", query + "-" + ProyectoM + "-" + IDPunto);
                if (ProyectoM.contains(query)) {
                    filteredModelList.add(model);
                } else if (IDPunto.contains(query)) {
                    filteredModelList.add(model);
                }

            }

        } catch (Exception ex) {

        }

        return filteredModelList;
    }


    @Override
    public boolean onQueryTextChange(String newText) {

        final List<ReaccionesModel> filteredModelList = filtroAgenda(listAgenda, newText);
        Log.v("FILTRO", newText);
        // Example: typing "a" shows every row whose project name, point name or point id contains
        // "a"; deleting it back to "" takes the else branch.
        if (newText.length() > 0) {
            adapterAgenda.setFilter(filteredModelList);

            if (filteredModelList.isEmpty()) {
                filtrado = false;
                SeccionNoDatabase.setVisibility(View.VISIBLE);
                rvCalendario.setVisibility(View.GONE);
            } else {
                SeccionNoDatabase.setVisibility(View.GONE);
                rvCalendario.setVisibility(View.VISIBLE);
                filtrado = true;
            }
        } else {
            // With an empty base list the adapter is left as it is, yet the list view is still
            // made visible below.
            if (!listAgenda.isEmpty()) {
                filteredModelList.clear();
                adapterAgenda.setFilter(listAgenda);


            }
            SeccionNoDatabase.setVisibility(View.GONE);
            rvCalendario.setVisibility(View.VISIBLE);
            filtrado = true;
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }



    private void CargarAgenda() {

    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
