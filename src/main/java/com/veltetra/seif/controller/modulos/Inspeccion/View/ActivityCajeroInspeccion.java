/*
 * Drives the first screen of an inspection form for a point picked by its ATM code. It fills the
 * point's header from intent extras or, when the user picks a code, from local database tables. It
 * builds radio options for surroundings and location from those tables and collects receipt photos
 * from the camera into a list shown by a gallery adapter. Photos go to a folder under external
 * storage through a FileProvider URI, and a pending-capture flag links the camera launch to
 * onActivityResult. On continue, the selections are checked, joined into alpha-separated strings
 * and passed to the next activity, which replaces this one.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.View;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.APP.Data.BDAlrededores;
import com.veltetra.seif.controller.APP.Data.BDCajeros;
import com.veltetra.seif.controller.APP.Data.BDCiudades;
import com.veltetra.seif.controller.APP.Data.BDHorario;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.Data.BDSede;
import com.veltetra.seif.controller.APP.Data.BDTiposUbicacionEntorno;
import com.veltetra.seif.controller.APP.Data.BDZonas;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.APP.Util.Foto.AdapterGalery;
import com.veltetra.seif.controller.APP.Util.Foto.PojoGalery;
import com.veltetra.seif.controller.APP.Util.Foto.RemoveClickListenerItem;
import com.veltetra.seif.controller.APP.Util.crearImagen;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.modulos.Agenda.View.ActivityAgenda;
import com.veltetra.seif.controller.modulos.Inspeccion.Interfaces.InterfacesCajeroInspeccion;
import com.veltetra.seif.controller.modulos.Inspeccion.Pojos.PojoUbicacionEntornoAdapter;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements onRemoveClickFotos, tied to the gallery adapter that receives this activity, and
 * onSelectClickItem from the inspection interface. Most state lives in fields because the
 * listeners, the camera result and the continue handler all read what onCreate and the user set.
 */
public class ActivityCajeroInspeccion extends AppCompatActivity implements RemoveClickListenerItem.RemoveClickItem, InterfacesCajeroInspeccion.SelectClickItem {

    private String textCoigoAtm = "";
    /**
     * Point id sent to the next screen. Validation treats "0" as unset when TipoGestion is "2",
     * and "" as unset otherwise.
     */
    private String idPunto = "";
    private String idHorario = "";
    private String idAlrededores = "";
    private String textAlrededorRadioButton = "", textHorarioRadioButton = "";
    String textUERadioButton = "";
    /**
     * Photos are saved in this folder, which onCreate creates if it is missing; each photo path is
     * this prefix plus the file name. idSede starts at "0" and is replaced from the extras, the
     * local point lookup or getDataCajero.
     */
    private String idSede = "0", idZona, Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";
    ArrayAdapter<String> adapterCoidigoAtm;
    List<String> listCodigoAtm;
    int themeVale = 0;
    private boolean isCodigo = false,isTipoUE = false, isMovilred = false, isInternet = false;
    private AppCompatAutoCompleteTextView appCompatAutoCompleteTextViewCodigoATM;
    private TextView textviewEntidad, textviewNombre, textviewCiudad, textviewZona, textviewHoras, textviewFecha, textviewDireccion;
    GetFecha getFecha;

    File galeryPhotoFileBoucher;
    Uri contentUri;
    String galeryPhotoNameBoucher, galeryPhotoNameDirBoucher, galeryPhotoPathBoucher;
    /**
     * Set true just before the camera opens so onActivityResult handles only that capture, then
     * cleared.
     */
    private boolean galeryPhotoTomaBoucher;
    /**
     * deleteLatest deletes a file only if its lastModified is at or after this value.
     */
    private long inicioFotoBoucher;



    private RecyclerView recyclerViewFotosBoucher;
    private AdapterGalery adapterGaleryBoucher;
    private LinearLayoutManager linearLayoutManager;
    List<Uri> uriList = new ArrayList<Uri>();
    /**
     * Backs the gallery adapter. onActivityResult appends to it, onRemoveClickFotos removes by
     * position and onClickContinuarInspeccion serializes it, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PojoGalery> pojoGaleriesBoucher = new ArrayList<>();

    private RadioGroup radioGroupHorario, radioGroupAlrededores, radioGroupUbicacionEntorno;
    private RadioButton radioButtonDiurno, radioButtonNocturno, radioButtonMixto, radioButtonCasas, radioButtonLocales, radioButtonSinNovedad;
    private CheckBox checkBoxConChapas, checkBoxSinChapas, checkBoxConPuertas, checkBoxSinPuertas;
    private List<PojoUbicacionEntornoAdapter> pojoUbicacionEntornoAdapters = new ArrayList<PojoUbicacionEntornoAdapter>();

    BDCajeros dataCodigos;
    BDTiposUbicacionEntorno dataTiposUbicacionEntorno;


    private String tipoGestion, cajero, idCiudad, entidad, idAgenda, ciudad, zona, idProyecto, nombreCajero, direccion;

    private ConstraintLayout btnCamBoucher;
    private int textIdTipoEU;
    Context context = this;
    BDProyectos dataProyectos = new BDProyectos(this);
    BDSede dataSede = new BDSede(this);
    BDZonas dataZona = new BDZonas(this);
    BDCiudades dataCiudad = new BDCiudades(this);
    BDHorario dataHorario = new BDHorario(this);
    BDAlrededores dataAlrededor = new BDAlrededores(this);

    Toolbar toolbar;

    List<String> listAlrededores = new ArrayList<String>();
    private boolean isWifiAlertEnabled = true;
    Activity activity = this;
    Preferences variables = new Preferences(this);
    int networkState;
    /**
     * Each starts at "0". Only the branch for TipoGestion values other than "1" and "2" reads the
     * two reaction ids from the extras, and idUE changes when a location option is checked.
     */
    String idRegistroReaccion = "0", idReaccion = "0", idUE = "0";

    crearImagen crImagen = new crearImagen();
    String imei;

    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);

    InterfacesCajeroInspeccion.InterfacesInspecionPresenter interfacesInspecionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cajero_inspeccion);
        // The toolbar must be found before configToolbar, which hands it to setSupportActionBar.
        toolbar = (Toolbar) findViewById(R.id.idToolbarCajeroInspeccion);
        configToolbar();
        permisosCheck.validarPermisos();

        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The folder must exist before the camera is asked to write into it; mkdirs also creates
        // any missing parents.
        File file = new File(Directorio_Galeria);
        if (!file.exists()) {
            file.mkdirs();
        }

        appCompatAutoCompleteTextViewCodigoATM = (AppCompatAutoCompleteTextView) findViewById(R.id.idAutoCompleteTextViewCoidgoATM);
        textviewEntidad = (TextView) findViewById(R.id.idTextviewEntidad);
        textviewNombre = (TextView) findViewById(R.id.idTextviewNombre);
        textviewCiudad = (TextView) findViewById(R.id.idTextviewCiudad);
        textviewZona = (TextView) findViewById(R.id.idTextviewZona);
        textviewHoras = (TextView) findViewById(R.id.idTextviewHora);
        textviewFecha = (TextView) findViewById(R.id.idTextviewFecha);



        //Boucher
        btnCamBoucher = (ConstraintLayout) findViewById(R.id.idBtnCamBoucher);
        btnCamBoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPhotoBoucher(view);
            }
        });





        radioGroupUbicacionEntorno = (RadioGroup) findViewById(R.id.idRadioGroupUE);
        recyclerViewFotosBoucher = (RecyclerView) findViewById(R.id.idRecyclerViewFotoBoucher);

        radioGroupHorario = (RadioGroup) findViewById(R.id.idRadioGroupHorario);
        radioButtonDiurno = (RadioButton) findViewById(R.id.idRadioButtonDiurno);
        radioButtonNocturno = (RadioButton) findViewById(R.id.idRadioButtonNocturno);
        radioButtonMixto = (RadioButton) findViewById(R.id.idRadioButtonMixto);

        checkBoxConChapas = (CheckBox) findViewById(R.id.idCheckboxConChapas);
        checkBoxSinChapas = (CheckBox) findViewById(R.id.idCheckboxSinChapas);
        checkBoxConPuertas = (CheckBox) findViewById(R.id.idCheckboxConPuertas);
        checkBoxSinPuertas = (CheckBox) findViewById(R.id.idCheckboxSinPuertas);


        radioGroupAlrededores = (RadioGroup) findViewById(R.id.idRadioGroupAlrededor);





        context = this;

        getFecha = new GetFecha();
        dataCodigos = new BDCajeros(this);
        dataTiposUbicacionEntorno = new BDTiposUbicacionEntorno(this);

        // Sets up a vertical list of photo rows backed by pojoGaleriesBoucher, which later code
        // changes before notifying the adapter.
        recyclerViewFotosBoucher.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFotosBoucher.setLayoutManager(linearLayoutManager);
        adapterGaleryBoucher = new AdapterGalery(pojoGaleriesBoucher, ActivityCajeroInspeccion.this);
        recyclerViewFotosBoucher.setAdapter(adapterGaleryBoucher);




        // Every ATM code from the local table feeds the autocomplete, and picking one fires the
        // item listener registered below.
        listCodigoAtm = dataCodigos.getAllInfCodAtm();
        adapterCoidigoAtm = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listCodigoAtm);
        adapterCoidigoAtm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        appCompatAutoCompleteTextViewCodigoATM.setAdapter(adapterCoidigoAtm);

        // The time and date are taken once when the screen opens and are not refreshed afterwards.
        textviewHoras.setText(getFecha.getHoraActual());
        textviewFecha.setText(getFecha.getFechaActualSinHora());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tipoGestion = extras.getString("TipoGestion");
            idPunto = extras.getString("idPunto");


            // TipoGestion "1" carries ready-made header text in the extras. The code field is
            // filled and disabled so the point cannot be changed.
            if (tipoGestion.equals("1")) {

                idAgenda = extras.getString("idAgenda");
                entidad = extras.getString("proyecto");
                cajero = extras.getString("cajero");
                ciudad = extras.getString("ciudad");
                zona = extras.getString("zona");
                idSede = extras.getString("idSede");


                appCompatAutoCompleteTextViewCodigoATM.setText(idPunto);
                appCompatAutoCompleteTextViewCodigoATM.setEnabled(false);
                textviewEntidad.setText(entidad);
                textviewNombre.setText(cajero);
                textviewCiudad.setText(ciudad);
                textviewZona.setText(zona);
            } else {
                if (tipoGestion.equals("2")) {
                    // TipoGestion "2" starts with no point, marked by "0", so the user must pick a
                    // code; validation rejects "0" in this case.
                    idPunto = "0";
                } else {
                    // Any other TipoGestion brings a point and the reaction ids. A point other
                    // than "0" rebuilds the header from local tables and locks the code field,
                    // while "0" leaves the field open for picking.
                    textCoigoAtm = extras.getString("idPunto");
                    idPunto = textCoigoAtm;
                    idRegistroReaccion = extras.getString("idRegistro");
                    idReaccion = extras.getString("idReaccion");
                    if (!idPunto.equals("0")) {
                        idProyecto = extras.getString("idProyecto");
                        idCiudad = extras.getString("idCiudad");
                        // Integer.parseInt throws NumberFormatException if the idProyecto extra is
                        // missing or not numeric.
                        entidad = dataProyectos.obtenerNombreCliente(Integer.parseInt(idProyecto));


                        // The name, zone id and sede id are read from positions 1, 2 and 3 of the
                        // list returned for this point.
                        List<String> nombreCajero = dataCodigos.obtenerNombreCajero(idPunto);

                        for (int i = 0; i < nombreCajero.size(); i++) {
                            cajero = nombreCajero.get(1);
                            idZona = nombreCajero.get(2);
                            idSede = nombreCajero.get(3);
                        }

                        BDCiudades d = new BDCiudades(context);
                        ciudad = d.ObtenerNombre(idCiudad);

                        // An empty zone id skips the parse and leaves the zone label blank.
                        if (!idZona.equals("")) {
                            BDZonas dz = new BDZonas(context);
                            zona = dz.obtenerNombreZona(Integer.parseInt(idZona));
                        } else {
                            zona = "";
                        }
                        appCompatAutoCompleteTextViewCodigoATM.setText(idPunto);
                        appCompatAutoCompleteTextViewCodigoATM.setEnabled(false);
                        textviewEntidad.setText(entidad);
                        textviewNombre.setText(cajero);
                        textviewCiudad.setText(ciudad);
                        textviewZona.setText(zona);

                    }

                }
            }
        }

        // Picking a suggestion takes the field's text as the point id and fills the header through
        // getDataCajero. Typing without picking leaves idPunto unchanged.
        appCompatAutoCompleteTextViewCodigoATM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                isCodigo = true;
                textCoigoAtm = appCompatAutoCompleteTextViewCodigoATM.getText().toString();
                idPunto = textCoigoAtm;
                getDataCajero(textCoigoAtm);
            }
        });

        // The dynamic options are added before the listeners are set. All three groups start with
        // nothing checked, which validation detects as -1.
        loadDataUbicacionEntorno();
        loadDataAlrededores();
        eventocheckbox();

        radioGroupAlrededores.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) findViewById(i);
                // The option's label is the lookup key: the id is found by matching the displayed
                // text in the surroundings table.
                textAlrededorRadioButton = checkedRadioButton.getText().toString();
                Log.v("ALREDEDOR", "Alrededor:" + textAlrededorRadioButton);


                idAlrededores = dataAlrededor.getIdIndicio(textAlrededorRadioButton);
                Log.v("ALREDEDOR", "idAlrededor:" + idAlrededores);

            }
        });


        radioGroupUbicacionEntorno.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) findViewById(i);
                textUERadioButton = checkedRadioButton.getText().toString();
                Log.v("ALREDEDOR", "Alrededor:" + textUERadioButton);
                // Uses the same text-to-id lookup for the location option; the result is sent on
                // as idUbicacionEntorno.
                idUE = dataTiposUbicacionEntorno.getID(textUERadioButton);
                Log.v("ALREDEDOR", "idAlrededor:" + idUE);
            }
        });

        radioGroupHorario.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) findViewById(i);
                textHorarioRadioButton = checkedRadioButton.getText().toString();
                // The schedule buttons come from the layout rather than from a table, but their id
                // is still looked up by label.
                idHorario = dataHorario.getId(textHorarioRadioButton);
            }
        });
    }

    /**
     * Pairs the four checkboxes so the Con and Sin boxes of the same item exclude each other.
     * Checking one unchecks its partner, while unchecking does nothing, so both may be left clear.
     * Example: checking Con chapas and then Sin chapas leaves only Sin chapas checked.
     */
    private void eventocheckbox() {
        checkBoxConChapas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    checkBoxSinChapas.setChecked(false);
                }
            }
        });
        checkBoxSinChapas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    checkBoxConChapas.setChecked(false);
                }
            }
        });

        checkBoxConPuertas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    checkBoxSinPuertas.setChecked(false);
                }
            }
        });

        checkBoxSinPuertas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    checkBoxConPuertas.setChecked(false);
                }
            }
        });
    }

    /**
     * Must run after toolbar is assigned. setSupportActionBar makes getSupportActionBar return
     * this toolbar so the up arrow can be enabled.
     */
    public void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }



    /**
     * Adds one radio button per location type, in the order the table returns them. The group
     * listener finds the checked button by id, so each gets 16240 plus its index; for example, the
     * third type gets 16242.
     */
    private void loadDataUbicacionEntorno() {

        pojoUbicacionEntornoAdapters = dataTiposUbicacionEntorno.getAllTipoUbicacionEntorno();
        if (pojoUbicacionEntornoAdapters.size() > 0) {
            for (int i = 0; i < pojoUbicacionEntornoAdapters.size(); i++) {

                RadioButton radioButton = new RadioButton(this);
                radioButton.setId(16240 + i);
                radioButton.setText(pojoUbicacionEntornoAdapters.get(i).getNombreUbicacionEntorno());
                radioGroupUbicacionEntorno.addView(radioButton);
            }

        }
    }

    /**
     * Adds one button per surroundings entry with id 15240 plus its index. The two bases are 1000
     * apart, so ids from the two groups stay distinct while each list has fewer than 1000 entries.
     */
    private void loadDataAlrededores() {

        listAlrededores = dataAlrededor.getAllIndicios();
        if (listAlrededores.size() > 0) {
            for (int i = 0; i < listAlrededores.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setId(15240 + i);
                radioButton.setText(listAlrededores.get(i).toString());
                radioGroupAlrededores.addView(radioButton);
            }
        }

    }

    /**
     * Records the chosen location type id only when location types were loaded; with an empty list
     * the call is ignored.
     */
    @Override
    public void onSelectClickItem(String value, int position, int idTipoEU) {
        if (pojoUbicacionEntornoAdapters.size() > 0) {
            isTipoUE = true;
            textIdTipoEU = idTipoEU;
        }
    }

    //region GALERIA BOUCHER
    public void addPhotoBoucher(View view) {
        view.setEnabled(true);

        // Marks a capture as pending and records its start before the camera opens, so
        // onActivityResult and deleteLatest can tell this capture apart.
        galeryPhotoTomaBoucher = true;
        // Whole seconds, as some folders keep file times.
        inicioFotoBoucher = System.currentTimeMillis() / 1000 * 1000;
        // The name is pic_ plus a 14-digit timestamp from getCode.
        galeryPhotoNameBoucher = getCode()+ ".jpg";
        galeryPhotoFileBoucher = new File(Directorio_Galeria + galeryPhotoNameBoucher);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
        // The camera app gets a FileProvider content URI for the planned file and writes the image
        // there. Request code 1 is not checked when the result returns.
        contentUri = FileProvider.getUriForFile(context, "com.veltetra.seif.controller.App.GenericFileProvider", galeryPhotoFileBoucher);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, 1);
    }
    /**
     * Returns whether the newest file by lastModified was deleted, from DCIM/Camera or else the
     * first DCIM child whose path contains "100"; only a file written since the capture began (the
     * camera's own copy) is deleted. A missing folder returns false, and an empty or unreadable
     * one throws inside the try, which also yields false.
     */
    private boolean deleteLatest(){
        try{
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera");
            if( !file.exists()){
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM");
                // Takes the first child whose absolute path contains "100", in listFiles order,
                // which the platform does not sort.
                for (File child : dir.listFiles()) {
                    if( child.getAbsolutePath().contains("100") ) {
                        file = child;
                        break;
                    }
                }
            }

            if( !file.exists()){
                return false;
            }


            File[] listFile = file.listFiles();
            // A linear scan keeps the greatest lastModified; on ties the earlier entry stays.
            File fileToDelete = listFile[0];
            for (int i = 1; i < listFile.length; i++) {
                long lastmod = listFile[i].lastModified();
                if( lastmod > fileToDelete.lastModified() ){
                    fileToDelete = listFile[i];
                }
            }

            // Example: a start of 5,700 ms is stored as 5,000, so a copy stamped 5,000 by a folder
            // that keeps whole seconds still passes the >= test.
            return fileToDelete.lastModified() >= inicioFotoBoucher && fileToDelete.delete();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }



    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The camera's result code is not used; success is judged by whether the planned file now
        // exists in the gallery folder.
        if (galeryPhotoTomaBoucher) {

            if (new File(Directorio_Galeria + galeryPhotoNameBoucher).exists()) {
                // Removes the camera's extra copy of the new picture from DCIM. The outcome is
                // only logged and does not stop the photo from being added.
                boolean deletV = deleteLatest();
                Log.v("deletFotoDcim",String.valueOf(deletV));
                pojoGaleriesBoucher.add(new PojoGalery(Directorio_Galeria + galeryPhotoNameBoucher, galeryPhotoFileBoucher, contentUri, 0, galeryPhotoNameBoucher));
                adapterGaleryBoucher.notifyDataSetChanged();
            } else {
                SnackbarManager.show(
                        Snackbar.with(context).text("No se pudo tomar la foto Boucher")
                                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
            }
            // Cleared in both branches so that an unrelated later result is not taken as a
            // capture.
            galeryPhotoTomaBoucher = false;
        }

    }

    //endregion

    public void onClickContinuarInspeccion(View view) {
        // validarCamposObligatorios returns true when something is missing and shows the dialog
        // itself, so the work here runs only on false.
        if (!validarCamposObligatorios()) {

            String fotoBouch = "";

            String s = "";
            // Names and paths are joined with the Greek alpha character as a separator, and the
            // trailing separator is cut afterwards. Example: photos pic_a.jpg and pic_b.jpg give
            // "pic_a.jpgαpic_b.jpg".
            for (int i = 0; i < pojoGaleriesBoucher.size(); i++) {
                fotoBouch = fotoBouch + pojoGaleriesBoucher.get(i).getNombreFoto() + "\u03b1";
                s = s + pojoGaleriesBoucher.get(i).getPath() + "\u03b1";
            }
            // The empty check guards substring on a list with no photos, although validation
            // already requires at least one.
            if (!s.equals("")) {
                s = s.substring(0, s.length() - 1);
            }
            if (!fotoBouch.equals("")) {
                fotoBouch = fotoBouch.substring(0, fotoBouch.length() - 1);
            }
            // Always builds four flags in fixed order: con chapas, sin chapas, con puertas, sin
            // puertas, each 1 or 0 and alpha-separated. Example: with Con chapas and Sin puertas
            // checked the result is 1α0α0α1.
            String SeguridadFisc = "";
            if (checkBoxConChapas.isChecked()) {
                SeguridadFisc = SeguridadFisc + "1";
            } else {
                SeguridadFisc = SeguridadFisc + "0";
            }
            SeguridadFisc = SeguridadFisc + "\u03b1";

            if (checkBoxSinChapas.isChecked()) {
                SeguridadFisc = SeguridadFisc + "1";
            } else {
                SeguridadFisc = SeguridadFisc + "0";
            }
            SeguridadFisc = SeguridadFisc + "\u03b1";

            if (checkBoxConPuertas.isChecked()) {
                SeguridadFisc = SeguridadFisc + "1";
            } else {
                SeguridadFisc = SeguridadFisc + "0";
            }
            SeguridadFisc = SeguridadFisc + "\u03b1";

            if (checkBoxSinPuertas.isChecked()) {
                SeguridadFisc = SeguridadFisc + "1";
            } else {
                SeguridadFisc = SeguridadFisc + "0";
            }

            // Passes the ids, photo lists and flags as string extras. idAgenda is set only for
            // TipoGestion "1", so other cases put null.
            Intent intent = new Intent(this, ActivityCajeroInspeccionContinuar.class);
            intent.putExtra("idPunto", idPunto);
            intent.putExtra("idReaccion", idReaccion);
            intent.putExtra("idAgenda", idAgenda);
            intent.putExtra("idSede", idSede);
            intent.putExtra("idZona", idZona);
            intent.putExtra("idRegistroReaccion", idRegistroReaccion);
            intent.putExtra("idUbicacionEntorno", idUE);
            intent.putExtra("idHorario",idHorario);
            intent.putExtra("idAlrededores",idAlrededores);
            intent.putExtra("FotosBaucher",fotoBouch);
            intent.putExtra("UriFotos",s);
            intent.putExtra("TipoGestion",tipoGestion);

            intent.putExtra("SeguridadFisica",SeguridadFisc);
            startActivity(intent);
            // finish removes this screen, so going back from the next one does not return here.
            finish();

        }

    }






    /**
     * Collects every missing item into one message instead of stopping at the first, and returns
     * true when any is missing. Example: with no schedule and no photo, the message has two lines
     * and the result is true.
     */
    private boolean validarCamposObligatorios() {
        boolean muestra = false;
        String men = "";
        int checkedRadioButtonId = radioGroupHorario.getCheckedRadioButtonId();
        if (checkedRadioButtonId == -1) {
            men = men + "* No se ha Seleccionado Horario \n";
            muestra = true;
        }
        checkedRadioButtonId = radioGroupAlrededores.getCheckedRadioButtonId();
        if (checkedRadioButtonId == -1) {
            men = men + "* No se ha Seleccionado Alrededores \n";
            muestra = true;
        }
        checkedRadioButtonId = radioGroupUbicacionEntorno.getCheckedRadioButtonId();
        if (checkedRadioButtonId == -1) {
            men = men + "* No se ha Seleccionado Ubicación y Entorno \n";
            muestra = true;
        }
        if (!(checkBoxConChapas.isChecked() || checkBoxSinChapas.isChecked() || checkBoxConPuertas.isChecked() || checkBoxSinPuertas.isChecked())) {
            men = men + "* No se ha Seleccionado Seguridad Fisica \n";
            muestra = true;
        }
        if (!(pojoGaleriesBoucher.size() > 0)) {
            men = men + "* Foto Boucher Inicialización Vacio \n";
            muestra = true;
        }

        // The unset point value depends on TipoGestion: "2" starts at "0", while the others start
        // at "" or the extra's value, so each case checks its own sentinel.
        if(tipoGestion.equals("2")){
            if(idPunto.equals("0")){
                men = men + "* No ha seleccionado Codigo ATM \n";
                muestra = true;
            }
        }else{
            if(idPunto.equals("")){
                men = men + "* No ha seleccionado Codigo ATM \n";
                muestra = true;
            }
        }

        // The dialog only informs; its button dismisses it and the user stays on the form.
        if (muestra) {
            final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(men);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();

        }
        return muestra;

    }


    @Override
    public void onRemoveClickFotos(int position) {
        // Skips an empty list. The position comes from the caller and is removed from the same
        // list the adapter shows.
        if (pojoGaleriesBoucher.size() > 0) {
            pojoGaleriesBoucher.remove(position);
            adapterGaleryBoucher.notifyDataSetChanged();
        }
    }

    private String getCode() {
        // The format yyyyMMddHHmmss gives 14 digits down to the second, so captures within the
        // same second get the same name and file path.
        String code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        return "pic_" + code;
    }

    @Override
    public void onBackPressed() {
        // The default back action never runs here; only the Yes button leaves. TipoGestion "1"
        // returns to the agenda, and any other value goes to the main menu with logout "false".
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {

                        if (tipoGestion.equals("1")) {
                            Intent intent = new Intent(context, ActivityAgenda.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent2 = new Intent(context, ActivityMainMenu.class);
                            intent2.putExtra("logout", "false");
                            startActivity(intent2);
                            finish();

                        }

                    }
                }).show();
    }

    public void onBackHome(View view) {
        // Uses the same confirmation and destinations as onBackPressed, for a button in the
        // layout.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {

                        if (tipoGestion.equals("1")) {
                            Intent intent = new Intent(context, ActivityAgenda.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent2 = new Intent(context, ActivityMainMenu.class);
                            intent2.putExtra("logout", "false");
                            startActivity(intent2);
                            finish();
                        }

                    }
                }).show();
    }

    private void getDataCajero(String textCoigoAtm) {
        // Reads an array from the ATM table: index 0 is the sede id, 1 the zone id (parsed as int)
        // and 2 the point's name. The sede then gives the city and project ids whose names fill
        // the header.
        String[] datosCajero = dataCodigos.getDatosCajero(textCoigoAtm);
        String sedeCiudad = dataSede.ObtenerCiudad(datosCajero[0]);
        String sedeProyecto = dataSede.ObtenerProyecto(datosCajero[0]);
        idSede = datosCajero[0];

        textviewEntidad.setText(dataProyectos.ObtenerNombreProyecto(sedeProyecto));
        textviewNombre.setText(datosCajero[2]);
        textviewCiudad.setText(dataCiudad.ObtenerNombre(sedeCiudad));
        textviewZona.setText(dataZona.obtenerNombreZona(Integer.parseInt(datosCajero[1])));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so connection messages appear only while this
        // screen is in front.
        registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Stored flags drive the display. A true server-response flag shows the current
            // connection type, and anything else shows a server error. The value passes through
            // String.valueOf and parseBoolean, so any value other than "true" counts as false; the
            // Conectado flag then picks the offline or online banner on the toolbar.
            if (Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse", "Conexion", "Boolean")))) {
                NetworkUtil.showTypeConnection(NetworkUtil.getConnectionStatus(context), activity);
            } else {
                NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR, activity);
            }
            isWifiAlertEnabled = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("Conectado", "Conexion", "Boolean")));
            NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled, toolbar, activity);
        }

    };


    @Override
    public void onPause() {
        super.onPause();
        // Must match the register call in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.broadcastReceiver);
    }


}
