/*
 * Shows the scheduled inspections in a searchable list and keeps a local database copy in step
 * with the server. onCreate first fills the list from the local BDInspeccionAgenda table. When
 * online, it then wipes the table and asks the presenter for fresh data, and
 * responsegetDataInspeccionesAgendas rewrites the table from the reply and reloads the list from
 * it. The search box, the day button and the date picker filter the list or request it again, and
 * tapping a row validates the point before the stored inspection intent is started. A connectivity
 * receiver, active between onResume and onPause, shows or hides the offline bar on the toolbar.
 */
package com.veltetra.seif.controller.modulos.Agenda.View;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravetix.simpledatepicker.Picker;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;
import com.veltetra.seif.controller.APP.Data.BDCajeros;
import com.veltetra.seif.controller.APP.Data.BDInspeccionAgenda;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.modulos.Agenda.Adapters.AdapterAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Adapters.ViewHolderAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Interfaces.InterfacesAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.PojoResponseAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.ResponseAgenda;
import com.veltetra.seif.controller.modulos.Agenda.Presenter.PresenterAgenda;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgenda extends AppCompatActivity implements SearchView.OnQueryTextListener, DatePickerDialog.OnDateSetListener, InterfacesAgenda.InterfacesAgendaView, ViewHolderAgenda.ListenerHolder {

    BDLogin dataLogin = new BDLogin(this);
    /**
     * This is public and static, so it can be read without an instance of this activity. It is
     * filled from BDLogin at the end of onCreate.
     */
    public static String[] dataUser;

    BDInspeccionAgenda dataInspeccionesAgendadas = new BDInspeccionAgenda(this);
    /**
     * This is static so that the static onClickRechazoInspeccion can reach it. Each onCreate
     * replaces it with a new presenter.
     */
    private static InterfacesAgenda.InterfacesAgendaPresenter interfacesAgendaPresenter;

    ViewHolderAgenda.ListenerHolder listenerViewHolderAgenda = this;

    RecyclerView rvCalendario;
    private AdapterAgenda adapterAgenda;
    AppCompatButton btnFiltroDia;
    SearchView svAgenda;
    LinearLayout SeccionNoDatabase;
    Toolbar toolbar;
    LayoutInflater inflater;

    /**
     * getFecha and imei are static for the same reason as the presenter: onClickRechazoInspeccion
     * reads both. imei holds the ANDROID_ID that onCreate sets.
     */
    static GetFecha getFecha;
    static String imei="";

    View alertLayout;
    /**
     * IniciarAlertCarga builds the loader view and the dialog once. The dialog must exist before
     * any show() or dismiss() call below.
     */
    static BoxLoaderView mLoader;
    static AlertDialog dialog;
    static AlertDialog.Builder alert;

    Context context = this;
    private boolean isWifiAlertEnabled = true;

    Activity activity = this;
    Preferences variables = new Preferences(this);

    private static String fecha = "";

    /**
     * Holds the inspection intent between onClickIraInspeccion and responseValidarPunto. It is set
     * back to null whenever validation does not lead to starting it.
     */
    Intent intentInspeccion = null;
    boolean filtrado =false;

    /**
     * Holds the current full list. Reloads from the table replace it, and search filtering uses it
     * as its source.
     */
    List<PojoResponseAgenda> listAgenda;

    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);

    /**
     * On each connectivity broadcast the receiver reads the stored server flag. True shows the
     * device's actual connection type; false shows the server error state. It then reads the
     * stored connected flag to show or hide the offline bar. Through parseBoolean, any value other
     * than the text true, in any case, counts as false.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean estado = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse", "Conexion", "Boolean")));

            if(estado)
            {
                NetworkUtil.showTypeConnection(NetworkUtil.getConnectionStatus(context), activity);
            }
            else
            {
                NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR, activity);
            }

            //Se pasa la variable de conexion para borrar o mostrar la barra de estado
            isWifiAlertEnabled = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("Conectado", "Conexion", "Boolean")));
            NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled, toolbar, activity);
        }
    };

    View parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);

        toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        // The toolbar is looked up before configToolbar because that method installs it.
        permisosCheck.validarPermisos();
        configToolbar();

        // ANDROID_ID is the device identifier, stored under the name imei, that every presenter
        // request below sends.
        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        getFecha = new GetFecha();

        parentLayout =findViewById(android.R.id.content);

        rvCalendario =(RecyclerView) findViewById(R.id.idRecyclerViewCalendario);
        btnFiltroDia =(AppCompatButton) findViewById(R.id.idTxtViewFiltroDia);
        svAgenda = (SearchView) findViewById(R.id.idSearchViewAgenda);
        SeccionNoDatabase = (LinearLayout)findViewById(R.id.idLinearLayoutDatabase);

        btnFiltroDia.setText(getFecha.getDia());

        svAgenda.setOnQueryTextListener(this);

        // The list starts with whatever the local table already holds, so a start without a
        // connection still shows the last saved agenda.
        listAgenda = dataInspeccionesAgendadas.getAllInspeccionesAgendadas();

        rvCalendario.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvCalendario.setLayoutManager(layoutManager);
        adapterAgenda= new AdapterAgenda(activity.getLayoutInflater(),listenerViewHolderAgenda, listAgenda);
        rvCalendario.setAdapter(adapterAgenda);

        interfacesAgendaPresenter = new PresenterAgenda(this,this);

        // The loading dialog is built here, before the online branch below shows it and uses the
        // presenter created just above.
        IniciarAlertCarga();

        // When online, the table and the list are emptied before the request, so only the server
        // reply fills them again. When offline, the cached rows are kept.
        if(isOnline(context) ){
            dataInspeccionesAgendadas.deteleInspeccionesAgendadas();
            listAgenda.clear();
            dialog.show();
            Log.v("ENTRO","INIT PET");
            interfacesAgendaPresenter.getDataInspeccionesAgendas(imei, getFecha.getFechaActualSinHora());
        }

        dataUser =dataLogin.ObtenerUsuario();
    }

    /**
     * Builds the loading dialog from the alertacarga layout. Because it is not cancelable, the
     * back button does not close it; only dismiss() in the response handlers does.
     */
    private void IniciarAlertCarga(){
        LayoutInflater inflaterCarga = getLayoutInflater();
        View layoutloading= inflaterCarga.inflate(R.layout.alertacarga, null);
        alertLayout = layoutloading;
        TextView titleLoading;
        titleLoading =(TextView)alertLayout.findViewById(R.id.textViewLoad);
        titleLoading.setText("Cargando...");
        mLoader = (BoxLoaderView)alertLayout.findViewById(R.id.blv);
        mLoader.setSpeed(20);
        AlertDialog.Builder alert11 = new AlertDialog.Builder(context);
        alert11.setView(alertLayout);
        alert11.setCancelable(false);
        dialog = alert11.create();
    }

    private void configToolbar() {

        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed on the line above, so this call
        // depends on setSupportActionBar running first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Repeats the online reload from onCreate. When offline, it only shows the connection error
     * text and leaves the cached list as it is.
     */
    public void onClickActualizar(View view) {
        if(isOnline(context) ){
            dataInspeccionesAgendadas.deteleInspeccionesAgendadas();
            listAgenda.clear();
            dialog.show();
            interfacesAgendaPresenter.getDataInspeccionesAgendas(imei, getFecha.getFechaActualSinHora());
        }
        else{
            Snackbar snackbar = Snackbar.with(context)
                    .text(StringConfig.errorConexion)
                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
            SnackbarManager.show(snackbar);
        }

    }

    @Override
    public void responsegetDataInspeccionesAgendas(ResponseAgenda responseget) {
        // The loader is dismissed first. The list and the table are cleared before the error
        // check, so an error or an empty reply leaves both empty and shows the no-data section.
        dialog.dismiss();
        Log.v("ENTRO","RESPONSE");
        listAgenda.clear();
        dataInspeccionesAgendadas.deteleInspeccionesAgendadas();


        if (!responseget.isError())
        {

            if(responseget.getPojoResponseAgenda().size()>0) {
                List<PojoResponseAgenda> nList = new ArrayList<>();
                nList.addAll(responseget.getPojoResponseAgenda());

                for (int i = 0; i < nList.size(); i++) {
                    // Each row is stored with its ninth value fixed to "0", whatever the server
                    // sent for it. This is the slot that the filter's copy fills from
                    // getNumInspecciones.
                    dataInspeccionesAgendadas.addInspeccionesAgendadas(
                            nList.get(i).getIdAgenda(),
                            nList.get(i).getIdPunto(),
                            nList.get(i).getDateInicio(),
                            nList.get(i).getHoraInicio(),
                            nList.get(i).getDateFin(),
                            nList.get(i).getHoraFin(),
                            nList.get(i).getEntidad(),
                            nList.get(i).getCiudad(),
                            "0",
                            nList.get(i).getDireccion()
                    );
                }
                // The list is read back from the table instead of being taken from the reply, so
                // the adapter shows exactly what was stored.
                listAgenda = dataInspeccionesAgendadas.getAllInspeccionesAgendadas();
                adapterAgenda.setFilter(listAgenda);

                Snackbar snackbar = Snackbar.with(context)
                        .text("Agendas Actualizadas")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                SnackbarManager.show(snackbar);
            }
            else
            {
                Snackbar snackbar = Snackbar.with(context)
                        .text("No tienes Inspeciones Agendadas")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                SnackbarManager.show(snackbar);
            }
        }
        else {
            Snackbar snackbar = Snackbar.with(context)
                    .text(responseget.getMensaje())
                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
            SnackbarManager.show(snackbar);
        }

        // Visibility follows the final list size. For example, two stored rows show the list,
        // while zero rows hide it and show the no-data section.
        if (listAgenda.size() ==0){
            SeccionNoDatabase.setVisibility(View.VISIBLE);
            rvCalendario.setVisibility(View.GONE);
        }
        else {
            SeccionNoDatabase.setVisibility(View.GONE);
            rvCalendario.setVisibility(View.VISIBLE);
        }

        // This refreshes the adapter on the error and empty paths too, where setFilter was not
        // called.
        adapterAgenda.notifyDataSetChanged();
    }

    /**
     * setQuery with submit false still fires onQueryTextChange, so the current list is first
     * filtered by the day text. The table is then cleared and a request for that day is sent, and
     * its reply replaces the list.
     */
    public void onClickFiltrarDia(View view) {
        svAgenda.setQuery(getFecha.getDiaActual(), false);
        Snackbar snackbar = Snackbar.with(context)
                .text("Se ha seleccionado la fecha "+getFecha.getDiaActual())
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
        SnackbarManager.show(snackbar);

        dataInspeccionesAgendadas.deteleInspeccionesAgendadas();
        interfacesAgendaPresenter.getDataInspeccionesAgendas(imei, getFecha.getDiaActual());
    }

    public void onClickFiltrarCalendario(View view) {
        Picker picker = new Picker();
        picker.show(getSupportFragmentManager(),null);
    }

    //interface method del picker
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Builds year-month-day text. The picker's zero-based month goes through
        // getFecha.convertirformatoMes, but dayOfMonth is appended as it is, so a single-digit day
        // stays one digit. The text goes into the search box, which filters the current list; then
        // the table is cleared and the server is asked for that date.
        String fecha= ""+(year)+"-"+getFecha.convertirformatoMes(month)+"-"+dayOfMonth;
        svAgenda.setQuery(fecha, false);
        Log.v("fecha","Calendario");
        dataInspeccionesAgendadas.deteleInspeccionesAgendadas();
        interfacesAgendaPresenter.getDataInspeccionesAgendas(imei, fecha);
        Log.v("ACCION","FILTROCALENDARIO");
    }
    //----------interface method del SearchView-------------
    @Override
    public boolean onQueryTextChange(String s) {
        // The filter runs on every change, even for empty text. Non-empty text shows the matches,
        // or the no-data section when nothing matches. Empty text restores the full list and
        // always shows the list view. filtrado records whether the list view ended up visible.
        // Returning false leaves the SearchView's default handling in place.
        String nroInspeccion = s;
        List<PojoResponseAgenda> filtroAgenda = filtroAgenda(listAgenda, nroInspeccion);
        Log.v("FILTRO",nroInspeccion);

        if (s.length()>0)
        {
            adapterAgenda.setFilter(filtroAgenda);

            if ( filtroAgenda.isEmpty()){
                filtrado= false;
                SeccionNoDatabase.setVisibility(View.VISIBLE);
                rvCalendario.setVisibility(View.GONE);
            }
            else {
                SeccionNoDatabase.setVisibility(View.GONE);
                rvCalendario.setVisibility(View.VISIBLE);
                filtrado= true;
            }


        }else{
            // This check keeps an empty full list from being passed to the adapter, yet the list
            // view is still made visible in that case.
            if (!listAgenda.isEmpty()) {
                filtroAgenda.clear();
                adapterAgenda.setFilter(listAgenda);
            }
            SeccionNoDatabase.setVisibility(View.GONE);
            rvCalendario.setVisibility(View.VISIBLE);
            filtrado= true;
        }

        return false;
    }
    @Override
    public boolean onQueryTextSubmit(String s) { return false; }

    /**
     * Lowercases the query and checks it against three values for each item: the point id, the
     * cashier name from BDCajeros and the client name that BDProyectos returns for the entity
     * parsed as an integer. A hit on any one of them adds a new copy of the item, so the result
     * never shares objects with the source list.
     */
    private List<PojoResponseAgenda> filtroAgenda(List<PojoResponseAgenda> listAgendaWS, String filtro){

        BDProyectos dataProyectos;
        BDCajeros dataCajeros;

        String nombreCajero="";
        String nombreQuery = "";
        String nombreEntidad ="";
        String idPunto="";

        List<PojoResponseAgenda> filterList = new ArrayList<>();
        // Any exception, such as a NumberFormatException from a non-numeric entity, ends the loop
        // quietly and returns only the matches gathered so far.
        try{
            nombreQuery= filtro.toLowerCase();

            for(PojoResponseAgenda item:listAgendaWS){
                idPunto = item.getIdPunto().toString();
                dataCajeros = new BDCajeros(context);
                List<String> listNombreCajero = dataCajeros.obtenerNombreCajero(idPunto);
                nombreCajero = "";
                // The cashier name is read from index 1 of the lookup result. It stays empty when
                // the lookup returns no elements.
                if (listNombreCajero.size()>0){
                    nombreCajero = listNombreCajero.get(1).toLowerCase().toString(); //nombre del cajero
                }
                dataProyectos = new BDProyectos(context);
                nombreEntidad = dataProyectos.obtenerNombreCliente(Integer.parseInt(item.getEntidad())).toLowerCase();

                Log.v("FILTRO",nombreQuery+"|"+idPunto+"-"+nombreCajero+"-"+nombreEntidad);
                // An empty query matches every item, because contains("") is true, so in that case
                // the whole list is copied.
                if( idPunto.contains(nombreQuery) || (nombreCajero.contains(nombreQuery) | nombreEntidad.contains(nombreQuery))) {
                    filterList.add(new PojoResponseAgenda(
                            item.getIdAgenda(),
                            item.getIdPunto(),
                            item.getDateInicio(),
                            item.getHoraInicio(),
                            item.getDateFin(),
                            item.getHoraFin(),
                            item.getEntidad(),
                            item.getCiudad(),
                            item.getNumInspecciones(),
                            item.getDireccion()
                    ));
                }
            }
        }
        catch(Exception exc){}

        return filterList;
    }

    /**
     * The parameter is ignored and this activity's ConnectivityManager is queried instead. No
     * active network gives false. Otherwise the result is true only when Wi-Fi or mobile reports
     * connected, so an active Ethernet network alone gives false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            NetworkInfo netInfo = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mInternetInfo = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            boolean wifiConnected = netInfo != null && netInfo.isConnected();
            boolean mobileConnected = mInternetInfo != null && mInternetInfo.isConnected();
            return wifiConnected || mobileConnected;
        } else {
            return false;
        }
    }

    /**
     * Static entry point that sends a rejection through the static presenter, with the static imei
     * and getFecha.getFechaActual(). onCreate must have run first to set those static fields.
     */
    public static void onClickRechazoInspeccion(String idPunto, String idAgenda, String observacion, String motivo) {
        interfacesAgendaPresenter.postDataInspeccionAgendada(idPunto,idAgenda,observacion,motivo,imei,getFecha.getFechaActual());
    }

    @Override
    public void responseInspeccionAgendada(boolean error, String mensaje, String idPunto, String idAgenda) {

        // On success, the stored row is updated and the list rebuilt only in the snackbar's
        // onDismiss. Until the message goes away, the screen keeps showing the old row.
        if (!error)
        {
            Snackbar snackbar = Snackbar.with(context)
                    .text(mensaje)
                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                    .eventListener(new EventListener() {
                        @Override
                        public void onShow(Snackbar snackbar) {

                        }

                        @Override
                        public void onShown(Snackbar snackbar) {

                        }

                        @Override
                        public void onDismiss(Snackbar snackbar) {
                            listAgenda.clear();
                            // The list is replaced by a fresh read from the table, and a new
                            // adapter is attached instead of filtering the old one.
                            dataInspeccionesAgendadas.updateInspeccionAgendada(idPunto,idAgenda);
                            listAgenda = dataInspeccionesAgendadas.getAllInspeccionesAgendadas();
                            adapterAgenda = new AdapterAgenda(activity.getLayoutInflater(),listenerViewHolderAgenda, listAgenda );
                            rvCalendario.setAdapter(adapterAgenda);
                            adapterAgenda.notifyDataSetChanged();
                            if (listAgenda.size() ==0){
                                SeccionNoDatabase.setVisibility(View.VISIBLE);
                                rvCalendario.setVisibility(View.GONE);
                            }
                            else {
                                SeccionNoDatabase.setVisibility(View.GONE);
                                rvCalendario.setVisibility(View.VISIBLE);
                            }


                        }

                        @Override
                        public void onDismissed(Snackbar snackbar) {

                        }

                        @Override
                        public void onDismissByReplace(Snackbar snackbar) {

                        }

                        @Override
                        public void onShowByReplace(Snackbar snackbar) {

                        }
                    });
            SnackbarManager.show(snackbar,this);
        } else {
            // On error, the window is made touchable again and the message is shown in a Material
            // snackbar on the content view.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            com.google.android.material.snackbar.Snackbar.make(parentLayout,mensaje, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver is registered here and removed in onPause, so it only runs while the
        // activity is in the foreground. The two calls must stay paired, because unregistering a
        // receiver that is not registered throws.
        registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClickIraInspeccion(String IdPunto, Intent intent) {
        // The intent waits in intentInspeccion until responseValidarPunto decides what to do, and
        // the loader stays up while the presenter validates the point.
        intentInspeccion = intent;
        dialog.show();
        interfacesAgendaPresenter.validarPuntoParaInspeccionar(imei,IdPunto);
    }

    @Override
    public void responseValidarPunto(boolean error, boolean estado, String mensaje) {
        Log.v("RESPONSEVALDIAR",mensaje);

        // Only a successful reply with estado true starts the stored intent and finishes this
        // activity. A false estado shows the connection error text, and an error shows the server
        // message. In both of those cases the intent is cleared and the loader is closed.
        if (!error)
        {
            if (estado){
                context.startActivity(intentInspeccion);
                finish();
            }
            else
            {
                Snackbar snackbar = Snackbar.with(context)
                        .text(StringConfig.errorConexion)
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                SnackbarManager.show(snackbar);
                intentInspeccion =null;
                dialog.dismiss();
            }
        } else {
            Snackbar snackbar = Snackbar.with(context)
                    .text(mensaje)
                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
            SnackbarManager.show(snackbar);
            intentInspeccion =null;
            dialog.dismiss();
        }

    }
}
