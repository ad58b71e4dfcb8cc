/*
 * Lists visits saved offline and lets the user act on each one. Each card shows the visit id, date
 * and name, and a visit whose estado is 0 also shows a notify button and a problem icon. The
 * notify button opens a support form (AlertDialogSoporte) that emails the visit's JSON with the
 * user, a typed phone number and a project link. A long press offers to set the visit's estado to
 * 1 in BDVisitasOffiline or to delete it from both the database and the list. The photos button
 * loads the visit's photos from BDFotosOffline into static lists and shows them in a dialog
 * through FotosVisitasOfflineAdapter.
 */
package com.veltetra.seif.controller.Offline.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.GmailSender;
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;
import com.veltetra.seif.controller.R;

import java.util.ArrayList;
import java.util.List;

public class VisitasOfflineAdapter extends RecyclerView.Adapter<VisitasOfflineAdapter.VisitasOffline>{

    Context context;
    BDVisitasOffiline dataVisitasOffline;
    /**
     * Held by reference from the caller. The Eliminar action removes entries from it directly, so
     * the caller's list shrinks too.
     */
    private List<VisitasPendientesPojo> visitasPendientesPojos;

    private static String idUser, idVisita, nombreVisita;
    /**
     * Static, so every instance shares one photo-dialog reference. Each click on the photo button
     * replaces it with a new Dialog.
     */
    private static Dialog dialog;
    private static BDFotosOffline dataFotosOffline;

    /**
     * Static; reassigned to the RecyclerView of the photo dialog opened most recently.
     */
    private static RecyclerView recyclerViewFotosVisita;

    /**
     * Receives the list returned by the photo query. On each photo-button click it is cleared and
     * then replaced by the new result.
     */
    private static List<FotosPendietesPojo> fotosVisitasArrayListGet = new ArrayList<>();
    /**
     * Copy of the query result that is handed to FotosVisitasOfflineAdapter. It is cleared and
     * refilled in place rather than replaced, so the same list object is reused across dialogs.
     */
    private static List<FotosPendietesPojo> fotosVisitasArrayListPost = new ArrayList<>();

    public VisitasOfflineAdapter(Context context, List<VisitasPendientesPojo> visitasPendientesPojos){
        this.context = context;
        this.visitasPendientesPojos = visitasPendientesPojos;
    }

    @NonNull
    @Override
    public VisitasOffline onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent only for layout params; the RecyclerView attaches the row
        // itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_pendientes,parent,false);
        return new VisitasOffline(v);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull VisitasOffline holder, int position) {

        // Both branches set visibility because holders are recycled. A row bound for estado 0 and
        // later reused would otherwise keep the button and icon visible. Any estado other than 0
        // hides them.
        if(visitasPendientesPojos.get(position).getEstado() == 0){
            holder.btnNotificar.setVisibility(View.VISIBLE);
            holder.ivImagenProblem.setVisibility(View.VISIBLE);
        }else{
            holder.btnNotificar.setVisibility(View.GONE);
            holder.ivImagenProblem.setVisibility(View.GONE);
        }

        //Cargamos datos al layout
        holder.textViewIdVisita.setText(visitasPendientesPojos.get(position).getIdVisita());
        holder.textViewFechaRegistro.setText(visitasPendientesPojos.get(position).getFechaVisita());

        //Configuramos los textoview de titulo
        holder.textViewIdTitleClienteVisitado.setText("Proyecto:");
        holder.textViewIdTitleTipoAcom.setText("Sede:");

        //Configuramos la base de datos
        dataVisitasOffline = new BDVisitasOffiline(holder.context);

        holder.textViewNombreVisita.setText(visitasPendientesPojos.get(position).getNombreVisita());

        // The photo button disables itself when clicked. Binding re-enables it so that a recycled
        // holder does not arrive disabled.
        holder.btnVerFotos.setEnabled(true);

        holder.btnNotificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BDLogin loginBD = new BDLogin(holder.context);
                // Reads the logged-in user row. The array needs at least three entries, since
                // indexes 0 and 2 are read below.
                String[] loginSql = loginBD.ObtenerUsuario();
                // Index 2 of the login row is passed as the manager name and index 0 as the user,
                // matching the constructor's parameter order. The phone is left empty because it
                // is read from the form when sending. The link is ServerResponse + Proyecto + "/"; for
                // example, "a" and "b" give "ab/". If both keys are missing, the link is just "/".
                AlertDialogSoporte dialogSoporte = new AlertDialogSoporte(holder.context, visitasPendientesPojos.get(position).getJsonObject().toString(), "", loginSql[2].toString(), loginSql[0].toString(), obtenerValor(holder.context, "ServerResponse") + obtenerValor(holder.context, "Proyecto") + "/");
                // createAlertDialogPreLoad must run first. It builds the AlertDialog that
                // showDialog shows, and that field stays null until then.
                dialogSoporte.createAlertDialogPreLoad();
                dialogSoporte.showDialog();
            }
        });

        holder.cvItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CFAlertDialog.Builder(context)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("¿Que desea hacer?")
                        .addButton("Habilitar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Habilitar writes estado 1 for this visit id to the
                                        // database. The rows are then redrawn from the in-memory
                                        // list with notifyDataSetChanged.
                                        dataVisitasOffline.ActualizarEstado(visitasPendientesPojos.get(position).getIdVisita(), 1);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                })
                        .addButton("Eliminar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The id is read before the entry is removed. Removing
                                        // first would shift later entries down and delete another
                                        // visit's row from the database.
                                        dataVisitasOffline.borrarVisitasOffline(visitasPendientesPojos.get(position).getIdVisita());
                                        visitasPendientesPojos.remove(position);
                                        // notifyDataSetChanged rebinds every row, so each row's
                                        // listeners are set again with its new position after the
                                        // removal.
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                })
                        .show();
                return false;
            }
        });

        holder.btnVerFotos.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {

                // Disabled while the dialog is built and shown so that a second tap cannot open a
                // second dialog. It is re-enabled when the dialog is dismissed or when no photos
                // are found.
                holder.btnVerFotos.setEnabled(false);
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.content_layout_photo_visita);

                dataFotosOffline = new BDFotosOffline(context);
                fotosVisitasArrayListGet.clear();
                // Photos are looked up by user id, visit id and visit name together.
                fotosVisitasArrayListGet = dataFotosOffline.getDataAllFotosByIdVisita(visitasPendientesPojos.get(position).getIdUser(), visitasPendientesPojos.get(position).getIdVisita(), visitasPendientesPojos.get(position).getNombreVisita());

                // An empty result skips the dialog and instead shows a short snackbar with
                // StringConfig.textNoFoto.
                if(fotosVisitasArrayListGet.size() > 0){
                    // The copy list is emptied in place before being refilled element by element,
                    // so it never keeps photos from a visit opened earlier.
                    fotosVisitasArrayListPost.clear();

                    for(int i = 0; i < fotosVisitasArrayListGet.size(); i++){
                        fotosVisitasArrayListPost.add(fotosVisitasArrayListGet.get(i));
                    }

                    // Looked up through the dialog because the list lives in
                    // content_layout_photo_visita, which was set as the dialog's content above.
                    // Looking it up before setContentView would return null.
                    recyclerViewFotosVisita = dialog.findViewById(R.id.idRVFotosVisitasPendientes);
                    // setHasFixedSize tells RecyclerView that changes to its items do not alter
                    // its own size, so it can skip relaying out itself.
                    recyclerViewFotosVisita.setHasFixedSize(true);

                    LinearLayoutManager llm = new LinearLayoutManager(context);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerViewFotosVisita.setLayoutManager(llm);

                    FotosVisitasOfflineAdapter fotosVisitasOfflineAdapter = new FotosVisitasOfflineAdapter(context, fotosVisitasArrayListPost);
                    recyclerViewFotosVisita.setAdapter(fotosVisitasOfflineAdapter);


                    // A touch outside does not close the dialog. Dismissing it any other way runs
                    // the listener below, which re-enables the photo button.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            holder.btnVerFotos.setEnabled(true);
                        }
                    });
                    dialog.show();

                } else {
                    Snackbar snackbar = Snackbar.with(context) // context
                            .text(StringConfig.textNoFoto) // text to be displayed
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT); // make it shorter
                    SnackbarManager.show(snackbar);
                    holder.btnVerFotos.setEnabled(true);
                }
            }
        });
    }

    /**
     * Reads a string from the private SharedPreferences file "Configuracion". A missing key yields
     * an empty string rather than null, so callers can concatenate the result directly.
     */
    @NonNull
    public static String obtenerValor(Context c, String Valor) {

        SharedPreferences sp = c.getSharedPreferences("Configuracion", Context.MODE_PRIVATE);
        return sp.getString(Valor, "");

    }

    /**
     * Support form for one visit. The constructor stores the values to send,
     * createAlertDialogPreLoad builds the view and the AlertDialog, and showDialog displays it.
     * The send button validates the phone field, then mails on a background thread, and the dialog
     * closes only when sending succeeds.
     */
    class AlertDialogSoporte {
        public AlertDialog.Builder alert;
        public LayoutInflater inflater;
        public AlertDialog dialog;
        public Context context;
        public View alertLayout;

        String JsonEnviar;
        /**
         * Starts as the value passed to the constructor and is overwritten with the number typed
         * in the form just before sending.
         */
        String telefonoEnviar;
        String NombreGestorEnviar;
        String usuarioEnviar;
        String linkEnviar;

        Button btnEnviar;
        TextInputLayout etNumero;

        public AlertDialogSoporte(Context c, String json, String telefono, String NombreGestor, String usuario, String linkProyecto) {
            context = c;
            JsonEnviar = json;
            telefonoEnviar = telefono;
            NombreGestorEnviar = NombreGestor;
            usuarioEnviar = usuario;
            linkEnviar = linkProyecto;
        }

        public void createAlertDialogPreLoad() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // inflate the support form layout
            alertLayout = inflater.inflate(R.layout.alert_layout_registro_soporte, null);

            // The phone field is a TextInputLayout; its EditText supplies the typed text and
            // displays the field error.
            btnEnviar = (Button) alertLayout.findViewById(R.id.idBtnEnviar);
            etNumero = (TextInputLayout) alertLayout.findViewById(R.id.idEditTextNumeroContacto);

            btnEnviar = (Button) alertLayout.findViewById(R.id.idBtnEnviar);

            btnEnviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // validarcampos returns true when a field is missing, so the mail is sent only
                    // when it returns false.
                    if(!validarcampos()){
                        telefonoEnviar = etNumero.getEditText().getText().toString();
                        // The mail goes out off the UI thread. The dialog closes once it is sent;
                        // a failure keeps it open and says so.
                        new Thread(() -> {
                            boolean enviado = enviarMensaje(JsonEnviar, telefonoEnviar, usuarioEnviar, NombreGestorEnviar, linkEnviar);
                            // Dismissing the dialog and showing a Toast must happen on the main
                            // thread, so the result is posted through a Handler on the main
                            // looper.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (enviado) dismissDialog();
                                else Toast.makeText(context, StringConfig.errorConexion, Toast.LENGTH_LONG).show();
                            });
                        }).start();
                    }

                }
            });

            alert = new AlertDialog.Builder(context);
            alert.setView(alertLayout); // this is set the view from XML inside AlertDialog
            // Cancelable, so the back button closes the form without sending anything.
            alert.setCancelable(true);
            // The dialog is only created here; showDialog displays it.
            dialog = alert.create();

        }


        /**
         * Checks only the phone field. Empty text marks the field with an error and lists it in a
         * CFAlertDialog, while text made of spaces has nonzero length and passes. Returns true
         * when something is missing.
         */
        private boolean validarcampos() {

            boolean error = false;
            String campo = "";

            if (etNumero.getEditText().getText().length() == 0) {
                error = true;
                // Each missing field adds one line to campo, which becomes the message of the
                // alert.
                campo += "- Campo Teléfono no diligenciado. \n";
                etNumero.getEditText().setError(context.getResources().getString(R.string.text_campo_no_diligenciado));
            }

            if(error){
                new CFAlertDialog.Builder(context)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("Campos Obligatorios")
                        .setMessage(campo)
                        .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                    }
                                })
                        .show();
            }

            return error;
        }



        public void showDialog(){
            dialog.show();
        }

        public void dismissDialog(){
            dialog.dismiss();
        }


        /**
         * Builds an HTML mail with the manager name, user, phone and link, followed by the visit
         * JSON under a data heading, and sends it with GmailSender. The value stored under
         * CorreoNotificacionProblemas in BDParametrosGenerales is passed for both of the last two
         * arguments. It is called from the background thread started by the send button. It
         * returns true only when sendMail returns without throwing; any exception is logged and
         * gives false.
         */
        public boolean enviarMensaje(String news, String telefono, String usuario, String NombreGestor, String link){
            boolean res = false;
            try {
                BDParametrosGenerales pg = new BDParametrosGenerales(context);
                GmailSender sender = new GmailSender("postmaster@mailer.example", "YOUR_MAIL_PASSWORD");
                sender.sendMail("Error Sincronización Reportada", "<h2>Información del Cliente</h2><br>" +
                                "<b>Nombre Gestor:</b>"+ NombreGestor+ "<br>" +
                                "<b>usuario:</b>"+ usuario +"<br>"+
                                "<b>Telefono:</b>"+ telefono +"<br>"+
                                "<b>Link Proyecto:</b>"+ link +"<br>"+
                                "<h2>Información de Data</h2><br>"+ news,
                        pg.ObtenerValor("CorreoNotificacionProblemas"), pg.ObtenerValor("CorreoNotificacionProblemas"));

                Log.v("SendMail", sender.toString());

                res = true;

            } catch (Exception e) {
                Log.e("SendMail", e.getMessage(), e);
                res = false;
            }
            return res;
        }
    }

    @Override
    public int getItemCount() {
        // Follows the list's size, which shrinks when Eliminar removes an entry.
        return visitasPendientesPojos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Static nested holder that caches the card's views and its own context. The click listeners
     * use that context to open the databases and the support form.
     */
    public static class VisitasOffline extends RecyclerView.ViewHolder{

        Context context;

        //Textview de Titulos
        TextView textViewTitleCliente, textViewTitleSede, textViewIdTitleClienteVisitado, textViewIdTitleFechaVisitado, textViewIdTitleTipoAcom;

        //Textview constante
        TextView textViewIdVisita, textViewFechaRegistro, textViewNombreCliente, textViewSede, textViewNombreVisita;
        CardView cvItem;
        Button btnVerFotos, btnNotificar;
        ImageView ivImagenProblem;


        public VisitasOffline(View itemView) {
            super(itemView);

            context = itemView.getContext();
            // Permits all operations under StrictMode for the thread that creates the holder,
            // normally the UI thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            textViewIdVisita = itemView.findViewById(R.id.idTxtViewNumVisit);
            textViewFechaRegistro = itemView.findViewById(R.id.idTxtViewDate);
            textViewNombreCliente = (TextView) itemView.findViewById(R.id.idTxtViewClient);
            textViewSede = (TextView) itemView.findViewById(R.id.idTxtViewSede);
            textViewNombreVisita = itemView.findViewById(R.id.idTxtViewVisitDo);

            textViewIdTitleClienteVisitado = itemView.findViewById(R.id.idTextviewTitleClienteVisitado);
            textViewIdTitleFechaVisitado = itemView.findViewById(R.id.idTextviewTitleFechaVisitado);
            textViewIdTitleTipoAcom = itemView.findViewById(R.id.idTextviewTitleTipoAcom);

            btnVerFotos = itemView.findViewById(R.id.idBtnSeePhoto);
            btnNotificar = itemView.findViewById(R.id.idBtnNotificar);
            cvItem = itemView.findViewById(R.id.idCardviewPendientes);


            ivImagenProblem = itemView.findViewById(R.id.idImageViewProblem);
        }
    }
}
