/*
 * Downloads reference tables from the server through the DescargaDatos presenter and replaces the
 * matching local tables, either all of them in sequence or one chosen entry. The static
 * listTablas, loaded from BDSafetytrack in onCreate, backs the RecyclerView and drives the
 * sequence: onClickDescargarTodo requests the head entry, RefrescarVista stores the returned rows,
 * and configurarEstados records the result, moves the head to the tail and requests the next
 * pending entry. A modal loader dialog stays open until validarDescarga sees every entry finished,
 * or, for a single entry started by ActualizarUnitario, until configurarEstadosIndividual closes
 * it. Refreshing the general parameters also saves tracking settings and restarts GPSService. A
 * connectivity receiver, active between onResume and onPause, updates the connection banner.
 */
package com.veltetra.seif.controller.Configuracion.BasesDatos;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.API.Model.AlrededoresModel;
import com.veltetra.seif.controller.API.Model.CajerosModel;
import com.veltetra.seif.controller.API.Model.CiudadModel;
import com.veltetra.seif.controller.API.Model.GrImpactoXRiesgosModel;
import com.veltetra.seif.controller.API.Model.GruposImpactoModel;
import com.veltetra.seif.controller.API.Model.HorariosModel;
import com.veltetra.seif.controller.API.Model.NovedadesModel;
import com.veltetra.seif.controller.API.Model.ParametrosModel;
import com.veltetra.seif.controller.API.Model.PartesVehiculoModel;
import com.veltetra.seif.controller.API.Model.ProyectoModel;
import com.veltetra.seif.controller.API.Model.RiesgosModel;
import com.veltetra.seif.controller.API.Model.SedeModel;
import com.veltetra.seif.controller.API.Model.UbicacionEntornoModel;
import com.veltetra.seif.controller.API.Model.ZonasModel;
import com.veltetra.seif.controller.APP.Data.BDAlrededores;
import com.veltetra.seif.controller.APP.Data.BDCajeros;
import com.veltetra.seif.controller.APP.Data.BDCiudades;
import com.veltetra.seif.controller.APP.Data.BDGrRiesgos;
import com.veltetra.seif.controller.APP.Data.BDGruposImpacto;
import com.veltetra.seif.controller.APP.Data.BDHorario;
import com.veltetra.seif.controller.APP.Data.BDNovedades;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDPartesVehiculo;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.Data.BDRiesgos;
import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.APP.Data.BDSede;
import com.veltetra.seif.controller.APP.Data.BDTiposUbicacionEntorno;
import com.veltetra.seif.controller.APP.Data.BDZonas;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.DescargaData.Interface.DescargaDatos;
import com.veltetra.seif.controller.DescargaData.Model.DescargaDatosModel;
import com.veltetra.seif.controller.DescargaData.Presenter.DescargaDatosPresenter;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.servicios.GPSManager;
import com.veltetra.seif.controller.servicios.GPSService;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as the View side of DescargaDatos. Several members are static so that the public static
 * ActualizarUnitario, which receives no instance, can reach the same list, presenter and dialog.
 */
public class ActivityBasesDatos extends AppCompatActivity implements DescargaDatos.View {

    RecyclerView rvBasesDatos;
    /**
     * Static and shared across the process, and replaced in each onCreate by ObtenerTablasAll.
     * During a full download finished entries are moved to the tail, so an index points at an
     * entry only within the current order.
     */
    private static List<DescargaDatosModel> listTablas = new ArrayList<>();
    private rvAdapterBasesDatos AdapterBasesDatos;
    Context context = this;
    Toolbar toolbar;
    View parentLayout;
    /**
     * Created in a field initializer with the activity as context, and used in onCreate to load
     * the table list.
     */
    BDSafetytrack dataPrincipal = new BDSafetytrack(this);
    /**
     * Set in onCreate. ActualizarUnitario and the download chain in configurarEstados call it, so
     * both need onCreate to have run first.
     */
    static DescargaDatos.Presenter DescargaPresenter;
    /**
     * Loader, builder and dialog are static and replaced each time a download starts, so
     * validarDescarga and configurarEstadosIndividual only dismiss the most recently shown dialog.
     */
    static BoxLoaderView mLoader;
    static AlertDialog.Builder alert;
    static AlertDialog dialog;
    /**
     * Filled with Settings.Secure.ANDROID_ID in onCreate and sent with every DescargarTabla
     * request. It stays empty until onCreate runs.
     */
    static String imei = "";
    /**
     * Refreshed from the Conectado preference on every connectivity broadcast and passed to
     * showMessageOfflineOnline.
     */
    private boolean isWifiAlertEnabled = true;
    Activity activity = this;
    Preferences variables = new Preferences(this);
    /**
     * Permission helper taken from its Companion instance. Its validarPermisos check runs in
     * onCreate before the list is loaded.
     */
    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);

    /**
     * Receives CONNECTIVITY_ACTION broadcasts only while registered, which is from onResume to
     * onPause, so the toolbar banner is updated only while this screen is in front.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // String.valueOf turns a null preference into "null", which parseBoolean reads as
            // false, so a missing value counts as server offline. While the server flag is false,
            // TYPE_SERVER_ERROR is passed instead of the measured connection status.
            boolean flagServerOnline = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse", "Conexion", "Boolean")));

            if (flagServerOnline) {
                int conn = NetworkUtil.getConnectionStatus(context);
                NetworkUtil.showTypeConnection(conn, activity);
            } else {
                NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR, activity);
            }

            // Read after the connection type is shown. A missing Conectado value also parses as
            // false, so the banner treats it as disconnected.
            isWifiAlertEnabled = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("Conectado", "Conexion", "Boolean")));

            NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled, toolbar, activity);
        }
    };

    /**
     * Used only by startservice to schedule periodic tracking through a job or an alarm.
     */
    GPSManager gpsManager = new GPSManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basesdatos);
        toolbar = findViewById(R.id.toolbar);
        // The permission check runs first. The toolbar is then installed before configToolbar
        // calls getSupportActionBar.
        permisosCheck.validarPermisos();
        configToolbar();
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        rvBasesDatos = (RecyclerView) findViewById(R.id.idRecyclerViewBasesDatos);
        rvBasesDatos.setHasFixedSize(true);
        rvBasesDatos.setLayoutManager(new LinearLayoutManager(context));
        // Replaces the static list, so a list left rotated by an earlier full download is reloaded
        // in the order ObtenerTablasAll returns.
        listTablas = dataPrincipal.ObtenerTablasAll();
        AdapterBasesDatos = new rvAdapterBasesDatos(listTablas);
        AdapterBasesDatos.notifyDataSetChanged();
        rvBasesDatos.setAdapter(AdapterBasesDatos);
        parentLayout = findViewById(android.R.id.content);
        // The presenter is given this activity as its view. Download results come back through
        // RefrescarVista.
        DescargaPresenter = new DescargaDatosPresenter(this, context);
    }

    private void configToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so the
        // order of these two calls matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //Evalua la conectividad de red
    public static boolean isOnline(Context con) {
        // Returns true only when there is an active network and the Wi-Fi or the mobile network
        // reports connected. An active network of any other type, such as Ethernet, gives false.
        // The method is static so ActualizarUnitario can call it with any Context.
        boolean flag = false;
        ConnectivityManager conMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            flag = false;
        } else {
            flag = true;
            NetworkInfo ni = ((ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo ni2 = ((ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Devices without Wi-Fi or mobile radio return null for that network type
            boolean isWifiConn = ni != null && ni.isConnected();
            boolean isMobileConn = ni2 != null && ni2.isConnected();
            if (isWifiConn != true && isMobileConn != true) {
                flag = false;
            }
        }
        return flag;
    }

    //Evento que se ejecuta cuando se presiona el boton de descargar "Descargar todo" para iniciar la descarga secuencial
    public void onClickDescargarTodo(View v) {
        // Starts the sequential download. Every entry is marked pending (estado false) and the
        // head is marked in progress (evento 1). The position "null" tells RefrescarVista and
        // configurarEstados to work on the head and continue the chain. listTablas must hold at
        // least one entry, since get(0) is used. When offline, only a snackbar appears and the
        // list is left unchanged.
        if (isOnline(context)) {
            for (int i = 0; i < listTablas.size(); i++) {
                listTablas.get(i).setEstado(false);
            }

            listTablas.get(0).setEvento(1);

            Log.v("TABLA", imei);

            // The dialog is not cancelable, so the user cannot dismiss it while the chain runs. It
            // closes when validarDescarga finds every entry finished.
            View alrtbxLayout = getLayoutInflater().inflate(R.layout.alertacarga, null);
            mLoader = alrtbxLayout.findViewById(R.id.blv);
            mLoader.setSpeed(20);
            alert = new AlertDialog.Builder(context);
            alert.setView(alrtbxLayout);
            alert.setCancelable(false);
            dialog = alert.create();
            dialog.show();

            // Only the first request is sent here. Each later request is sent from
            // configurarEstados after the previous result has been stored.
            DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(), imei, "null");

        } else {
            SnackbarManager.show(Snackbar.with(context).text(StringConfig.errorConexion).duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }
    }

    //Este metodos se ejecuta una vez a realizado la descarga y es el encarga de actualizar por cada descarga elñ score de la descarga
    @Override
    public void RefrescarVista(String tabla, boolean estado, Object data, String posicion) {
        // Dispatches on the table name that comes back. posicion is the string "null" during a
        // full download and a list index as text for a single refresh.
        Log.v("DESCARGA", "LLAMA VIEW");
        GetFecha getFecha = new GetFecha();
        List<GrImpactoXRiesgosModel> ListGrIxR;
        // Example: "null" gives 0, the head of the rotating list, and "4" gives 4. Any other
        // non-numeric text throws NumberFormatException.
        int fila = posicion.equals("null") ? 0 : Integer.parseInt(posicion);
        // Each case clears its local table only when estado is true, so a failed download keeps
        // the old rows. Data must be a Collection of the model for that table, or the cast or
        // element access throws ClassCastException. An unknown table name reaches default and
        // configurarEstados is not called, so no next table is requested and the dialog stays
        // open.
        switch (tabla) {
            // The case labels must match the table names held in listTablas and sent to
            // DescargarTabla. This one stores GrImpactoXRiesgosModel rows through BDGrRiesgos.
            case "gruposriesgos":
                BDGrRiesgos bdGrRiesgos = new BDGrRiesgos(context);
                if (estado) bdGrRiesgos.EliminarDatos();
                // The estado set here is later overwritten with true by configurarEstados or
                // configurarEstadosIndividual. The real outcome survives as evento 2 (stored) or 3
                // (failed), and as the "1" or "0" written to BDSafetytrack.
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    ListGrIxR = new ArrayList<>();
                    ListGrIxR.addAll((Collection<? extends GrImpactoXRiesgosModel>) data);
                    // Rows are inserted one at a time in the order received, into the table
                    // emptied just above.
                    for (int i = 0; i < ListGrIxR.size(); i++) {
                        bdGrRiesgos.AnadirRegistro(
                                ListGrIxR.get(i).getId(),
                                ListGrIxR.get(i).getIdRiesgo(),
                                ListGrIxR.get(i).getIdPunto(),
                                ListGrIxR.get(i).getIdGrupoImpacto()
                        );
                        Log.v("ADD DATOS", String.valueOf(ListGrIxR.get(i).getId()));
                    }
                    // Evento 2 marks success and the else branch uses 3. validarDescarga treats
                    // both values as finished.
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "partes_vehiculo":
                BDPartesVehiculo bdPartesVehiculo = new BDPartesVehiculo(context);
                if (estado) bdPartesVehiculo.deleteTables();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<PartesVehiculoModel> ListPartesV = new ArrayList<>();
                    ListPartesV.addAll((Collection<? extends PartesVehiculoModel>) data);
                    for (int i = 0; i < ListPartesV.size(); i++) {
                        bdPartesVehiculo.AnadirRegistro(
                                ListPartesV.get(i).getId_partes(),
                                ListPartesV.get(i).getParte()
                        );
                        Log.v("ADD DATOS", String.valueOf(ListPartesV.get(i).getId_partes()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "grupo_impacto":
                BDGruposImpacto bdGruposImpacto = new BDGruposImpacto(context);
                if (estado) bdGruposImpacto.EliminarDatos();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<GruposImpactoModel> ListGruposIm = new ArrayList<>();
                    ListGruposIm.addAll((Collection<? extends GruposImpactoModel>) data);
                    for (int i = 0; i < ListGruposIm.size(); i++) {
                        bdGruposImpacto.AnadirRegistro(ListGruposIm.get(i).getId_GruposImpacto(), ListGruposIm.get(i).getGruposImpacto());
                        Log.v("ADD DATOS", String.valueOf(ListGruposIm.get(i).getGruposImpacto()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "ciudad":
                BDCiudades bdCiudades = new BDCiudades(context);
                if (estado) bdCiudades.BorrarNombreCiudades();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<CiudadModel> ListCiudadesM = new ArrayList<>();
                    ListCiudadesM.addAll((Collection<? extends CiudadModel>) data);
                    for (int i = 0; i < ListCiudadesM.size(); i++) {
                        bdCiudades.AnadirRegistro(ListCiudadesM.get(i).getIdCiudad(), ListCiudadesM.get(i).getNombreCiudad());
                        System.out.println("ADD DATOS:" + ListCiudadesM.get(i).getIdCiudad());
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "proyecto":
                BDProyectos bdProyectos = new BDProyectos(context);
                if (estado) bdProyectos.BorrarTablaLogin();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<ProyectoModel> ListProyectoM = new ArrayList<>();
                    ListProyectoM.addAll((Collection<? extends ProyectoModel>) data);
                    for (int i = 0; i < ListProyectoM.size(); i++) {
                        bdProyectos.AnadirRegistro(
                                ListProyectoM.get(i).getIdProyecto(),
                                ListProyectoM.get(i).getNombre(),
                                ListProyectoM.get(i).getTelefono(),
                                ListProyectoM.get(i).getDireccion(),
                                ListProyectoM.get(i).getIdCiudad()
                        );
                        Log.v("ADD DATOS", ListProyectoM.get(i).getIdProyecto());
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "tiposubicacionentorno":
                BDTiposUbicacionEntorno bdtiposUbicacionEntorno = new BDTiposUbicacionEntorno(context);
                if (estado) bdtiposUbicacionEntorno.deleteTableTipoUbicacionEntorno();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<UbicacionEntornoModel> ListUbicacionEntornoModel = new ArrayList<>();
                    ListUbicacionEntornoModel.addAll((Collection<? extends UbicacionEntornoModel>) data);
                    for (int i = 0; i < ListUbicacionEntornoModel.size(); i++) {
                        bdtiposUbicacionEntorno.AnadirRegistro(ListUbicacionEntornoModel.get(i).getIdIndicio(), ListUbicacionEntornoModel.get(i).getNombreIndicio());
                        System.out.println("ADD DATOS:" + ListUbicacionEntornoModel.get(i).getNombreIndicio());
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "novedades":
                BDNovedades bdNovedades = new BDNovedades(context);
                if (estado) bdNovedades.deleteTableNovedades();
                listTablas.get(fila).setEstado(estado);

                if (estado) {
                    List<NovedadesModel> ListNovedadesIm = new ArrayList<>();
                    ListNovedadesIm.addAll((Collection<? extends NovedadesModel>) data);
                    for (int i = 0; i < ListNovedadesIm.size(); i++) {
                        bdNovedades.addNovedades(ListNovedadesIm.get(i).getIdGrupoImpacto(), ListNovedadesIm.get(i).getNombre());
                        Log.v("ADD DATOS", String.valueOf(ListNovedadesIm.get(i).getIdGrupoImpacto()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "alrededores":
                BDAlrededores bdAlrededores = new BDAlrededores(context);
                if (estado) bdAlrededores.deleteTableIndicios();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<AlrededoresModel> ListAlrededoresM = new ArrayList<>();
                    ListAlrededoresM.addAll((Collection<? extends AlrededoresModel>) data);
                    for (int i = 0; i < ListAlrededoresM.size(); i++) {
                        bdAlrededores.AnadirRegistro(ListAlrededoresM.get(i).getId_Alrededores(), ListAlrededoresM.get(i).getAlrededores());
                        Log.v("ADD DATOS", String.valueOf(ListAlrededoresM.get(i).getAlrededores()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "sede":
                BDSede bdSede = new BDSede(context);
                if (estado) bdSede.BorrarTablaSede();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<SedeModel> listSedeM = new ArrayList<>();
                    listSedeM.addAll((Collection<? extends SedeModel>) data);
                    for (int i = 0; i < listSedeM.size(); i++) {
                        bdSede.AnadirRegistro(
                                listSedeM.get(i).getIdsede(),
                                listSedeM.get(i).getNombre(),
                                listSedeM.get(i).getTelefono(),
                                listSedeM.get(i).getDireccion(),
                                listSedeM.get(i).getIdCiudad(),
                                listSedeM.get(i).getIdCliente(),
                                listSedeM.get(i).getLatitud(),
                                listSedeM.get(i).getLongitud()
                        );
                        System.out.println("ADD DATOS:" + listSedeM.get(i).getIdsede());
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            // The table named "seif" is stored through BDCajeros, using CajerosModel rows.
            case "seif":
                BDCajeros bdCajeros = new BDCajeros(context);
                if (estado) bdCajeros.deleteTableInfoCodAtm();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<CajerosModel> listCajerosM = new ArrayList<>();
                    listCajerosM.addAll((Collection<? extends CajerosModel>) data);
                    for (int i = 0; i < listCajerosM.size(); i++) {
                        Log.v("Info Zona", String.valueOf(listCajerosM));
                        bdCajeros.AnadirRegistro(
                                listCajerosM.get(i).getIdPuntos(),
                                listCajerosM.get(i).getDescripcion_Puntos(),
                                listCajerosM.get(i).getSede_idSede(),
                                listCajerosM.get(i).getZona_idZona(),
                                listCajerosM.get(i).getFoto_punto(),
                                listCajerosM.get(i).getNfc()
                        );
                        Log.v("ADD DATOS", String.valueOf(listCajerosM.get(i).getIdPuntos()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "zona":
                BDZonas bdZonas = new BDZonas(context);
                if (estado) bdZonas.borrarTablaZona();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<ZonasModel> listZonasModel = new ArrayList<>();
                    listZonasModel.addAll((Collection<? extends ZonasModel>) data);
                    for (int i = 0; i < listZonasModel.size(); i++) {
                        Log.v("Info Zona", String.valueOf(listZonasModel));
                        bdZonas.anadirRegistrosZona(listZonasModel.get(i).getIdZona(), listZonasModel.get(i).getDescripcion_zona(), listZonasModel.get(i).getSede_idSede());
                        Log.v("ADD DATOS", String.valueOf(listZonasModel.get(i).getIdZona()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "parametrosgenerales":
                BDParametrosGenerales bdParametrosGenerales = new BDParametrosGenerales(context);
                if (estado) bdParametrosGenerales.BorrarParametros();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<ParametrosModel> listParametrosM = new ArrayList<>();
                    listParametrosM.addAll((Collection<? extends ParametrosModel>) data);
                    for (int i = 0; i < listParametrosM.size(); i++) {
                        bdParametrosGenerales.AnadirRegistro(
                                listParametrosM.get(i).getSParametro(),
                                listParametrosM.get(i).getSObservacion()
                        );
                        System.out.println("ADD DATOS:" + listParametrosM.get(i).getSParametro());
                    }
                    // The two tracking values are read back from the parameter table just filled,
                    // then saved to Preferences under TrackingService, before the GPS service is
                    // stopped and started again.
                    variables.guardarValor("TimeTracking", bdParametrosGenerales.ObtenerValor("TimeTracking"), "TrackingService", "String");
                    variables.guardarValor("DistanceTracking", bdParametrosGenerales.ObtenerValor("DistanceTracking"), "TrackingService", "String");


                    // The service is stopped first and startservice is called next, so tracking
                    // restarts after the new parameters are saved. startservice also reschedules
                    // the job or the alarm.
                    Intent servicetrack = new Intent(context, GPSService.class);
                    context.stopService(servicetrack);

                    startservice();
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "horario":
                BDHorario bdHorario = new BDHorario(context);
                if (estado) bdHorario.deleteTableIndicios();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<HorariosModel> listHorariosModel = new ArrayList<>();
                    listHorariosModel.addAll((Collection<? extends HorariosModel>) data);
                    for (int i = 0; i < listHorariosModel.size(); i++) {
                        bdHorario.AnadirRegistro(listHorariosModel.get(i).getIdHorarios(), listHorariosModel.get(i).getHorario());
                        Log.v("ADD DATOS", String.valueOf(listHorariosModel.get(i).getHorario()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;
            case "riesgos":
                BDRiesgos bdRiesgos = new BDRiesgos(context);
                if (estado) bdRiesgos.EliminarDatos();
                listTablas.get(fila).setEstado(estado);
                if (estado) {
                    List<RiesgosModel> ListRiesgos = new ArrayList<>();
                    ListRiesgos.addAll((Collection<? extends RiesgosModel>) data);
                    for (int i = 0; i < ListRiesgos.size(); i++) {
                        bdRiesgos.AnadirRegistro(ListRiesgos.get(i).getId_Riesgos(), ListRiesgos.get(i).getRiesgos());
                        Log.v("ADD DATOS", String.valueOf(ListRiesgos.get(i).getRiesgos()));
                    }
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 2, posicion);
                } else {
                    configurarEstados(tabla, getFecha.getFechaActual(), estado, 3, posicion);
                }
                break;

            default:
                break;
        }
    }


    //Valida el progreso del global de la descarga y si se tiene un porcentaje del 100% el progress dialog se cierra
    private void validarDescarga() {
        // Finished means evento 2 or 3 for every entry. Any other value, including 1 or an evento
        // left over from the stored list, keeps the dialog open. Example: [2,3,2] closes the
        // dialog, while [2,1,3] keeps it open.
        boolean finalizado = true;
        for (int i = 0; i < listTablas.size(); i++) {
            if (listTablas.get(i).getEvento() == 2 || listTablas.get(i).getEvento() == 3) {
            } else {
                finalizado = false;
            }
        }

        if (finalizado) dialog.dismiss();
    }

    //Metodo encargado de la actualizacion unitaria cuando un item de la descarga este en rojo
    public static void ActualizarUnitario(int position, Activity actividad, Context context1) {

        // Refreshes one entry, chosen by its current index in listTablas. Because the method is
        // static, it needs onCreate to have set DescargaPresenter and imei and filled the list,
        // and position must lie within the list. The index is passed as text, so the result goes
        // to configurarEstadosIndividual, which closes the dialog after this one table and leaves
        // the order unchanged.
        if (isOnline(context1)) {
            listTablas.get(position).setEstado(false);
            listTablas.get(position).setEvento(1);

            // The loader dialog is inflated from the caller's Activity, because a static method
            // has no activity of its own.
            View alrtbxLayout = actividad.getLayoutInflater().inflate(R.layout.alertacarga, null);
            mLoader = alrtbxLayout.findViewById(R.id.blv);
            mLoader.setSpeed(20);
            alert = new AlertDialog.Builder(actividad);
            alert.setView(alrtbxLayout);
            alert.setCancelable(false);
            dialog = alert.create();
            dialog.show();

            DescargaPresenter.DescargarTabla(listTablas.get(position).getTabla().toString(), imei, String.valueOf(position));
        } else {
            SnackbarManager.show(Snackbar.with(context1).text(StringConfig.errorConexion).duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }
    }

    /**
     * Does the bookkeeping after each table is stored or fails. With an index it hands over to
     * configurarEstadosIndividual. With "null" it moves the full-download chain forward.
     */
    private void configurarEstados(String tabla, String getFechaActual, boolean estado, int evento, String posicion) {
        if (!posicion.equals("null")) {
            configurarEstadosIndividual(tabla, getFechaActual, estado, evento, Integer.parseInt(posicion));
        } else {
            BDSafetytrack bdSafetytrack = new BDSafetytrack(context);
            // The head is the entry just processed. It is marked done and moved to the tail, so
            // the next pending entry becomes the head. Example with A, B, C all pending: after A
            // the order is B, C, A and B is requested. After C the order is A, B, C, and since A
            // is already done, validarDescarga runs.
            listTablas.get(0).setEstado(true);
            listTablas.get(0).setEvento(evento);
            DescargaDatosModel aux = listTablas.get(0);
            listTablas.remove(0);
            listTablas.add(aux);
            AdapterBasesDatos.notifyDataSetChanged();
            // The date and "1" or "0" are written to BDSafetytrack for this table even when the
            // download failed, so the stored record reflects the latest attempt.
            bdSafetytrack.ActualizarRegistro(tabla, getFechaActual, estado ? "1" : "0");

            // Every entry was set pending at the start and is set done once processed. The chain
            // therefore stops only after each entry has been rotated through once, failed ones
            // included.
            if (!listTablas.get(0).isEstado()) {
                listTablas.get(0).setEvento(1);
                AdapterBasesDatos.notifyDataSetChanged();
                DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(), imei, "null");
            } else {
                validarDescarga();
            }
        }
    }

    /**
     * Marks one entry done with the given evento and records the date and result the same way as
     * the sequential path. It then closes the dialog at once, without validarDescarga and without
     * changing the order.
     */
    private void configurarEstadosIndividual(String tabla, String getFechaActual, boolean estado, int evento, int posicion) {
        BDSafetytrack bdSafetytrack = new BDSafetytrack(context);
        listTablas.get(posicion).setEstado(true);
        listTablas.get(posicion).setEvento(evento);
        AdapterBasesDatos.notifyDataSetChanged();
        bdSafetytrack.ActualizarRegistro(tabla, getFechaActual, estado ? "1" : "0");
        dialog.dismiss();
    }

    /**
     * Registering here and unregistering in onPause keeps the pair balanced. Unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Schedules periodic tracking with JobScheduler from Lollipop onward and with AlarmManager on
     * older versions. It then starts GPSService only if the service is not already listed as
     * running.
     */
    private void startservice() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gpsManager.setJobScheduler(context);
        } else {
            gpsManager.setAlarmManager(context);
        }

        if (!isMyServiceRunning(GPSService.class)) {
            Log.v("GPSService", "servicio validado iniciado");
            Intent serviceIntent = new Intent(context, GPSService.class);

            // From Android O a background start must use startForegroundService, and the started
            // service must then call startForeground within a short time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

        } else {
            Log.v("GPSService", "servicio validado corriendo");
        }
    }

    /**
     * Scans the running services and compares fully qualified class names. Integer.MAX_VALUE asks
     * for the whole list rather than a capped number of entries.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        int maxServices = Integer.MAX_VALUE;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(maxServices)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back opens the main menu with logout set to "false" and finishes this activity, so it is
     * removed from the back stack instead of being returned to later.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMainMenu.class);
        intent.putExtra("logout","false");
        startActivity(intent);
        finish();
    }
}
