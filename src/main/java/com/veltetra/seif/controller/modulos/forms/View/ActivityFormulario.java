/*
 * Runs one dynamic form screen. It loads the form's question groups from the local form database,
 * shows them in a RecyclerView, and lets question holders call back here to take photos. When the
 * user sends, it checks required answers, turns every answer into a JSON array and passes it to
 * the presenter with the device id and last known location. When the presenter replies, it uploads
 * the collected photo and signature URIs and then returns to the main menu. State is shared
 * through fields: listFormulario is read by validation and serialization, uriList is filled during
 * serialization and used after the reply, and the photo fields set by TomarFoto are read back in
 * onActivityResult.
 */
package com.veltetra.seif.controller.modulos.forms.View;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;
import com.veltetra.seif.controller.APP.Data.BDFormsDinamicos;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.Utilidades;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Loader;
import com.veltetra.seif.controller.components.gps;
import com.veltetra.seif.controller.modulos.forms.Interface.Formulario;
import com.veltetra.seif.controller.modulos.forms.Presenter.FormularioPresenter;
import com.veltetra.seif.controller.modulos.forms.SubFormulario.Pojo.PojoSubFormulario;
import com.veltetra.seif.controller.modulos.forms.adapter.AdapterGrupos;
import com.veltetra.seif.controller.modulos.forms.holder.ViewHolderGrupo;
import com.veltetra.seif.controller.modulos.forms.holder.ViewHolderTypes;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetalleFirma;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetallePicture;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetalleRespuestas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoFormulario;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for group view holders, so they can ask for a photo or get the activity,
 * and as the view the presenter reports back to.
 */
public class ActivityFormulario extends AppCompatActivity implements ViewHolderGrupo.ListenerHolder, Formulario.View {

    Toolbar toolbar;
    RecyclerView rvFormulario;
    gps gpsAdmin;
    AdapterGrupos adapterGrupos;
    TextView Fecha, Hora;
    /**
     * Static, so every instance of this activity shares it; onCreate replaces it, and TomarFoto
     * reads it to build photo names.
     */
    static GetFecha getFecha;
    Formulario.Presenter presenter;
    Loader alertDialogPreLoad;
    BDLogin dataLogin;
    /**
     * Field initializers run at construction, before onCreate, so these fields and the ones below
     * that take this get the activity before its window or views exist.
     */
    Activity activity = this;
    View parentLayout;
    String Title = "";
    Context context = this;
    /**
     * Stay 0 when the launching intent carries no extras, and are then used as they are for
     * loading questions and for the insert call.
     */
    int idFormulario = 0, idSolicitud = 0;
    /**
     * Holds the form groups and their questions with the user's answers. Filled once in
     * cargarPreguntas, then read by validarCampos and onCLickEnviar and updated by
     * onActivityResult.
     */
    List<PojoFormulario> listFormulario = new ArrayList<>();
    ViewHolderGrupo.ListenerHolder listenerViewHolder = this;
    private String[] dataUser;
    BDFormsDinamicos dataForms = new BDFormsDinamicos(this);
    /**
     * Built once as the external storage root plus StringConfig.NombreDirectorio and a trailing
     * slash, so TomarFoto and onActivityResult can append a bare file name to it.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";
    /**
     * Holds Settings.Secure.ANDROID_ID, set in onCreate, and is sent as the device id in the
     * insert call.
     */
    String imei = "";
    /**
     * Collects the URIs of pictures and signatures, in the order serialization meets them, so they
     * can be uploaded after the form record is created.
     */
    List<Uri> uriList = new ArrayList<>();
    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);
    /**
     * Group and question positions of the photo being taken, kept between TomarFoto and
     * onActivityResult because the camera result does not carry them back.
     */
    int posPregunta = 0, posGrupo = 0;
    /**
     * True only while a camera capture started by TomarFoto is pending; onActivityResult checks it
     * and then clears it.
     */
    boolean TomaFotografia = false;
    /**
     * Placeholder name until TomarFoto builds the real one from a date code and the user's first
     * field.
     */
    String NombreFoto = "sinfoto.jpg";
    File fotoFile = null;
    Uri contentUri = null;
    private Utilidades util = new Utilidades(this, this);
    /**
     * Id returned by the presenter for the inserted form; it is what photo uploads are tied to.
     */
    String idRegistro = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry, so it does not cover the first questions.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_formulario);

        toolbar = findViewById(R.id.toolbar);

        // Permission check runs before the gallery folder is created and before any camera intent
        // uses it.
        permisosCheck.validarPermisos();

        // With no extras, the title stays empty and questions are loaded for form 0.
        if (getIntent().getExtras() != null) {
            idFormulario = getIntent().getIntExtra("idFormulario", 0);
            idSolicitud = getIntent().getIntExtra("idSolicitud", 0);
            Title = dataForms.obtenerNombreForm(idFormulario);
        }

        // The title is set before configToolbar calls setSupportActionBar, so the action bar shows
        // it.
        toolbar.setTitle(Title);
        dataLogin = new BDLogin(this);

        alertDialogPreLoad = new Loader(this);
        // dataUser[0] is later used in every photo file name, so this lookup must come before any
        // TomarFoto call.
        dataUser = dataLogin.ObtenerUsuario();
        configToolbar();

        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Creates the gallery folder, so the camera has a place to write into when FileProvider
        // gives it a URI under this path.
        File fileFotos = new File(Directorio_Galeria);
        if (!fileFotos.exists())
            fileFotos.mkdirs();

        getFecha = new GetFecha();

        parentLayout = findViewById(android.R.id.content);
        rvFormulario = findViewById(R.id.idRecyclerViewGrupos);

        Fecha = findViewById(R.id.idTxtViewFecha);
        Hora = findViewById(R.id.idTxtViewHora);

        Fecha.setText(getFecha.getDiaActual());
        Hora.setText(getFecha.getHoraActual());

        // Questions are loaded and the adapter attached before the presenter and GPS helper are
        // built. Sending needs all three, so a click on send must come after onCreate finishes.
        cargarPreguntas();
        presenter = new FormularioPresenter(this, context);
        gpsAdmin = new gps(context, 0L, true, findViewById(android.R.id.content), this);
    }

    /**
     * Appends the saved groups of idFormulario to listFormulario and gives that list to
     * AdapterGrupos, with this activity as listener for the group holders.
     */
    private void cargarPreguntas() {
        listFormulario.addAll(dataForms.ObtenerFormularios(idFormulario, context));
        rvFormulario.setHasFixedSize(true);
        // Nested scrolling is turned off; the inner question lists hosted in each group then do
        // not scroll on their own.
        rvFormulario.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvFormulario.setLayoutManager(linearLayoutManager);

        adapterGrupos = new AdapterGrupos(activity.getLayoutInflater(), listenerViewHolder, listFormulario);
        rvFormulario.setAdapter(adapterGrupos);
    }


    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // util.ItemOnbackPressed gets the first chance at the item, such as the home arrow enabled
        // in configToolbar; only items it returns false for go to the default handling.
        if (util.ItemOnbackPressed(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. Choosing yes opens the main menu with logout
        // "false" and closes this screen; choosing no only dismisses the dialog, since its
        // listener is null.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(context, ActivityMainMenu.class);
                        i.putExtra("logout", "false");
                        startActivity(i);
                        finish();
                    }
                }).show();
    }

    /**
     * Send handler with a View argument, the shape used for a click hook. It builds one JSON
     * object per question of every group, in group order and then question order, so 2 groups of 3
     * questions give 6 objects.
     */
    public void onCLickEnviar(View view) {
        /**VALIDAMOS QUE LOS CAMPOS OBLIGATORIOS ESTEN LLENOS*/
        if (!validarCampos()) {
            alertDialogPreLoad.mostrarDialog();
            JSONArray data = new JSONArray();
            for (int G = 0; G < listFormulario.size(); G++) {
                List<PojoPreguntas> listPreguntas = listFormulario.get(G).getPreguntas();
                for (int P = 0; P < listPreguntas.size(); P++) {
                    JSONObject object = new JSONObject();
                    PojoPreguntas pojoPreguntas = listPreguntas.get(P);
                    // If a put throws, the error is only printed and the object keeps whatever
                    // keys were set before it; the question is still added to data.
                    try {
                        object.put("IdGrupo", listFormulario.get(G).getIdGrupo());
                        object.put("Nombregrupo", listFormulario.get(G).getNombreGrupo());
                        object.put("IdPregunta", pojoPreguntas.getIdPregunta());
                        object.put("TipoPregunta", pojoPreguntas.getTipo());
                        object.put("TextoRespuesta", pojoPreguntas.getTextoRespuesta());
                        object.put("ValorRespuesta", pojoPreguntas.getValorRespuesta());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only types 3, 4, 6 and 12 get a Detalle key. Any other type is sent with
                    // just the six base fields.
                    switch (pojoPreguntas.getTipo()) {
                        case 3://IMAGEN
                            List<PojoDetallePicture> detallePictures = new ArrayList<>();
                            // The generic detail list is cast to the type that matches the
                            // question type; the copied list is then read in order.
                            detallePictures.addAll((List<PojoDetallePicture>) pojoPreguntas.getDetalle());
                            JSONArray jsonArrayPictures = new JSONArray();
                            for (int p = 0; p < detallePictures.size(); p++) {
                                JSONObject jsonObjectPicture = new JSONObject();
                                try {
                                    jsonObjectPicture.put("NombreFoto", detallePictures.get(p).getNombre());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayPictures.put(jsonObjectPicture);
                                // Each photo URI is added to uriList in step with its name in
                                // Detalle, so names and files keep the same order for the upload.
                                uriList.add(detallePictures.get(p).getUri());
                            }
                            try {
                                object.put("Detalle", jsonArrayPictures);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 4://RADIO
                            List<PojoDetalleRespuestas> detallesRes = new ArrayList<>();
                            detallesRes.addAll((List<PojoDetalleRespuestas>) pojoPreguntas.getDetalle());
                            JSONArray jsonArrayRes = new JSONArray();
                            for (int p = 0; p < detallesRes.size(); p++) {
                                JSONObject jsonObjectRes = new JSONObject();
                                try {
                                    jsonObjectRes.put("IdRespuesta", detallesRes.get(p).getId());
                                    jsonObjectRes.put("Respuesta", detallesRes.get(p).getRespuesta());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayRes.put(jsonObjectRes);
                            }
                            try {
                                object.put("Detalle", jsonArrayRes);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 6://SUBFORM
                            List<PojoSubFormulario> subFormularios = new ArrayList<>();
                            subFormularios.addAll((List<PojoSubFormulario>) pojoPreguntas.getDetalle());
                            try {
                                // Subform answers go in as an array with one inner array per
                                // filled subform entry, built by cargarArraySubForm; that method
                                // also adds its own picture and signature URIs to uriList.
                                object.put("Detalle", cargarArraySubForm(subFormularios));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 12://FIRMA
                            List<PojoDetalleFirma> detalleFirmas = new ArrayList<>();
                            detalleFirmas.addAll((List<PojoDetalleFirma>) pojoPreguntas.getDetalle());
                            JSONArray jsonArrayFirma = new JSONArray();
                            for (int p = 0; p < detalleFirmas.size(); p++) {
                                JSONObject jsonObjectFirma = new JSONObject();
                                try {
                                    jsonObjectFirma.put("Firma", detalleFirmas.get(p).getNombre());
                                    jsonObjectFirma.put("Asistente", detalleFirmas.get(p).getPersona());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayFirma.put(jsonObjectFirma);
                                // Signature URIs share uriList with photos, so one upload after
                                // the insert sends both kinds.
                                uriList.add(detalleFirmas.get(p).getUri());
                            }
                            try {
                                object.put("Detalle", jsonArrayFirma);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    data.put(object);
                }
            }
            // Location is the GPS helper's last known fix, not a fresh reading. The loader shown
            // above stays up until VerRespuesta hides it.
            presenter.insertFormulario(imei, data, gpsAdmin.getLat_Ult_Conocida(), gpsAdmin.getLng_Ult_Conocida(), idFormulario, idSolicitud);
        }
    }

    /**
     * Metodo para carga los subformularios, retornando el jsonArray correspondiente a cada pregunta de un subformulario.
     */
    private JSONArray cargarArraySubForm(List<PojoSubFormulario> subFormularios) {
        /**CURSOR CORRESPONDE A LA POSICION DE CADA SUBFORMULARIO DENTRO DE LA LISTA*/
        JSONArray SubformulariosJson = new JSONArray();
        // Each subform entry becomes its own inner array. With 2 entries of 3 answerable questions
        // each, the result is [[o,o,o],[o,o,o]]; an entry with none of them still adds an empty
        // inner array.
        for (int SF = 0; SF < subFormularios.size(); SF++) {
            /**DECLARAMOS EL JSON ARRAY DE LAS PREGUNTAS A LLENAR POR CADA JSON OBJECT DE LOS SUB FORMULARIOS*/
            JSONArray preguntasSF = new JSONArray();
            for (int P = 0; P < subFormularios.get(SF).getPreguntas().size(); P++) {
                JSONObject object = new JSONObject();
                PojoPreguntas pojoPreguntas = subFormularios.get(SF).getPreguntas().get(P);
                // Questions whose type equals ViewHolderTypes.LABEL or ViewHolderTypes.IMAGEN are
                // skipped entirely, so no object for them is added to preguntasSF.
                if (pojoPreguntas.getTipo() != ViewHolderTypes.LABEL.getType() && pojoPreguntas.getTipo() != ViewHolderTypes.IMAGEN.getType()) {
                    try {
                        // Same keys as a top-level question except TipoPregunta, which subform
                        // objects do not carry.
                        object.put("IdGrupo", subFormularios.get(SF).getIdGrupo());
                        object.put("Nombregrupo", subFormularios.get(SF).getNombreGrupo());
                        object.put("IdPregunta", pojoPreguntas.getIdPregunta());
                        object.put("TextoRespuesta", pojoPreguntas.getTextoRespuesta());
                        object.put("ValorRespuesta", pojoPreguntas.getValorRespuesta());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (pojoPreguntas.getTipo()) {
                        case 3://IMAGEN
                            List<PojoDetallePicture> detallePictures = new ArrayList<>();
                            detallePictures.addAll((List<PojoDetallePicture>) pojoPreguntas.getDetalle());
                            JSONArray jsonArrayPictures = new JSONArray();
                            for (int p = 0; p < detallePictures.size(); p++) {
                                JSONObject jsonObjectPicture = new JSONObject();
                                try {
                                    jsonObjectPicture.put("NombreFoto", detallePictures.get(p).getNombre());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayPictures.put(jsonObjectPicture);
                                uriList.add(detallePictures.get(p).getUri());
                            }
                            try {
                                object.put("Detalle", jsonArrayPictures);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 4://RADIO
                            List<PojoDetalleRespuestas> detallesRes = new ArrayList<>();
                            detallesRes.addAll((List<PojoDetalleRespuestas>) pojoPreguntas.getDetalle());
                            JSONArray jsonArrayRes = new JSONArray();
                            for (int p = 0; p < detallesRes.size(); p++) {
                                JSONObject jsonObjectRes = new JSONObject();
                                try {
                                    jsonObjectRes.put("IdRespuesta", detallesRes.get(p).getId());
                                    jsonObjectRes.put("Respuesta", detallesRes.get(p).getRespuesta());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayRes.put(jsonObjectRes);
                            }
                            try {
                                object.put("Detalle", jsonArrayRes);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 12://FIRMA
                            List<PojoDetalleFirma> detalleFirmas = new ArrayList<>();
                            detalleFirmas.addAll((List<PojoDetalleFirma>) pojoPreguntas.getDetalle());
                            JSONArray jsonArrayFirma = new JSONArray();
                            for (int p = 0; p < detalleFirmas.size(); p++) {
                                JSONObject jsonObjectFirma = new JSONObject();
                                try {
                                    jsonObjectFirma.put("Firma", detalleFirmas.get(p).getNombre());
                                    // The attendee name is trimmed here, so surrounding spaces are
                                    // removed before it is sent.
                                    jsonObjectFirma.put("Asistente", detalleFirmas.get(p).getPersona().trim());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayFirma.put(jsonObjectFirma);
                                uriList.add(detalleFirmas.get(p).getUri());
                            }
                            try {
                                object.put("Detalle", jsonArrayFirma);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Email detail exists only in subforms: each address becomes an object
                        // with a single Correo key.
                        case 14://CORREO
                            List<String> detalleGmail = new ArrayList<>();
                            detalleGmail.addAll((List<String>) pojoPreguntas.getDetalle());
                            JSONArray jsonArrayGmail = new JSONArray();
                            for (int p = 0; p < detalleGmail.size(); p++) {
                                JSONObject jsonObjectGmail = new JSONObject();
                                try {
                                    jsonObjectGmail.put("Correo", detalleGmail.get(p));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayGmail.put(jsonObjectGmail);
                            }
                            try {
                                object.put("Detalle", jsonArrayGmail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    preguntasSF.put(object);
                }
            }
            // The inner array is added even when every question of the entry was skipped.
            SubformulariosJson.put(preguntasSF);
        }
        return SubformulariosJson;
    }

    /**
     * Goes only through top-level group questions; questions inside subform answers are not
     * visited here.
     */
    private boolean validarCampos() {
        boolean hayVacios = false;
        int Cantidad = 0;
        String Mensaje = "";
        for (int G = 0; G < listFormulario.size(); G++) {
            for (int P = 0; P < listFormulario.get(G).getPreguntas().size(); P++) {
                PojoPreguntas pojoPreguntas = listFormulario.get(G).getPreguntas().get(P);
                // A question counts as missing only when it is required and not marked answered;
                // optional blank questions never add a line.
                if (pojoPreguntas.isObligatoria()) {
                    if (!pojoPreguntas.isRespondido()) {
                        Cantidad++;
                        // One line per missing field in the order found. With two empty required
                        // fields, Cantidad is 2 and the dialog lists two lines.
                        Mensaje = Mensaje + "- Campo " + pojoPreguntas.getPregunta() + " sin diligenciar. \n";
                    }
                }
            }
        }
        if (Cantidad > 0)
            hayVacios = true;

        // The dialog only informs the user. Its single button dismisses it, and the caller stops
        // because true is returned.
        if (hayVacios) {
            final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(Mensaje);

            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
        // True means at least one required field is empty, the opposite of "valid".
        return hayVacios;
    }

    @Override
    public Activity onClickActivity() {
        return activity;
    }

    @Override
    public void TomarFoto(int pos, int posG) {
        posPregunta = pos;
        posGrupo = posG;
        TomaFotografia = true;
        // Name is the date code from GetFecha, an underscore, the user's first stored field and
        // ".jpg", all under Directorio_Galeria.
        NombreFoto = getFecha.getCodeFoto() + "_" + dataUser[0] + ".jpg";
        fotoFile = new File(Directorio_Galeria + NombreFoto);
        Intent intento = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is shared through FileProvider with this authority, so the camera app can write
        // to a content URI instead of a file path.
        contentUri = FileProvider.getUriForFile(context, "com.veltetra.seif.controller.App.GenericFileProvider", fotoFile);
        intento.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intento, 1);
    }

    @Override
    public Activity getActivityPrincipal() {
        return activity;
    }

    @Override
    public void onClickFotografiaNovedad(Intent data, int posicion, String novedad, int tipo, int idElementoReporte) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 1520 go to LayoutDialogItem.CargarFotografia. Any other result
        // counts as a camera result only while TomaFotografia is set.
        if (requestCode == 1520) {
            LayoutDialogItem.CargarFotografia();
        } else if (TomaFotografia) {
            // Success is judged by whether the photo file exists rather than by resultCode; when
            // no file was written, the question is left unchanged.
            if (new File(Directorio_Galeria + NombreFoto).exists()) {
                List<PojoDetallePicture> listPictures = new ArrayList<>();
                PojoDetallePicture detalle = new PojoDetallePicture(contentUri, fotoFile, NombreFoto);
                listPictures.add(detalle);
                // The detail is replaced by a list holding only the new picture, so a new capture
                // for the same question takes the place of the earlier one.
                listFormulario.get(posGrupo).getPreguntas().get(posPregunta).setDetalle(listPictures);
                // Only the affected row of that group's inner adapter is redrawn, so it can show
                // the new picture.
                listFormulario.get(posGrupo).getAdapterPreguntas().notifyItemChanged(posPregunta);
            }
            // Cleared whether or not a file was found, so a later unrelated result is not taken
            // for a photo.
            TomaFotografia = false;
        }
    }

    @Override
    public void mostrarPreguntas() {
    }

    @Override
    public void VerRespuesta(final boolean error, final String mensaje, String IdRegistro) {
        alertDialogPreLoad.ocultarDialog();
        idRegistro = IdRegistro;
        SnackbarManager.show(
                Snackbar.with(context).text(mensaje).duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                        .eventListener(new EventListener() {
                            @Override
                            public void onShow(Snackbar snackbar) {
                            }

                            @Override
                            public void onShown(Snackbar snackbar) {
                            }

                            @Override
                            public void onShowByReplace(Snackbar snackbar) {
                            }

                            @Override
                            public void onDismiss(Snackbar snackbar) {
                                // Both values of error lead to the same steps: upload the
                                // collected URIs when there are any, otherwise go straight back to
                                // the main menu.
                                if (error) {
                                    if (uriList.size() > 0) {
                                        // Touches on the window are blocked while photos upload,
                                        // so the form cannot be changed or sent again during the
                                        // upload. The screen is left in responsePostDataFoto.
                                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        // Uploads every URI gathered during serialization under
                                        // the id from the insert, with "Formularios" as the third
                                        // argument.
                                        presenter.postDataFotos(uriList, idRegistro, "Formularios");
                                    } else {
                                        Intent i = new Intent(context, ActivityMainMenu.class);
                                        i.putExtra("logout", "false");
                                        startActivity(i);
                                        finish();
                                    }
                                } else {
                                    if (uriList.size() > 0) {
                                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        presenter.postDataFotos(uriList, idRegistro, "Formularios");
                                    } else {
                                        Intent i = new Intent(context, ActivityMainMenu.class);
                                        i.putExtra("logout", "false");
                                        startActivity(i);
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
                        }), this);
    }

    @Override
    public void responsePostDataFoto(String mensaje) {
        SnackbarManager.show(
                Snackbar.with(context).text(mensaje).duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                        .eventListener(new EventListener() {
                            @Override
                            public void onShow(Snackbar snackbar) {
                            }

                            @Override
                            public void onShown(Snackbar snackbar) {
                            }

                            @Override
                            public void onShowByReplace(Snackbar snackbar) {
                            }

                            @Override
                            public void onDismiss(Snackbar snackbar) {
                                Intent i = new Intent(context, ActivityMainMenu.class);
                                i.putExtra("logout", "false");
                                startActivity(i);
                                finish();
                            }

                            @Override
                            public void onDismissByReplace(Snackbar snackbar) {
                            }

                            @Override
                            public void onDismissed(Snackbar snackbar) {
                            }
                        }), this);
    }
}
