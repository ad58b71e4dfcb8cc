/*
 * Runs a vehicle pre-inspection form: parts loaded from the local BDPartesVehiculo store fill a
 * RecyclerView, and the user enters a plate, a SOAT date, odometer and other fields, and can
 * photograph each part. Leaving the plate field asks the presenter to validate it, and cargarPlaca
 * fills in brand and model. onClickEnviar validates everything, packs the parts into a JSONArray
 * and sends it through the presenter with the window made untouchable. Respuesta then either
 * unlocks the form on error, or uploads the collected photo URIs before responsePostDataFotosView
 * saves the "Realizada" flag and returns to the main menu. A connectivity receiver is registered
 * only between onResume and onPause.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.View;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDPartesVehiculo;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.APP.Util.Utilidades;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Adapter.AdapterElemento;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Adapter.ViewHolderElemento;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Interface.PreInspeccion;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Pojo.ElementoModel;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Presenter.PreInspeccionPresenter;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityControlVehiculo extends AppCompatActivity implements PreInspeccion.View, ViewHolderElemento.Listener {

    private TextView textViewFecha,textViewHora, textViewNombre;
    private EditText editTextMarca,editTextPlaca, editTextModelo, editTextSoat, editTextKm, editTextObs, editTextArea;
    private String textFechaActual = "", textHoraActual = "";
    private Button btnEnviar, btnCancelar;
    private RecyclerView rvElementos;
    Toolbar toolbar;
    View parentLayout;
    BoxLoaderView barraprogreso;
    /**
     * Static, so it is shared by every instance of this screen and reassigned each time onCreate
     * inflates the loading layout.
     */
    static BoxLoaderView mLoader;
    private String imei;
    private  String textFecha="";

    /**
     * Built once at field initialisation and ends with a slash, because photo paths are formed by
     * appending the file name directly to it.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory()+"/"+ StringConfig.NombreDirectorio+"/";

    AdapterElemento adapterElementos;

    /**
     * Source of the inspection parts; cargarListas reads all of them once during onCreate.
     */
    BDPartesVehiculo dataPartes=new BDPartesVehiculo(this);
    /**
     * The same list instance is handed to the adapter, so changes made here show on screen once
     * the adapter is notified.
     */
    List<ElementoModel> listElementos=new ArrayList<>();


    PreInspeccion.Presenter presenter;
    /**
     * Static builder and dialog for the non-cancelable loading popup; they are rebuilt on every
     * onCreate, shown when plate validation starts and dismissed in cargarPlaca.
     */
    static AlertDialog.Builder alert;
    static AlertDialog dialog;
    Context context;
    Activity activity=this;
    Utilidades util = new Utilidades(this,this);

    CardView cvcarga;

    GetFecha getFecha;
    /**
     * Refreshed by the connectivity receiver from the "Conectado" entry and passed to the toolbar
     * offline/online message.
     */
    private boolean isWifiAlertEnabled = true;
    Preferences variables = new Preferences(this);

    /*DatePicker*/
    int year;
    int month;
    int dayOfMonth;
    Calendar calendar;
    DatePickerDialog datePickerDialog;

    /**
     * Content URIs of the parts that have a photo. onClickEnviar rebuilds the list, and it decides
     * after a successful send whether a photo upload is still needed.
     */
    List<Uri> uris=new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);

    /**
     * Runs on each connectivity broadcast. String.valueOf turns a null preference into "null",
     * which parseBoolean reads as false, so a missing "ServerResponse" value shows the
     * server-error state.
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse", "Conexion", "Boolean")))) {
                // When the server flag is true, the real connection type is shown. Otherwise the
                // TYPE_SERVER_ERROR state is forced regardless of the network.
                NetworkUtil.showTypeConnection(NetworkUtil.getConnectionStatus(context), activity);
            } else {

                NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR, activity);
            }

            isWifiAlertEnabled = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("Conectado", "Conexion", "Boolean")));
            NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled, toolbar, activity);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_vehiculo);

        toolbar = (Toolbar) findViewById(R.id.idToolbar);
        permisosCheck.validarPermisos();

        context=ActivityControlVehiculo.this;

        getFecha=new GetFecha();
        configToolbar();
        parentLayout = findViewById(android.R.id.content);

        presenter=new PreInspeccionPresenter(this,context);

        // ANDROID_ID serves as the device identifier sent with both plate validation and the final
        // record.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        File PathGaleria = new File(Directorio_Galeria);
        // mkdirs also creates missing parent folders, so the camera has a place to write the photo
        // files.
        if (!PathGaleria.exists()) PathGaleria.mkdirs();

        textViewFecha = (TextView) findViewById(R.id.idTextviewFecha);
        textViewHora = (TextView) findViewById(R.id.idTextviewHora);
        editTextPlaca = (EditText) findViewById(R.id.idEditTextPlaca);
        editTextMarca = (EditText) findViewById(R.id.idEditTextMarca);
        textViewNombre = (TextView) findViewById(R.id.idTextviewNombre);
        rvElementos = (RecyclerView) findViewById(R.id.idRecyclerViewElementos);
        editTextModelo = (EditText) findViewById(R.id.idEditTextModelo);
        editTextSoat = (EditText) findViewById(R.id.idEditTextSoat);
        editTextKm = (EditText) findViewById(R.id.idEditTextKilometraje);
        editTextArea = (EditText) findViewById(R.id.idEditTextArea);
        editTextObs = (EditText) findViewById(R.id.idEditTextObservaciones);
        btnEnviar = (Button) findViewById(R.id.idBtnEnviar);
        btnCancelar = (Button) findViewById(R.id.idBtnCancelar);
        cvcarga = (CardView) findViewById(R.id.cv_loading);
        barraprogreso = (BoxLoaderView) findViewById(R.id.blv);

        // Date and time are captured once for display only. The record sent later asks GetFecha
        // again at send time.
        textFechaActual = getFecha.getFechaActual();
        textHoraActual = getFecha.getHoraActual();

        textViewHora.setText(textHoraActual);
        textViewFecha.setText(textFechaActual);
        // The list and the listeners are set up before the loading dialog exists. That works
        // because the plate listener only uses the dialog when focus is lost, after onCreate has
        // returned.
        cargarListas();
        cargarDatos();
        eventosView();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alertacarga, null);
        mLoader = (BoxLoaderView) dialogLayout.findViewById(R.id.blv);
        mLoader.setSpeed(20);

        // setCancelable(false) keeps the user from closing the loader while a plate validation is
        // pending; only cargarPlaca dismisses it.
        alert = new AlertDialog.Builder(context);
        alert.setView(dialogLayout);
        alert.setCancelable(false);
        dialog = alert.create();


    }

    /**
     * Depends on toolbar having been looked up in onCreate before this call.
     */
    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the helper reports it handled the item, the event is consumed and the default
        // handling is skipped.
        if (util.ItemOnbackPressed(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation because leaving discards the form. A null negative listener just
        // closes the dialog, and yes opens the main menu with logout "false" and finishes this
        // screen.
        new AlertDialog.Builder(context)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout", "false");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }).show();
    }

    private void cargarDatos() {

    }

    /**
     * Fills the backing list from the database and binds the adapter. Passing this as the listener
     * lets rows call back into onclickTomarFotografia, onClickActualizaradapter and clearFocus.
     */
    private void cargarListas() {

        listElementos.addAll(dataPartes.getAlls());
        Log.v("ELEMENTOS",""+listElementos.size());

        rvElementos.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvElementos.setLayoutManager(linearLayoutManager);
        adapterElementos = new AdapterElemento(getLayoutInflater(), this, listElementos);
        rvElementos.setAdapter(adapterElementos);
        adapterElementos.notifyDataSetChanged();
    }


    /**
     * A public method with a View parameter, used as a click handler. It re-enables and empties
     * the SOAT field, then opens the picker, which keeps reopening until a date is chosen.
     */
    public void onCLickResetSoat(View view){

        editTextSoat.setEnabled(true);
        editTextSoat.setText("");
        cargarFecha();

    }

    private void eventosView(){

        // Leaving the plate field with text starts an online validation, and leaving it empty
        // shows a hint. Entering it again wipes plate, brand and model and unlocks the last two,
        // so a previously validated plate is always redone.
        editTextPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){

                    if(editTextPlaca.getText().toString().length()!=0) {

                        // Any status other than TYPE_NOT_CONNECTED counts as online here.
                        if (NetworkUtil.getConnectionStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
                            // Shown before the request goes out and closed by cargarPlaca whatever
                            // the result.
                            dialog.show();

                            presenter.validarPlaca(imei, editTextPlaca.getText().toString());

                        } else {
                            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                                    .setTitle("Sin Conexión a Internet")
                                    .setMessage("Este Modulo No funciona correctamente sin conexión a Internet")
                                    .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> {
                                        // The lambda parameter named dialog shadows the static
                                        // field, so only the CFAlertDialog is dismissed here.
                                        dialog.dismiss();
                                    });
                            builder.show();
                        }


                    }else{
                        Snackbar.make(parentLayout, getString(R.string.validarplaca), Snackbar.LENGTH_LONG).show();
                        editTextPlaca.setText("");
                    }

                }else{
                    editTextPlaca.setText("");
                    editTextMarca.setText("");
                    editTextModelo.setText("");
                    editTextMarca.setEnabled(true);
                    editTextModelo.setEnabled(true);
                }
            }
        });


        // Gaining focus opens the date picker. Losing focus re-enables the field, which onDateSet
        // disabled.
        editTextSoat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    editTextSoat.setEnabled(true);
                }else{
                    cargarFecha();
                }
            }
        });


    }


    /**
     * A fresh Calendar on every call starts the picker at the current day.
     */
    private void cargarFecha(){
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                String nmes="",ndia="";

                Log.v("MES",""+mes);
                // DatePicker months are zero-based, so one is added before padding. For example
                // mes=8 gives "09" and mes=9 gives "10". Days above 9 stay as they are, and dia=5
                // becomes "05", giving a yyyy-MM-dd text.
                nmes=mes>=9?String.valueOf(mes+1):"0"+String.valueOf(mes+1);
                ndia=dia>9?String.valueOf(dia):"0"+ String.valueOf(dia);
                Log.v("mes",nmes);
                Log.v("dia",ndia);

                editTextSoat.setText(ano+"-"+nmes+"-"+ndia);
                // Disabling the field blocks typing over the picked date; onCLickResetSoat is the
                // way to change it.
                editTextSoat.setEnabled(false);
            }
        },year,month,dayOfMonth);
        // When the picker closes with the field still empty (cancelled), it reopens. After a date
        // is set the text is non-empty, so it stays closed.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(editTextSoat.getText().toString().equals("")){
                    cargarFecha();
                }

            }
        });
        // Dates before now cannot be picked, so only today or later is accepted.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();

    }


    @Override
    public void cargarPlaca(boolean error, String mensaje, String marca, String modelo) {
        // The server message is shown in every case, before the error check.
        Snackbar.make(parentLayout, mensaje, Snackbar.LENGTH_LONG).show();
        // Marca and modelo are filled and locked only when error is false. Otherwise they
        // stay editable for manual entry.
        if(!error){
            editTextMarca.setText(marca);
            editTextMarca.setEnabled(false);
            editTextModelo.setText(modelo);
            editTextModelo.setEnabled(false);
        }
        // Closes the loader that the plate focus listener opened.
        dialog.dismiss();
    }

    @Override
    public void Respuesta(boolean error, String mensaje) {

        // When error is false, the record was accepted. Navigation waits until the snackbar
        // is dismissed, so the message can be read first.
        if(!error) {

            SnackbarManager.show(
                    com.nispok.snackbar.Snackbar.with(context)
                            .text(mensaje).duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_SHORT)
                            .eventListener(new EventListener() {
                                @Override
                                public void onShow(com.nispok.snackbar.Snackbar snackbar) {

                                }

                                @Override
                                public void onShowByReplace(com.nispok.snackbar.Snackbar snackbar) {

                                }

                                @Override
                                public void onShown(com.nispok.snackbar.Snackbar snackbar) {

                                }

                                @Override
                                public void onDismiss(com.nispok.snackbar.Snackbar snackbar) {


                                    // With no photos, the flag is saved and the menu opens at
                                    // once. Otherwise the photo upload starts, and
                                    // responsePostDataFotosView handles navigation. The window
                                    // remains untouchable in the meantime.
                                    if(uris.size()==0) {
                                        guardarValor(context, "Realizada", "true", "PreInspeccion");
                                        Intent intent = new Intent(context, ActivityMainMenu.class);
                                        intent.putExtra("logout", "false");
                                        startActivity(intent);
                                        activity.finish();
                                    }else{

                                        // Element 5 of the stored user row is passed to the photo
                                        // upload along with the URIs.
                                        String[] datosUsuario = (new BDLogin(context).ObtenerUsuario());
                                        presenter.postDataFotos(uris,datosUsuario[5],StringConfig.RegistroSinimagen,"Pre Operacional");

                                    }



                                }

                                @Override
                                public void onDismissByReplace(com.nispok.snackbar.Snackbar snackbar) {

                                }

                                @Override
                                public void onDismissed(com.nispok.snackbar.Snackbar snackbar) {

                                }
                            })
                    , activity);

        }else{
            // Desactivar Lock
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cvcarga.setVisibility(View.GONE);
            // Restores the send button that onClickEnviar hid and disabled.
            btnEnviar.setEnabled(true);
            btnEnviar.setVisibility(View.VISIBLE);
            Snackbar.make(parentLayout, mensaje, Snackbar.LENGTH_LONG).show();
            // Records the pre-inspection as not done.
            guardarValor(context, "Realizada", "false", "PreInspeccion");
        }

    }



    /**
     * Marks the pre-inspection done and returns to the main menu, whatever message the upload
     * returns.
     */
    @Override
    public void responsePostDataFotosView(String mensaje) {
        guardarValor(context, "Realizada", "true", "PreInspeccion");
        if(mensaje.equals("error")) {
            Intent intent = new Intent(context, ActivityMainMenu.class);
            intent.putExtra("logout", "false");
            startActivity(intent);
            activity.finish();
        }else{
            Intent intent = new Intent(context, ActivityMainMenu.class);
            intent.putExtra("logout", "false");
            startActivity(intent);
            activity.finish();
        }
    }




    /**
     * validarCampos returns true when something is missing, so sending only proceeds on false, and
     * then only with a connection.
     */
    public void onClickEnviar(View view) {


        if(!validarCampos()){
            if (NetworkUtil.getConnectionStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {

                JSONArray enviaDatos=new JSONArray();
                // Cleared before the loop so repeated attempts do not pile up URIs from earlier
                // sends.
                uris.clear();


                // One JSON object per part, in list order, holding its id, answer, photo name and
                // observation.
                for(int i=0;i<listElementos.size();i++) {
                    JSONObject paquete=new JSONObject();
                    try {
                        paquete.put("idParte",listElementos.get(i).getIdParte());
                        paquete.put("Respuesta",listElementos.get(i).getRespuesta());
                        paquete.put("Foto",listElementos.get(i).getFotoNombre());
                        paquete.put("Observaciones",listElementos.get(i).getObservacion());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    enviaDatos.put(paquete);
                    // Parts still named "sinfoto.jpg", the placeholder set when no capture exists,
                    // add no URI and are not uploaded.
                    if(!listElementos.get(i).getFotoNombre().equals("sinfoto.jpg")) {
                        uris.add(listElementos.get(i).getUri());
                    }

                }

                // The loader card appears and the send button is hidden and disabled, so a second
                // send cannot start while one is running.
                cvcarga.setVisibility(View.VISIBLE);
                btnEnviar.setEnabled(false);
                btnEnviar.setVisibility(View.GONE);
                barraprogreso.setSpeed(20);

                String placa = editTextPlaca.getText().toString();
                String marca = editTextMarca.getText().toString();
                String modelo = editTextModelo.getText().toString();
                String soat = editTextSoat.getText().toString();
                String km = editTextKm.getText().toString();
                String area = editTextArea.getText().toString();
                String observaciones = editTextObs.getText().toString();


                // Bloquear Pantalla
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // The date comes from GetFecha at this moment, not the value shown since onCreate.
                // Respuesta receives the outcome.
                presenter.EnviarRegistro(imei, getFecha.getFechaActual(), placa, marca, modelo, soat, km, area, observaciones,enviaDatos);

            } else {
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("Sin Conexión a Internet")
                        .setMessage("Este Modulo No funciona correctamente sin conexión a Internet")
                        .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> {
                            dialog.dismiss();
                        });
                builder.show();
            }
        }
    }


    /**
     * Checks every field and every part instead of stopping at the first gap, so one dialog lists
     * all problems. For example, with two unanswered parts the text ends with both part lines plus
     * "Faltan 2 parte por inspeccionar". Returns true when anything is missing.
     */
    private boolean validarCampos(){

        int count=0;
        boolean error=false;
        String texto="";
        if(editTextPlaca.getText().toString().length()==0){
            texto+="- Campo Placa No Seleccionado. \n";
            error=true;
        }
        if(editTextMarca.getText().toString().length()==0){
            texto+="- Campo Marca No Seleccionado. \n";
            error=true;
        }
        if(editTextModelo.getText().toString().length()==0){
            texto+="- Campo Modelo No Seleccionado. \n";
            error=true;
        }
        if(editTextSoat.getText().toString().length()==0){
            texto+="- Campo Videncia SOat No Seleccionado. \n";
            error=true;
        }

        if(editTextKm.getText().toString().length()==0){
            texto+="- Campo Kilometraje No Seleccionado. \n";
            error=true;
        }

        if(editTextArea.getText().toString().length()==0){
            texto+="- Campo Coordinador de Area No Seleccionado. \n";
            error=true;
        }
        if(editTextObs.getText().toString().length()==0){
            texto+="- Campo Observaciones No Seleccionado. \n";
            error=true;
        }




        for(int i=0;i<listElementos.size();i++){
            // An empty answer string marks a part as not yet inspected.
            if(listElementos.get(i).getRespuesta().equals("")){
                texto+="- Elemento "+listElementos.get(i).getNombreParte()+" No diligenciado. \n";
                count++;
            }
        }

        if(count>0){
            texto+="- Faltan "+count+" parte por inspeccionar. \n";
            error=true;
        }



            // The dialog appears only when at least one check failed.
            if (error) {
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("Campos Obligatorios")
                        .setMessage(texto)
                        .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> {
                            dialog.dismiss();
                        });
                builder.show();
            }

        return error;
    }


    /**
     * commit writes synchronously, so the flag is stored before the callers start the menu and
     * finish this activity.
     */
    public void guardarValor(Context context, String clave, String valor, String preferencias) {
        SharedPreferences datos = context.getSharedPreferences(preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = datos.edit();
        editor.putString(clave, valor);
        editor.commit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so connectivity broadcasts are only handled
        // while the screen is in the foreground.
        registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Remembers which row the camera is capturing for, so onActivityResult updates the same
     * element.
     */
    int posicion;
    @Override
    public void onclickTomarFotografia(int position) {



        // This local GetFecha shadows the field of the same name.
        GetFecha getFecha = new GetFecha();
        posicion=position;
        listElementos.get(posicion).setTomaFotografia(true);
        // The photo name comes from getCodeFoto plus ".jpg". Path, File and URI below all point to
        // that name inside the gallery directory.
        listElementos.get(posicion).setFotoNombre(getFecha.getCodeFoto()+".jpg");
        listElementos.get(posicion).setPath(Directorio_Galeria+listElementos.get(posicion).getFotoNombre());
        listElementos.get(posicion).setFotoFile(new File(Directorio_Galeria+listElementos.get(posicion).getFotoNombre()));

        Intent oIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The authority is the package name plus ".App.GenericFileProvider". FileProvider throws
        // IllegalArgumentException if no provider with that authority covers the file, and the
        // camera writes to this URI through EXTRA_OUTPUT.
        listElementos.get(posicion).setUri(FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".App.GenericFileProvider",listElementos.get(posicion).getFotoFile()));
        oIntent.putExtra(MediaStore.EXTRA_OUTPUT, listElementos.get(posicion).getUri());
        Log.v("POS HOLDER",""+position);
        // Lets onActivityResult tell that a capture is pending; the request code 1 itself is not
        // checked there.
        TomaFotografia=true;
        startActivityForResult(oIntent, 1);
    }


    @Override
    public void onClickActualizaradapter(int position) {
        // Redraws only the changed row instead of the whole list.
        adapterElementos.notifyItemChanged(position);
    }

    /**
     * Called from the rows. Clearing focus from the plate field fires its focus listener with
     * hasFocus false, which can start a plate validation.
     */
    @Override
    public void clearFocus() {
        editTextObs.clearFocus();
        editTextPlaca.clearFocus();
        editTextMarca.clearFocus();
        editTextModelo.clearFocus();
        editTextSoat.clearFocus();
        editTextKm.clearFocus();
        editTextArea.clearFocus();
    }

    boolean TomaFotografia=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged by whether the photo file exists, not by resultCode. A missing file
        // resets the element to the placeholder name with no path or URI, so onClickEnviar leaves
        // it out of uploads.
        if(TomaFotografia) {

            if (new File(listElementos.get(posicion).getPath()).exists()) {
                listElementos.get(posicion).setTomaFotografia(true);
            } else {
                listElementos.get(posicion).setTomaFotografia(false);
                listElementos.get(posicion).setFotoNombre("sinfoto.jpg");
                listElementos.get(posicion).setPath("");
                listElementos.get(posicion).setUri(null);
            }
            // Reset so a later result without a capture is ignored.
            TomaFotografia=false;
        }
    }

}
