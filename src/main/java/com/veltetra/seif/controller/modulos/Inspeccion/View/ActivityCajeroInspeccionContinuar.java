/*
 * Drives the closing step of an inspection, in which the user records incidents of two kinds
 * ("Novedad" and "Vandalismo") through one reusable dialog, takes closing boucher photos, writes
 * observations and sends it all through PresenterInspeccion. Values from the previous screen
 * arrive as intent extras in onCreate. Camera results are matched back in onActivityResult by
 * flags that are set before each capture, not by request code. enviarDataInspeccion builds the
 * JSON payload, and responsePostDataInspeccion waits until its message is dismissed before
 * queueing photo Uris for postDataFotos, whose callback navigates to the agenda or the main menu.
 * The shared uris list and the dialog's photo list carry state between these steps.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.View;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;
import com.veltetra.seif.controller.APP.Data.BDGrRiesgos;
import com.veltetra.seif.controller.APP.Data.BDGruposImpacto;
import com.veltetra.seif.controller.APP.Data.BDNovedades;
import com.veltetra.seif.controller.APP.Data.BDReaccionesPendientes;
import com.veltetra.seif.controller.APP.Data.BDRiesgos;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.APP.Util.CustomSearchableSpinner;
import com.veltetra.seif.controller.APP.Util.Foto.AdapterGalery;
import com.veltetra.seif.controller.APP.Util.Foto.PojoGalery;
import com.veltetra.seif.controller.APP.Util.Foto.RemoveClickListenerItem;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.components.gps;
import com.veltetra.seif.controller.modulos.Agenda.View.ActivityAgenda;
import com.veltetra.seif.controller.modulos.Inspeccion.Adapters.AdapterNovedades;
import com.veltetra.seif.controller.modulos.Inspeccion.Adapters.ViewHolderNovedades;
import com.veltetra.seif.controller.modulos.Inspeccion.Interfaces.InterfacesCajeroInspeccion;
import com.veltetra.seif.controller.modulos.Inspeccion.Model.NovedadesPuntoModel;
import com.veltetra.seif.controller.modulos.Inspeccion.Presenter.PresenterInspeccion;
import com.veltetra.seif.controller.utilidades.GetFecha;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for PresenterInspeccion, as the listener for gallery photo removal and as the
 * listener for incident-row removal, so adapters and the presenter call back into this activity.
 */
public class ActivityCajeroInspeccionContinuar extends AppCompatActivity implements InterfacesCajeroInspeccion.InterfacesInspecionViewContinuar, RemoveClickListenerItem.RemoveClickItem, InterfacesCajeroInspeccion.RemoveClickItemNovedad, ViewHolderNovedades.NovedadesListener {

    Toolbar toolbar;
    private TextView textViewFecha, textViewHora;
    private RecyclerView rvNovedades, rvVandalismo;
    private AdapterNovedades adapterVandalismo;
    private ConstraintLayout btnCam;
    private ConstraintLayout constraintLayout;
    private RecyclerView recyclerViewBoucherFin;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;

    private TextInputLayout editTextObservaciones;
    private Button btnEnviar, btnCancelar;
    private String textNovedad = "", textObservaciones = "", textFechaActual = "", textHoraActual = "";
    private String textFecha = "";
    /**
     * Id strings copied from the intent extras in onCreate and passed unchanged to
     * postDataInspeccion. FotosBaucher holds an α-separated list of file names and UriFotos an
     * α-separated list of file paths.
     */
    private String idPunto = "", idAgenda = "", idSede = "", idUbicacionEntorno = "", idHorario = "", idAlrededores = "", FotosBaucher = "", FotosIndicios = "", UriFotos = "", tipoGestion = "", idIndicio = "";

    /**
     * Created in onCreate with this activity as both context and view. It posts the inspection and
     * the photos and answers through responsePostDataInspeccion and responsePostDataFotosView.
     */
    InterfacesCajeroInspeccion.InterfacesInspecionPresenter interfacesInspecionPresenter;
    Context context;
    GetFecha getFecha;
    gps gpsAdmin;
    /**
     * Holds Settings.Secure.ANDROID_ID, read in onCreate and sent as the device id with the
     * inspection.
     */
    String imei;

    //CAMARA
    List<Uri> uris = new ArrayList<>();

    //Alert
    AlertDialog dialog;
    /**
     * Each inflarAlertDialog call inflates a fresh dialog layout, so these fields and the spinner,
     * photo button and add button fields below always point at the views of the latest dialog.
     */
    LayoutInflater inflater;
    View alertLayout;

    //Contenido alert
    private boolean isNovedad = false;
    AlertDialog.Builder alert;
    CustomSearchableSpinner spGrupoImpacto, spRiesgos;
    ConstraintLayout btnFoto;

    /**
     * 0 while the closing boucher gallery is in use, 1 after the dialog's photo button.
     */
    int idBotonCamara = 0;

    //Arrays
    List<String> listNovedades = new ArrayList<>();
    /**
     * Closing boucher photos. At least one must be present to send. Names here are stored without
     * the ".jpg" suffix, which enviarDataInspeccion adds back.
     */
    private ArrayList<PojoGalery> pojoGaleriesBoucher = new ArrayList<>();
    //Adapters
    private AdapterGalery adapterGaleryBoucher;

    /**
     * Folder on external storage that holds every photo path built in this class. onCreate creates
     * it if it is absent.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    BDNovedades dataNovedades = new BDNovedades(this);
    /**
     * Mirrors the stored "Conectado" preference; the receiver refreshes it on each connectivity
     * broadcast.
     */
    private boolean isWifiAlertEnabled = true;

    Activity activity = this;
    /**
     * Preference store read by the receiver for the "ServerResponse" and "Conectado" flags.
     */
    Preferences variables = new Preferences(this);

    /**
     * "0" means there is no pending reaction to delete. Any other value is removed from
     * BDReaccionesPendientes in onDismiss once the server has not refused the record.
     */
    String idRegistroReaccion = "0";

    BDRiesgos dataRiesgos = new BDRiesgos(this);
    BDGrRiesgos dataGrRiesgos = new BDGrRiesgos(this);
    BDGruposImpacto dataGrImpacto = new BDGruposImpacto(this);

    //Array List
    List<String> listRiesgos = new ArrayList<>();
    /**
     * Backing list of the group spinner, with item 0 as the hint text. inflarAlertDialog appends
     * to it without clearing, so every caller clears it before rebuilding.
     */
    List<String> listGrImpacto = new ArrayList<>();

    //ArrayAdapter
    ArrayAdapter<String> adapterRiesgos;
    ArrayAdapter<String> adapterGrImpacto;

    //variables
    boolean isGrImpacto = false;
    /**
     * Each flag is set only when a non-hint item is chosen. validarCamposNovedad requires both,
     * and they reset after an item is added.
     */
    boolean isRiesgos = false;

    /**
     * Ids looked up by the displayed name of the chosen item. The pair (group, risk) is what the
     * duplicate check compares.
     */
    int idGrImpacto = 0;
    int idRiesgo = 0;

    //Arrays
    private List<PojoGalery> pojoFotosNovedad = new ArrayList<>();

    /**
     * Shows pojoFotosNovedad, the dialog's photos for whichever kind is open. btnFoto caps that
     * list at two, and the list is cleared after each added item.
     */
    private AdapterGalery adapterGaleryFotosNovedad;
    RecyclerView rvFotoNovedad;
    Button btnAgregar;

    /**
     * Incidents of the "Vandalismo" kind. They are sent in the same JSON array as the novedades.
     */
    List<NovedadesPuntoModel> listVandalismoAgregadas = new ArrayList<>();
    ArrayAdapter<String> stringArrayAdapterNovedades;

    /**
     * Set just before the dialog launches the camera for a novedad and cleared in onActivityResult
     * whether or not a file appeared; the name then reverts to the "sinfoto.jpg" placeholder.
     */
    boolean TomaFotografiaNovedad = false;
    String NombreFotoNovedad = "sinfoto.jpg";
    String PathNovedad = "";


    /**
     * Same capture state as the novedad fields, used when the dialog is open for vandalism.
     */
    boolean TomaFotografiaVandalismo = false;
    String NombreFotoVandalismo = "sinfoto.jpg";
    String PathVandalismo = "";

    AdapterNovedades adapterNovedades;
    /**
     * Incidents of the "Novedad" kind, shown in rvNovedades; rows are removed through
     * onRemoveItemNovedad.
     */
    List<NovedadesPuntoModel> listNovedadesAgregadas = new ArrayList<>();

    BDVisitasOffiline dataOffline = new BDVisitasOffiline(this);

    /**
     * Holds "Novedad" or "Vandalismo" and is set when the dialog opens. It selects the list that
     * Agregar fills, the list the duplicate check scans and the photo flag btnFoto sets; any other
     * value takes the vandalism branches.
     */
    String TipoAccion = "";

    /**
     * Overwritten from the "idReaccion" extra in onCreate and sent with the inspection.
     */
    private String idReaccion = "0";

    /**
     * Registered in onResume and unregistered in onPause, so it updates the connection banner only
     * while the activity is in the foreground.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the stored flag says the server last answered, the current network type is
            // shown; otherwise a server error is shown whatever the network state.
            if (Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse", "Conexion", "Boolean")))) {
                NetworkUtil.showTypeConnection(NetworkUtil.getConnectionStatus(context), activity);
            } else {
                NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR, activity);
            }
            // Re-reads the "Conectado" preference on each broadcast so the offline/online message
            // on the toolbar follows it.
            isWifiAlertEnabled = (Boolean.parseBoolean(String.valueOf(variables.obtenerValor("Conectado", "Conexion", "Boolean"))));
            NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled, toolbar, activity);
        }
    };

    File fileBoucher, fileNovedad, fileVandalismo;
    /**
     * Set by addPhotoBoucher so onActivityResult knows a boucher capture is pending; it is cleared
     * only after the file is found.
     */
    private boolean galeryPhotoTomaBoucher;
    Uri uriBoucher, uriNovedad, uriVandalismo;
    /**
     * The name holds "pic_" plus the time with no extension, while the path fields hold the full
     * path ending in ".jpg".
     */
    String galeryPhotoPathBoucher,  galeryPhotoNameBoucher, galeryPhotoNameDirBoucher;

    /**
     * Split from the "SeguridadFisica" extra. enviarDataInspeccion reads indexes 0 to 3, so fewer
     * than four parts throws when sending.
     */
    String[] SeguridadFisica;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cajero_inspeccion_continuar);
        toolbar = findViewById(R.id.idToolbarAgenda);
        configToolbar();
        // The Android id stands in as the device identifier sent with the inspection.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        File f = new File(Directorio_Galeria);

        //si no existe retorna falso
        if (!f.exists()) {
            // Every camera output file below is created inside this folder, so it has to exist
            // before the first capture.
            f.mkdirs();
        }
        //Variables Globales
        textViewFecha = findViewById(R.id.idTextviewFecha);
        textViewHora = findViewById(R.id.idTextviewHora);
        rvNovedades = findViewById(R.id.idRecyclerViewNovedades);
        rvVandalismo = findViewById(R.id.idRecyclerViewVandalismo);
        constraintLayout = findViewById(R.id.idContraintLayoutInspeccion);

        //Recycler View Boucher Fin
        recyclerViewBoucherFin = findViewById(R.id.idRecyclerViewFotoBoucherFin);
        btnCam = findViewById(R.id.idBtnCam);
        btnCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhotoBoucher(v);
            }
        });

        editTextObservaciones = findViewById(R.id.idEditTextObservaciones);

        btnEnviar = findViewById(R.id.idBtnEnviar);
        btnCancelar = findViewById(R.id.idBtnCancelar);

        context = this;
        getFecha = new GetFecha();

        // The presenter takes this activity twice, as context and as the view that receives the
        // responses.
        interfacesInspecionPresenter = new PresenterInspeccion(this, this);

        //Recycler Fotos Boucher
        recyclerViewBoucherFin.setHasFixedSize(true);
        // Vertical list of closing boucher photos. Removals come back through onRemoveClickFotos
        // while the dialog is hidden.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewBoucherFin.setLayoutManager(linearLayoutManager);
        adapterGaleryBoucher = new AdapterGalery(pojoGaleriesBoucher, this);
        recyclerViewBoucherFin.setAdapter(adapterGaleryBoucher);


        //Recycler Novedades
        rvNovedades.setHasFixedSize(true);
        // A new manager is needed because a RecyclerView cannot share one. The field now refers to
        // the novedades list's manager, and the boucher list keeps the first instance.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNovedades.setLayoutManager(linearLayoutManager);
        // Passing this as listener routes row removal to onRemoveItemNovedad.
        adapterNovedades = new AdapterNovedades(getLayoutInflater(), this, listNovedadesAgregadas);
        rvNovedades.setAdapter(adapterNovedades);

        //Recycler Vandalismo
        rvVandalismo.setHasFixedSize(true);
        linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvVandalismo.setLayoutManager(linearLayoutManager2);
        // Vandalism rows are removed by this lambda, which deletes the position from
        // listVandalismoAgregadas and refreshes, instead of by a callback method.
        adapterVandalismo = new AdapterNovedades(getLayoutInflater(), position -> { listVandalismoAgregadas.remove(position); adapterVandalismo.notifyDataSetChanged(); }, listVandalismoAgregadas);
        rvVandalismo.setAdapter(adapterVandalismo);

        // Date and time shown on screen only. The date that is sent is taken again at send time in
        // enviarDataInspeccion.
        textFechaActual = getFecha.getFechaActualSinHora();
        textHoraActual = getFecha.getHoraActual();
        textViewHora.setText(textHoraActual);
        textViewFecha.setText(textFechaActual);

        // Without extras every id stays "", SeguridadFisica stays null and tipoGestion stays "",
        // which leads to the main-menu route later.
        if (getIntent().getExtras() != null) {
            tipoGestion = getIntent().getStringExtra("TipoGestion");
            idPunto = getIntent().getStringExtra("idPunto");
            idReaccion = getIntent().getStringExtra("idReaccion");
            idSede = getIntent().getStringExtra("idSede");
            idUbicacionEntorno = getIntent().getStringExtra("idUbicacionEntorno");
            idHorario = getIntent().getStringExtra("idHorario");
            idAlrededores = getIntent().getStringExtra("idAlrededores");
            idIndicio = getIntent().getStringExtra("idIndicio");
            FotosBaucher = getIntent().getStringExtra("FotosBaucher");
            FotosIndicios = getIntent().getStringExtra("FotosIndicios");
            UriFotos = getIntent().getStringExtra("UriFotos");
            idRegistroReaccion = getIntent().getStringExtra("idRegistroReaccion");
            String Seguridad = getIntent().getStringExtra("SeguridadFisica");
            // The extra is expected to hold α-separated values; a missing extra makes this split
            // throw.
            String[] separated = Seguridad.split("α");

            SeguridadFisica = separated;

            // "1" takes idAgenda from the extras and later returns to ActivityAgenda. "2" and any
            // other value send idAgenda "0" and return to ActivityMainMenu.
            if (tipoGestion.equals("1")) {
                idAgenda = getIntent().getStringExtra("idAgenda");
            } else if (tipoGestion.equals("2")) {
                idAgenda = "0";
            } else {
                idAgenda = "0";
            }
        }

        // Built here because both Agregar buttons call dialog.show() on the existing dialog.
        // listGrImpacto is still empty at this point, so the append inside gives exactly one hint
        // item.
        inflarAlertDialog();


        //LECTURA GPS
        gpsAdmin = new gps(context, 0L, true, findViewById(android.R.id.content), this);
    }

    /**
     * Builds a complete new dialog (view, adapters over the shared lists, listeners) on each call.
     * It runs once from onCreate and again after every added item, so the next dialog opens with
     * both spinners back on the hint item.
     */
    private void inflarAlertDialog() {
        //Inflar Layout
        inflater = activity.getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.item_addnovedad, null);

        //Inflar Layout Alert
        spGrupoImpacto = alertLayout.findViewById(R.id.idSpinnerGrupoImpacto);
        spRiesgos = alertLayout.findViewById(R.id.idSpinnerRiesgo);

        //Foto Incidencia
        btnFoto = alertLayout.findViewById(R.id.idBtnFotoNovedad);
        rvFotoNovedad = alertLayout.findViewById(R.id.idRecyclerViewNovedadFoto);

        //Boton Agregar
        btnAgregar = alertLayout.findViewById(R.id.idBtnAgregar);

        //Grupo Impacto
        spGrupoImpacto.setTitle(getResources().getString(R.string.hint_grupoimpacto));
        spGrupoImpacto.setPositiveButton("Cerrar");
        // Appends without clearing; onCreate and btnAgregar make sure the list is empty first.
        listGrImpacto.add(getResources().getString(R.string.hint_grupoimpacto));
        listGrImpacto.addAll(dataGrImpacto.ObtenerGruposImpacto());
        adapterGrImpacto = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listGrImpacto);
        adapterGrImpacto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGrupoImpacto.setAdapter(adapterGrImpacto);

        //Foto Incidencias
        rvFotoNovedad.setHasFixedSize(true);
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvFotoNovedad.setLayoutManager(linearLayoutManager1);
        // A new adapter over the same pojoFotosNovedad list, so the rebuilt dialog shows whatever
        // that list holds, which is empty after an add.
        adapterGaleryFotosNovedad = new AdapterGalery(pojoFotosNovedad, this);
        rvFotoNovedad.setAdapter(adapterGaleryFotosNovedad);

        //Crear Dialog
        alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        alert.setCancelable(true);
        dialog = alert.create();

        // Choosing a group reloads the risk spinner for that group. Position 0 is the hint and
        // leaves the earlier state as it is.
        spGrupoImpacto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spGrupoImpacto.isSpinnerDialogOpen = false; //true cuando deseamos evitar que salte la alerta

                //si la posicion selecionada no es el item 0 (Seleccione uno)
                if (position != 0) {
                    isGrImpacto = true;
                    // The id is looked up by the visible name. For example, choosing a group whose
                    // name maps to 4 sets idGrImpacto 4 and loads the risks for group 4.
                    idGrImpacto = Integer.parseInt(dataGrImpacto.getIdGrupoImpacto(spGrupoImpacto.getSelectedItem().toString()));
                    listRiesgos.clear();
                    spRiesgos.setTitle(getResources().getString(R.string.hint_riesgos));
                    spRiesgos.setPositiveButton("Cerrar");
                    //Coloca el item 0 como seleccione un riesgo
                    listRiesgos.add(getResources().getString(R.string.hint_riesgos));
                    //llenamos el campo con los datos
                    listRiesgos.addAll(dataGrRiesgos.ObtenerRiesgos(context, "0", idGrImpacto));
                    //convertimos el array en un spinner
                    adapterRiesgos = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listRiesgos);
                    adapterRiesgos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spRiesgos.setAdapter(adapterRiesgos);

                    // The query runs a second time only to detect an empty result, in which case
                    // an info message tells the user the group has no risks.
                    if (dataGrRiesgos.ObtenerRiesgos(context, "0", idGrImpacto).size() == 0) {
                        Snacky.builder().setActivity(activity)
                                .setText("No Tiene Riesgos Asociados")
                                .centerText()
                                .setDuration(Snacky.LENGTH_LONG)
                                .info()
                                .show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spGrupoImpacto.isSpinnerDialogOpen = false; //true cuando deseamos evitar que salte la alerta
            }
        });

        // Only a non-hint choice sets isRiesgos and idRiesgo. Returning to the hint keeps the
        // previous id.
        spRiesgos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spRiesgos.isSpinnerDialogOpen = false; //true cuando deseamos evitar que salte la alerta

                //si la posicion selecionada no es el item 0 (Seleccione uno)
                if (position != 0) {
                    isRiesgos = true;
                    idRiesgo = Integer.parseInt(dataRiesgos.getIdRiesgo(spRiesgos.getSelectedItem().toString()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spRiesgos.isSpinnerDialogOpen = false; //true cuando deseamos evitar que salte la alerta
            }
        });

        // Takes a photo for the item being added. Both kinds share the two-photo limit on
        // pojoFotosNovedad.
        btnFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that the last camera request came from the dialog; nothing in this class
                // reads the value.
                idBotonCamara = 1;

                if (TipoAccion.equals("Novedad")) {
                    // Two is the most a row can hold, because enviarDataInspeccion writes only
                    // foto1 and foto2.
                    if (pojoFotosNovedad.size() >= 2) {
                        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                        builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                        builder.setTitle("Fotos Maximas Permitidas");
                        builder.setMessage("Ya haz Tomado 2 Fotos, si quieres tomar otra elimina una foto");
                        builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                                CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    } else {

                        // The flag and path are set before launching so onActivityResult can
                        // attribute the result and check the file.
                        TomaFotografiaNovedad = true;
                        NombreFotoNovedad = getCode() + ".jpg";
                        fileNovedad = new File(Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/" + NombreFotoNovedad);
                        PathNovedad = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/" + NombreFotoNovedad;

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The content Uri from FileProvider is passed as EXTRA_OUTPUT, so the
                        // camera writes the full image to fileNovedad instead of returning a
                        // thumbnail.
                        uriNovedad = FileProvider.getUriForFile(context,
                                "com.veltetra.seif.controller.App.GenericFileProvider",
                                fileNovedad
                        );
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriNovedad);
                        // Request code 1 is also used by addPhotoBoucher; onActivityResult does
                        // not read the code.
                        startActivityForResult(intent, 1);


                    }
                } else {
                    if (pojoFotosNovedad.size() >= 2) {
                        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                        builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                        builder.setTitle("Fotos Maximas Permitidas");
                        builder.setMessage("Ya haz Tomado 2 Fotos, si quieres tomar otra elimina una foto");
                        builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                                CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();

                    } else {

                        // Same capture path as a novedad, but it sets the vandalism flag and uses
                        // request code 2.
                        TomaFotografiaVandalismo = true;
                        NombreFotoVandalismo = getCode() + ".jpg";
                        fileVandalismo = new File(Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/" + NombreFotoVandalismo);
                        PathVandalismo = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/" + NombreFotoVandalismo;

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        uriVandalismo = FileProvider.getUriForFile(context,
                                "com.veltetra.seif.controller.App.GenericFileProvider",
                                fileVandalismo
                        );
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriVandalismo);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });

        // Adds the item only when validation passes, then resets the dialog state and rebuilds it.
        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validarCamposNovedad returns true when an error was found, so the negation means
                // every check passed.
                if (!validarCamposNovedad()) {
                    //NOVEDAD
                    if (TipoAccion.equals("Novedad")) {
                        Log.v("NOVEDAD", "FOTOS " + pojoFotosNovedad.size());
                        // The row takes the current ids, the displayed names and the dialog's
                        // photo list.
                        listNovedadesAgregadas.add(new NovedadesPuntoModel(idGrImpacto, spGrupoImpacto.getSelectedItem().toString(), idRiesgo, spRiesgos.getSelectedItem().toString(), pojoFotosNovedad));
                        Log.v("NOVEDAD", "ITEM NEW " + listNovedadesAgregadas.size());
                        adapterNovedades.notifyDataSetChanged();

                        // The selection state is reset so the next item must be chosen again
                        // before it passes validation.
                        idGrImpacto = 0;
                        isGrImpacto = false;
                        isRiesgos = false;
                        idRiesgo = 0;

                        // listGrImpacto is cleared because inflarAlertDialog appends the hint and
                        // the groups again.
                        pojoFotosNovedad.clear();
                        listGrImpacto.clear();
                        Log.v("NOVEDAD", "DISMISS");
                        // The old dialog is dismissed before it is replaced, since the field is
                        // about to point at the new one.
                        dialog.dismiss();
                        inflarAlertDialog();
                    } else {
                        //VANDALISMO
                        Log.v("NOVEDAD", "FOTOS " + pojoFotosNovedad.size());
                        // Same steps as the novedad branch, applied to the vandalism list and
                        // adapter.
                        listVandalismoAgregadas.add(new NovedadesPuntoModel(idGrImpacto, spGrupoImpacto.getSelectedItem().toString(), idRiesgo, spRiesgos.getSelectedItem().toString(), pojoFotosNovedad));
                        Log.v("NOVEDAD", "ITEM NEW " + listVandalismoAgregadas.size());
                        adapterVandalismo.notifyDataSetChanged();

                        idGrImpacto = 0;
                        isGrImpacto = false;
                        isRiesgos = false;
                        idRiesgo = 0;

                        pojoFotosNovedad.clear();
                        listGrImpacto.clear();
                        Log.v("NOVEDAD", "DISMISS");
                        dialog.dismiss();
                        inflarAlertDialog();
                    }
                }
            }
        });
    }

    private void configToolbar() {
        setSupportActionBar(toolbar);
    }

    //CAMARA
    public void addPhotoBoucher(View view) {
        // Boucher captures reset idBotonCamara to 0. The stored name has no extension, while the
        // file path adds ".jpg"; for example "pic_X" is stored as the name and ".../pic_X.jpg" as
        // the path.
        idBotonCamara = 0;
        view.setEnabled(true);
        galeryPhotoTomaBoucher = true;
        galeryPhotoNameBoucher = getCode();
        galeryPhotoNameDirBoucher = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/" + galeryPhotoNameBoucher + ".jpg";
        fileBoucher = new File(galeryPhotoNameDirBoucher);
        galeryPhotoPathBoucher = galeryPhotoNameDirBoucher;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uriBoucher = FileProvider.getUriForFile(context,
                "com.veltetra.seif.controller.App.GenericFileProvider",
                fileBoucher
        );
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriBoucher);
        // Shares request code 1 with the novedad capture; the galeryPhotoTomaBoucher flag is what
        // identifies this result.
        startActivityForResult(intent, 1);

    }

    /**
     * Returns true when any check fails and shows all failures in one alert. It checks for a
     * group, a risk, at least one photo and a duplicate pair.
     */
    public boolean validarCamposNovedad() {
        boolean isError = false;

        String error = "";

        if (!isGrImpacto) {
            error += "* Seleccione un Grupo Impacto. \n";
            isError = true;
        }

        if (!isRiesgos) {
            error += "* Seleccione un Riesgo. \n";
            isError = true;
        }

        if (pojoFotosNovedad.size() == 0) {
            error += "* No ha Tomado Fotos. \n";
            isError = true;
        }

        boolean NovedadAdd = false;

        if (TipoAccion.equals("Novedad")) {
            for (int i = 0; i < listNovedadesAgregadas.size(); i++) {
                // The duplicate rule compares ids, not names. For example, with a row for group 3
                // and risk 7 already present, choosing group 3 with risk 7 again is refused, but
                // group 3 with risk 8 passes.
                if (listNovedadesAgregadas.get(i).getIdGrupoImpacto() == idGrImpacto && listNovedadesAgregadas.get(i).getIdRiesgo() == idRiesgo) {
                    NovedadAdd = true;
                }
            }
        } else {
            for (int i = 0; i < listVandalismoAgregadas.size(); i++) {
                if (listVandalismoAgregadas.get(i).getIdGrupoImpacto() == idGrImpacto && listVandalismoAgregadas.get(i).getIdRiesgo() == idRiesgo) {
                    NovedadAdd = true;
                }
            }
        }

        if (NovedadAdd) {
            error += "* Registro ya Insertado. Verifique Otro Riesgo u otro Grupo Impacto. \n";
            isError = true;
        }


        if (isError) {

            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(error);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();

        }
        return isError;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (galeryPhotoTomaBoucher) {
            if(new File(galeryPhotoPathBoucher).exists()){
                // Stored with the extension-less name; enviarDataInspeccion appends ".jpg".
                pojoGaleriesBoucher.add(new PojoGalery(galeryPhotoPathBoucher, fileBoucher, uriBoucher, 0, galeryPhotoNameBoucher));
                adapterGaleryBoucher.notifyDataSetChanged();
                galeryPhotoTomaBoucher = false;
            }else{
                Snackbar snackbar = Snackbar.with(context).text("No se pudo tomar la foto Boucher").duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                SnackbarManager.show(snackbar);
            }
        }

        if (TomaFotografiaNovedad) {
            if(new File(PathNovedad).exists()){
                // Adds the photo to the dialog's gallery; it stays there until the item is added
                // or the photo is removed.
                pojoFotosNovedad.add(new PojoGalery(PathNovedad, fileNovedad, uriNovedad, 0, NombreFotoNovedad));
                adapterGaleryFotosNovedad.notifyDataSetChanged();

                TomaFotografiaNovedad = false;
                NombreFotoNovedad = "sinfoto.jpg";
                PathNovedad = "";
                uriNovedad = null;
                fileNovedad = null;
            }else{
                Snackbar snackbar = Snackbar.with(context).text(StringConfig.errorFotoNovedad).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                SnackbarManager.show(snackbar);

                // The state is reset on failure too, so a later result is not attributed to this
                // capture.
                TomaFotografiaNovedad = false;
                NombreFotoNovedad = "sinfoto.jpg";
                PathNovedad = "";
                uriNovedad = null;
                fileNovedad = null;
            }

        }
        if (TomaFotografiaVandalismo) {
            if(new File(PathVandalismo).exists()){
                // Vandalism photos go into the same dialog list as novedad photos.
                pojoFotosNovedad.add(new PojoGalery(PathVandalismo, fileVandalismo, uriVandalismo, 0, NombreFotoVandalismo));
                adapterGaleryFotosNovedad.notifyDataSetChanged();

                TomaFotografiaVandalismo = false;
                NombreFotoVandalismo = "sinfoto.jpg";
                PathVandalismo = "";
                uriVandalismo = null;
                fileVandalismo = null;
            }else{
                Snackbar snackbar = Snackbar.with(context).text(StringConfig.errorFotoNovedad).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                SnackbarManager.show(snackbar);
                TomaFotografiaVandalismo = false;
                NombreFotoVandalismo = "sinfoto.jpg";
                PathVandalismo = "";
                uriVandalismo = null;
                fileVandalismo = null;
            }
        } //TomaFotografiaVandalismo

    }

    //OnClick Enviar
    public void enviarDataInspeccion(View view) {

        // Disabling the button blocks a second send while the request is running. It is re-enabled
        // on validation failure here, or after a refusal in onDismiss.
        view.setEnabled(false);
        if (!validarCamposObligatorios()) {

            // Rows of both kinds are written into this one array with the same fields.
            JSONArray ArrayNovedad = new JSONArray();

            JSONObject jsonObject;

            //JSON Novedades
            for (int i = 0; i < listNovedadesAgregadas.size(); i++) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("idriesgo", listNovedadesAgregadas.get(i).getIdRiesgo());
                    jsonObject.put("ID_Grupo_impacto", listNovedadesAgregadas.get(i).getIdGrupoImpacto());

                    // j2 counts the row's photos. The first two names fill foto1 and foto2, and
                    // any further photo is still added to uris without a name in the JSON.
                    int j2 = 0;
                    for (int j = 0; j < listNovedadesAgregadas.get(i).getFotografia().size(); j++) {
                        Log.v("FOTOURI N", listNovedadesAgregadas.get(i).getFotografia().get(j).getUrl().getPath());
                        // uris collects the incident photo Uris first. onDismiss appends the
                        // boucher Uris after the response arrives.
                        uris.add(listNovedadesAgregadas.get(i).getFotografia().get(j).getUrl());
                        if (j2 == 0) {
                            jsonObject.put("foto1", listNovedadesAgregadas.get(i).getFotografia().get(j).getNombreFoto());
                        } else if (j2 == 1) {
                            jsonObject.put("foto2", listNovedadesAgregadas.get(i).getFotografia().get(j).getNombreFoto());
                        }
                        j2++;
                    }

                    // Missing slots are padded with the placeholder. For example, one photo gives
                    // foto1 its name and foto2 "sinfoto.jpg"; no photos gives both the
                    // placeholder.
                    if (j2 == 1) {
                        jsonObject.put("foto2", "sinfoto.jpg");
                    } else if (j2 == 0) {
                        jsonObject.put("foto1", "sinfoto.jpg");
                        jsonObject.put("foto2", "sinfoto.jpg");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayNovedad.put(jsonObject);
            }

            //JSON Vandalismo
            for (int i = 0; i < listVandalismoAgregadas.size(); i++) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("idriesgo", listVandalismoAgregadas.get(i).getIdRiesgo());
                    jsonObject.put("ID_Grupo_impacto", listVandalismoAgregadas.get(i).getIdGrupoImpacto());

                    int j2 = 0;
                    for (int j = 0; j < listVandalismoAgregadas.get(i).getFotografia().size(); j++) {
                        Log.v("FOTOURI N", listVandalismoAgregadas.get(i).getFotografia().get(j).getUrl().getPath());
                        uris.add(listVandalismoAgregadas.get(i).getFotografia().get(j).getUrl());
                        if (j2 == 0) {
                            jsonObject.put("foto1", listVandalismoAgregadas.get(i).getFotografia().get(j).getNombreFoto());
                        } else if (j2 == 1) {
                            jsonObject.put("foto2", listVandalismoAgregadas.get(i).getFotografia().get(j).getNombreFoto());
                        }
                        j2++;
                    }

                    if (j2 == 1) {
                        jsonObject.put("foto2", "sinfoto.jpg");
                    } else if (j2 == 0) {
                        jsonObject.put("foto1", "sinfoto.jpg");
                        jsonObject.put("foto2", "sinfoto.jpg");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayNovedad.put(jsonObject);
            }

            //JSON Fotos Boucher
            JSONArray ArrayFotosBoucher = new JSONArray();
            JSONObject jsonFotoBocuher;

            for (int i = 0; i < pojoGaleriesBoucher.size(); i++) {
                jsonFotoBocuher = new JSONObject();

                try {
                    // Boucher names are kept without the extension, so ".jpg" is added back here.
                    jsonFotoBocuher.put("FotoNombre", pojoGaleriesBoucher.get(i).getNombreFoto()+".jpg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayFotosBoucher.put(jsonFotoBocuher);
            }

            textObservaciones = editTextObservaciones.getEditText().getText().toString();
            textFecha = getFecha.getFechaActual();

            JSONArray ArrayFotosBoucherI = new JSONArray();
            JSONObject jsonFotoBocuherI;

            // Initial boucher photo names from the previous screen, one JSON object per
            // α-separated part.
            String[] separated = FotosBaucher.split("α");

            for (int i = 0; i < separated.length; i++) {
                jsonFotoBocuherI = new JSONObject();
                try {
                    jsonFotoBocuherI.put("FotoNombre", separated[i].toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayFotosBoucherI.put(jsonFotoBocuherI);
            }

            JSONArray ArraSeguridad = new JSONArray();
            JSONObject jsonSeguridad;

            jsonSeguridad = new JSONObject();

            try {
                // The four values keep the order of the split extra: ConChapa, SinChapa,
                // ConPuertas, SinPuertas.
                jsonSeguridad.put("ConChapa", SeguridadFisica[0].toString());
                jsonSeguridad.put("SinChapa", SeguridadFisica[1].toString());
                jsonSeguridad.put("ConPuertas", SeguridadFisica[2].toString());
                jsonSeguridad.put("SinPuertas", SeguridadFisica[3].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The security data travels as a one-element array. Right after this, everything goes
            // to the presenter together with the last known GPS position, and the answer arrives
            // in responsePostDataInspeccion.
            ArraSeguridad.put(jsonSeguridad);

            //enviar los datos al server
            interfacesInspecionPresenter.postDataInspeccion(idPunto, idAgenda, tipoGestion, idReaccion, idHorario, idAlrededores, idUbicacionEntorno, idIndicio, ArrayFotosBoucherI, ArrayNovedad, textObservaciones, ArrayFotosBoucher, "1", imei, textFecha, String.valueOf(gpsAdmin.getLat_Ult_Conocida()), String.valueOf(gpsAdmin.getLng_Ult_Conocida()), ArraSeguridad);
        } else {
            // Validation failed and an alert is already showing, so the user can correct the
            // fields and try again.
            view.setEnabled(true);
        }
    }

    /**
     * Returns true when the observations are empty or no closing boucher photo was taken, and
     * lists both problems in one alert.
     */
    public boolean validarCamposObligatorios() {
        boolean isError = false;
        String error = "";

        if (editTextObservaciones.getEditText().getText().toString().equals("")) {
            error += "* Observaciones Vacio \n";
            isError = true;
        }

        if (pojoGaleriesBoucher.size() <= 0) {
            error += "* Foto Boucher Finalización Vacio \n";
            isError = true;
        }

        if (isError) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(error);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
        return isError;
    }

    //Metodos interfaz Eliminar FOTOS INSPECCION
    @Override
    public void onRemoveClickFotos(int position) {
        Log.v("FOTO INDEX", String.valueOf(position));
        // Both photo galleries report removals through this one callback: the add-item dialog's
        // gallery can only ask while that dialog shows. The position is an index into that list only.
        if (pojoGaleriesBoucher.size() > 0 && !dialog.isShowing()) {
            pojoGaleriesBoucher.remove(position);
            adapterGaleryBoucher.notifyDataSetChanged();
        }

        if (pojoFotosNovedad.size() > 0 && dialog.isShowing()) {
            pojoFotosNovedad.remove(position);
            adapterGaleryFotosNovedad.notifyDataSetChanged();
            Log.v("FOTO INDEX", pojoFotosNovedad.toString());
        }
    }

    //unique id
    private String getCode() {
        // The name is formatted from the current time and prefixed with "pic_", so two captures
        // started within the same second get the same name and the same file path.
        String code = new SimpleDateFormat("yyyymmddhhmmss").format(new Date());
        return ("pic_" + code);
    }

    @Override
    public void onBackPressed() {
        // The confirmation replaces the default back action. Only "yes" finishes the activity, and
        // nothing entered here is saved.
        new AlertDialog.Builder(this).setTitle("Esta seguro de retroceder?").setMessage("Toda la información se perderá").setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {

                        finish();
                    }
                }).show();
    }

    //Ir al Home panel
    public void onBackHome(View view) {
        // Same confirmation as the back key, attached to a layout button.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                }).show();

    }

    //Server Response Interfaz
    String idRegistro;

    @Override
    public void responsePostDataInspeccion(boolean error, String mensaje, String idRegistro) {
        // Kept in a field so the anonymous listener can reach it, and passed to postDataFotos.
        this.idRegistro = idRegistro;
        Snackbar snackbar = Snackbar.with(context).text(mensaje)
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

                    // Removing the pending reaction, uploading photos and navigating all start
                    // only when this message is dismissed: for a record the server took or one
                    // stored offline. A record the server refused stays here to be sent again.
                    @Override
                    public void onDismiss(Snackbar snackbar) {

                        // A refused record is signalled by error together with the
                        // RegistroSinimagen id. Clearing uris stops a retry from adding the same
                        // incident Uris a second time.
                        if (error && idRegistro.equals(StringConfig.RegistroSinimagen)) {
                            uris.clear();
                            btnEnviar.setEnabled(true);
                            return;
                        }

                        //lógica para reconocer las urls

                        if (!UriFotos.equals("")) {
                            // Paths from the previous screen become file Uris. Upload order is
                            // incident photos, then initial boucher photos, then closing boucher
                            // photos.
                            String[] separated = UriFotos.split("α");
                            for (int i = 0; i < separated.length; i++) {
                                Log.v("FOTOURI BOUCHER I", separated[i].toString());
                                uris.add(Uri.fromFile(new File(separated[i].toString())));
                            }
                        }

                        for (int i = 0; i < pojoGaleriesBoucher.size(); i++) {
                            Log.v("FOTOURI BOUCHER F", pojoGaleriesBoucher.get(i).getUrl().getPath());
                            uris.add(pojoGaleriesBoucher.get(i).getUrl());
                        }

                        // The pending reaction is deleted before photos upload, so it is gone even
                        // if the photo upload fails.
                        if (!idRegistroReaccion.equals("0")) {
                            BDReaccionesPendientes dataReaucionesPendientes = new BDReaccionesPendientes(context);
                            dataReaucionesPendientes.EliminarGestionado(idRegistroReaccion);
                        }



                        // With no photos there is nothing to upload, so navigation happens here;
                        // otherwise it waits for responsePostDataFotosView.
                        if (uris.size() > 0) {
                            interfacesInspecionPresenter.postDataFotos(uris, idRegistro, idPunto, "Inspección");
                        } else {
                            if (tipoGestion.equals("1")) {
                                Intent intentAgenda = new Intent(context, ActivityAgenda.class);
                                startActivity(intentAgenda);
                                finish();
                            } else {
                                Intent intentMenu = new Intent(context, ActivityMainMenu.class);
                                intentMenu.putExtra("logout", "false");
                                startActivity(intentMenu);
                                finish();
                            }


                        }
                    }


                    @Override
                    public void onDismissByReplace(Snackbar snackbar) {
                    }

                    @Override
                    public void onDismissed(Snackbar snackbar) {

                    }
                });
        SnackbarManager.show(snackbar, ActivityCajeroInspeccionContinuar.this);
        // Makes the window touchable again so the user can interact while the message shows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); //Limpiamos los apuntes en Touch
    }

    /**
     * Ends the screen after the photo upload, using the same route choice as onDismiss; mensaje is
     * not shown.
     */
    @Override
    public void responsePostDataFotosView(String mensaje) {
        if (tipoGestion.equals("1")) {
            Intent intentAgenda = new Intent(context, ActivityAgenda.class);
            startActivity(intentAgenda);
            finish();
        } else {

            Intent intentMenu = new Intent(context, ActivityMainMenu.class);
            intentMenu.putExtra("logout", "false");
            startActivity(intentMenu);
            finish();
        }


    }

    //On click Agregar NOVEDAD
    public void onClickAgregarNovedad(View view) {
        // Group names are reloaded on every open. The spinner is re-enabled because opening for
        // vandalism locks it.
        dialog.show();
        TipoAccion = "Novedad";
        listGrImpacto.clear();
        listGrImpacto.add(getResources().getString(R.string.hint_grupoimpacto));
        listGrImpacto.addAll(dataGrImpacto.ObtenerGruposImpacto());
        adapterGrImpacto.notifyDataSetChanged();

        spGrupoImpacto.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //conexion a internet
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister call in onPause; registering twice without it would leak the
        // receiver.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        //conexion a internet
        unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onRemoveItemNovedad(int position) {
        // Called by the novedades adapter with the row's position in listNovedadesAgregadas.
        listNovedadesAgregadas.remove(position);
        adapterNovedades.notifyDataSetChanged();
    }

    //ACCION DE ON CLICK AGREGAR VANDALISMO
    public void onClickAgregarVandalismo(View view) {
        // Loads only the vandalism groups into the shared group list before the user chooses.
        dialog.show();
        TipoAccion = "Vandalismo";
        listGrImpacto.clear();
        listGrImpacto.add(getResources().getString(R.string.hint_grupoimpacto));
        listGrImpacto.addAll(dataGrImpacto.ObtenerGruposVandalismo());
        adapterGrImpacto.notifyDataSetChanged();

        // Index 1 is the first real group after the hint. Setting it fires the group listener,
        // which loads that group's risks, and the spinner is then locked so the group cannot
        // change.
        spGrupoImpacto.setSelection(1);
        spGrupoImpacto.setEnabled(false);
    }

    /**
     * Left empty; this screen removes rows through onRemoveItemNovedad and the vandalism lambda
     * instead.
     */
    @Override
    public void onRemoveClickItemNovedadMonitoreo(int idNovedad) {

    }

    /**
     * Left empty for the same reason as the monitoring variant.
     */
    @Override
    public void onRemoveClickItemNovedadFisica(int idNovedad) {

    }

    /**
     * Left empty for the same reason as the monitoring variant.
     */
    @Override
    public void onRemoveClickItemNovedadTecnica(int idNovedad) {

    }
}
