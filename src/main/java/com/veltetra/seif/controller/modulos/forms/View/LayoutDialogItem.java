/*
 * DialogFragment that shows form groups in a RecyclerView through AdapterGrupos and serves as the
 * rows' ViewHolderGrupo.ListenerHolder for photo requests. The form list, callback and
 * photo-capture state are static, shared by every instance and kept between newInstance calls.
 * newInstance must therefore run before the view is created. TomarFoto records which question
 * asked for a photo and starts the camera on a file under Directorio_Galeria. CargarFotografia
 * later attaches that file to the recorded question. The add button checks required questions in
 * all groups and, if none are missing, passes the first group's questions to Listener and
 * dismisses.
 */
package com.veltetra.seif.controller.modulos.forms.View;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.adapter.AdapterGrupos;
import com.veltetra.seif.controller.modulos.forms.holder.ViewHolderGrupo;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetallePicture;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoFormulario;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LayoutDialogItem extends DialogFragment implements ViewHolderGrupo.ListenerHolder{

    /**
     * Static, so it keeps the last activity that created a view; TomarFoto and the ListenerHolder
     * getters use it.
     */
    private static Activity activity;
    Button btnAgregar;
    RecyclerView rvFormulario;
    static List<PojoFormulario> listFormulario = new ArrayList<>();
    static Listener listener;
    AdapterGrupos adapterGrupos;

    ViewHolderGrupo.ListenerHolder listenerViewHolder = this;
    public Context context;

    /**
     * Computed once when the class loads, from external storage root plus
     * StringConfig.NombreDirectorio.
     */
    private static String Directorio_Galeria = Environment.getExternalStorageDirectory()+"/"+ StringConfig.NombreDirectorio+"/";
    /**
     * Set by TomarFoto and read by CargarFotografia to locate the question that gets the photo.
     */
    static int posPregunta=0, posGrupo=0;
    /**
     * Set to true by TomarFoto and cleared by CargarFotografia; nothing in this file reads it
     * otherwise.
     */
    static boolean TomaFotografia = false;
    static String NombreFoto = "sinfoto.jpg";
    static File fotoFile=null;
    static Uri contentUri=null;

    public LayoutDialogItem() {
    }

    /**
     * The arguments Bundle stays empty; all data goes through the static fields, so a fragment
     * recreated by the system sees whatever those statics hold at that time.
     */
    public static LayoutDialogItem newInstance(List<PojoFormulario> lista, Listener listenerPojo)
    {
        LayoutDialogItem dialogFragment = new LayoutDialogItem();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);

        // clear() empties the previously held list before the reference is replaced, unless it is
        // the same list object passed again.
        if (listFormulario != lista) listFormulario.clear();
        listFormulario = lista;
        listener = listenerPojo;

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.alert_layout_item_formulario, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = getContext();

        rvFormulario       = (RecyclerView) view.findViewById(R.id.idRecyclerViewGrupos);
        btnAgregar         = (Button) view.findViewById(R.id.idBtnAgregar);

        // The fixed size and disabled nested scrolling make this list take the scroll behaviour of
        // its parent layout.
        rvFormulario.setHasFixedSize(true);
        rvFormulario.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvFormulario.setLayoutManager(linearLayoutManager);

        // The adapter receives the same list reference, so answers recorded by rows change
        // listFormulario in place, and validarCampos sees them.
        adapterGrupos     = new AdapterGrupos(this.getActivity().getLayoutInflater(), listenerViewHolder, listFormulario);
        rvFormulario.setAdapter(adapterGrupos);


        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!validarCampos()){
                    // Only group 0's questions reach the listener even though all groups are
                    // validated; with an empty list the callback is skipped but the dialog still
                    // closes.
                    if (listFormulario.size()>0){
                        listener.gaurdardata(listFormulario.get(0).getPreguntas());
                    }
                    getDialog().dismiss();
                }
            }
        });

    }

    /**
     * Returns true when some required question is unanswered. Example: one group whose required
     * question "Placa" is unanswered gives count 1, message "- Campo Placa sin diligenciar. \n",
     * an alert, and true.
     */
    private boolean validarCampos()
    {
        boolean criterio = false;
        String mensajeError = "";
        int count=0;

        for (int g=0; g<listFormulario.size(); g++){

            for (int i=0; i<listFormulario.get(g).getPreguntas().size(); i++){

                PojoPreguntas pregunta = listFormulario.get(g).getPreguntas().get(i);

                if (pregunta.isObligatoria() && !pregunta.isRespondido()){
                    count++;
                    mensajeError = mensajeError+"- Campo "+pregunta.getPregunta()+" sin diligenciar. \n";
                }
            }
        }
        if (count>0){
            criterio = true;
        }

        if (criterio){

            final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(mensajeError);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();

        }
        return criterio;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the Holo theme lets the layout supply the whole dialog chrome.
        int style = STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Holo;
        setStyle(style, theme);
    }

    @Override
    public void onClickFotografiaNovedad(Intent i, int position, String codigoPicture, int codeRequest, int CodeResult) {

    }

    @Override
    public void TomarFoto(int position, int posGrupo) {

        // Qualified with the class name because the posGrupo parameter shadows the static field.
        LayoutDialogItem.posPregunta = position;
        LayoutDialogItem.posGrupo = posGrupo;
        TomaFotografia = true;
        NombreFoto = new GetFecha().getCodeFoto()+".jpg";

        //capturo la fotografia
        File fileFotografia = new File(Directorio_Galeria+ NombreFoto);
        fotoFile = fileFotografia;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared in the manifest, and the target path
        // must be covered by its paths, or getUriForFile throws IllegalArgumentException.
        Uri ruta= FileProvider.getUriForFile(context, "com.veltetra.seif.controller.App.GenericFileProvider", fileFotografia);
        contentUri = ruta;

        intent.putExtra(MediaStore.EXTRA_OUTPUT, ruta);
        // Started on the activity, so the result with request code 1520 arrives in the activity's
        // onActivityResult, not in this fragment.
        activity.startActivityForResult(intent,1520);

    }

    @Override
    public void mostrarPreguntas() {

    }

    @Override
    public Activity onClickActivity() {
        return activity;
    }

    @Override
    public Activity getActivityPrincipal() {
        return activity;
    }

    /**
     * Static and dependent on the state TomarFoto left behind. If the file exists, it replaces the
     * recorded question's detail list with one entry, dropping any earlier photo, and refreshes
     * that row. The indices are applied to the current listFormulario, so a newInstance call in
     * between would point them at another list.
     */
    public static void CargarFotografia()
    {
         String ruta = Directorio_Galeria+NombreFoto;
         File archivo = new File(ruta);

         if (archivo.exists()){
             List<PojoDetallePicture> dataInspeccion = new ArrayList<>();
             dataInspeccion.add(new PojoDetallePicture(contentUri,fotoFile, NombreFoto));
             listFormulario.get(posGrupo).getPreguntas().get(posPregunta).setDetalle(dataInspeccion);
             listFormulario.get(posGrupo).getAdapterPreguntas().notifyItemChanged(posPregunta);
         }

         TomaFotografia = false;
    }

    public interface Listener
    {
        void gaurdardata(List<PojoPreguntas> lista);
    }

}
