/*
 * Shows and edits the signed-in user's profile. It fills the form from the local login record and
 * shows the photo from the gallery folder, or from the server when no local file exists. The user
 * can take a new photo with the camera. On submit it validates the form, records the changed
 * fields in datos and sends all values through PerfilPresenter, and the answer comes back through
 * VerRespuesta. After a successful update it queues captured photos for ServiceFotos, writes datos
 * to the local record and opens the main menu. Receivers post a notification when a download
 * completes and refresh the connection banner while the screen is resumed.
 */
package com.veltetra.seif.controller.Perfil.View;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;
import com.veltetra.seif.controller.APP.AppConfig;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.APP.Util.Connect.NetworkUtil;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.Perfil.Interface.Perfil;
import com.veltetra.seif.controller.Perfil.Presenter.PerfilPresenter;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.servicios.ServiceFotos;
import com.veltetra.seif.controller.utilidades.GetFecha;
import com.veltetra.seif.controller.utilidades.PermisosCheck;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ActivityPerfil extends AppCompatActivity implements Perfil.View {

    //Para acceso
    Context context = this;

    /**
     * The error branch of VerRespuesta hides this loading card and re-enables and shows the send
     * button.
     */
    CardView cvcarga;
    BoxLoaderView barraprogreso;
    Button btnEnviar;

    /**
     * Local login record: read once in onCreate into listLogin, and updated with datos after a
     * successful update.
     */
    BDLogin dataLogin = new BDLogin(this);

    BroadcastReceiver broadcastReceiver;

    //Toolbar
    Toolbar toolbar;

    //Imagen donde se va a reflejar nuestras imagenes
    ImageView ivPerfil;
    TextView tvUserName, tvPerfil;
    AppCompatEditText etNombreCompleto, etEmail, etPassword, etRePassword;

    /**
     * File name of the profile image inside Directorio_Galeria. Taking a photo replaces it with a
     * new name, and a capture that leaves no file puts back listLogin[4].
     */
    private String ImagenUsuario;

    //Lista que guardara nuestras fotos
    List<Uri> listUri;

    //Nombre del archivo fisico
    private File fotoFile;

    //Uri de nuestra imagen
    private Uri contentUri;

    private DownloadManager mgr = null;
    private long lastDownload = -1L;

    //Estandarizador de fecha
    GetFecha varFecha = new GetFecha();

    /**
     * Stays empty until onCreate fills it, and is sent with every update.
     */
    private String imei = "";

    //Donde vamos a guardar las imagenes provenientes de la API
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    /**
     * The text watchers set the first two flags after a user edit, and onClickAgregarFoto sets
     * isFoto. The flags choose which entries go into datos.
     */
    public boolean isNombreCompleto, isEmail, isFoto;

    Activity activity = this;

    //Variable global Shared
    Preferences variables = new Preferences(this);

    /**
     * Refreshed from preferences on each connectivity broadcast and passed to the toolbar's
     * online/offline message.
     */
    private boolean isWifiAlertEnabled = true;

    String[] listLogin;

    Perfil.Presenter perfilPresenter;

    View parentLayout;
    /**
     * Holds entries of the form keyθvalueΨ for each changed field. It is stored locally only after
     * the server reports success.
     */
    String datos = "";

    String PREFS_KEY = "Configuracion";

    PermisosCheck permisosCheck = PermisosCheck.Companion.getInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfil);

        //Instanciamos a los componentes
        toolbar = (Toolbar) findViewById(R.id.idToolbarActPerfil);

        // Collects the content URIs of captured photos, which are handed to ServiceFotos after a
        // successful update.
        listUri = new ArrayList<>();
        permisosCheck.validarPermisos();

        //Asignamos nuestra vista como contenedor padre del SnackBar
        parentLayout = findViewById(android.R.id.content);

        // The folder must exist before the camera writes into it and before local images are
        // looked up.
        File folder = new File(Directorio_Galeria);
        if (!folder.exists()) {
            folder.mkdirs();
        }


        //Configuracion del toolbar
        configToolbar();

        // The value sent as imei is Settings.Secure.ANDROID_ID.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        //Instancio el presenter de perfil
        perfilPresenter = new PerfilPresenter(this, context);

        //Instancio a la imagen donde se va a reflejar nuestras imagenes
        ivPerfil = (ImageView) findViewById(R.id.img_profile);
        tvUserName = (TextView) findViewById(R.id.idTextViewUserName);
        tvPerfil = (TextView) findViewById(R.id.idTextViewPerfil);

        etNombreCompleto = (AppCompatEditText) findViewById(R.id.idEditTxtUserName);
        etEmail = (AppCompatEditText) findViewById(R.id.idEditTextEmail);
        etPassword = (AppCompatEditText) findViewById(R.id.idEditTxtPassword);
        etRePassword = (AppCompatEditText) findViewById(R.id.idEditTxtRePassword);

        cvcarga = (CardView) findViewById(R.id.cv_loading);
        barraprogreso = (BoxLoaderView) findViewById(R.id.blv);
        btnEnviar = (Button) findViewById(R.id.idBtnEnviar);

        // Indices used below: 0 user name (shown with "@"), 1 profile text, 2 full name, 3 email,
        // 4 image file name.
        listLogin = dataLogin.ObtenerUsuario();

        tvUserName.setText("@" + listLogin[0].toString());
        tvPerfil.setText(listLogin[1].toString());
        etNombreCompleto.setText(listLogin[2].toString());
        etEmail.setText(listLogin[3].toString());
        ImagenUsuario = listLogin[4].toString();

        mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // Registered for the whole lifetime of the activity, and onComplete is unregistered in
        // onDestroy.
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        registerReceiver(onNotificationClick,
                new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        //Cargamo nuestra imagen
        File file = new File(Directorio_Galeria + ImagenUsuario);
        // A cached file is shown directly. Otherwise the image is loaded from the server URL.
        if (file.exists()) {
            cargarFotoExistente();
        } else {
            Log.v("VALIDARIMG", "NO");
            DescargarImagen();
        }

        // The watchers are attached after the fields are pre-filled, so the setText calls above do
        // not set the flags. Any later keystroke sets them, even one that restores the original
        // text.
        etNombreCompleto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isNombreCompleto = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isEmail = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    /**
     * Glide shows the remote image in ivPerfil, 50x50 and circle-cropped, with the logo as
     * placeholder and on error. No file is written to the gallery folder here.
     */
    private void DescargarImagen() {
        // Built from the ServerResponse and Proyecto preferences, AppConfig.URL_IMG and the file
        // name. A missing preference contributes an empty string.
        String URLImg = obtenerValor(context,"ServerResponse") + obtenerValor(context,"Proyecto") + AppConfig.URL_IMG+ ImagenUsuario;

        Uri uri = Uri.parse(URLImg);

        Glide.with(context).load(uri).placeholder(R.drawable.logo).error(R.drawable.logo).override(50, 50).centerCrop().dontAnimate().circleCrop().into(ivPerfil);

    }

    private void configToolbar() {

        setSupportActionBar(toolbar);

    }

    /**
     * The file name and target file are set before the camera starts, so onActivityResult can
     * check whether the capture produced the file.
     */
    public void onClickAgregarFoto(View view) {

        isFoto = true;
        ImagenUsuario = varFecha.getCodeFoto() + ".jpg";
        fotoFile = new File(Directorio_Galeria + ImagenUsuario);

        Intent intentCaptura = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getUriForFile needs the file to lie under a path configured for this provider authority,
        // or it throws.
        contentUri = FileProvider.getUriForFile(
                context, "com.veltetra.seif.controller.App.GenericFileProvider", fotoFile);
        intentCaptura.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // onActivityResult does not check request code 1. It relies on isFoto instead.
        startActivityForResult(intentCaptura, 1);

    }

    public void onClickActualizarPerfil(View view) {

        // validarCampos returns true when it has shown its dialog, that is when nothing changed or
        // a field is invalid, and then nothing is sent.
        if (!validarCampos()) {

            if (isNombreCompleto) {
                // For example, an edited name "X" appends "NombreθXΨ".
                datos = datos + "Nombre" + "θ" + etNombreCompleto.getText().toString() + "Ψ";
            }

            if (isEmail) {
                datos = datos + "Email" + "θ" + etEmail.getText().toString() + "Ψ";
            }

            // A password is recorded only when typed, and this does not depend on a flag.
            if (etPassword.getText().length() > 0) {
                datos = datos + "Password" + "θ" + etPassword.getText().toString() + "Ψ";
            }

            if (isFoto) {
                datos = datos + "Foto" + "θ" + ImagenUsuario + "Ψ";
            }


            // The current values of every field are sent, not only the changed ones. ImagenUsuario
            // is the new file name if a photo was taken, otherwise the stored one.
            perfilPresenter.ActualizarPerfil(imei, etNombreCompleto.getText().toString(), etEmail.getText().toString(),
                    etPassword.getText().toString(), ImagenUsuario);
        }

    }

    // Sin cambios siempre es error; con cambios, solo si algun campo no es valido
    private boolean validarCampos() {

        // Starting at true keeps the no-change case an error even when every field is valid.
        boolean mensajeError = true;
        boolean hayErrores = false;
        String msg = "";

        if (etPassword.getText().length() > 0) {
            if (!etPassword.getText().toString().equals(etRePassword.getText().toString())) {
                msg += "- Las contraseñas no coinciden. \n";
                etPassword.setError("Las contraseñas no coinciden");
                etRePassword.setError("Las contraseñas no coinciden");
                hayErrores = true;
            }

            // Uses the trimmed length: "abcd" (4) and an 11-character password both fail, while 5
            // to 10 characters pass.
            if (etPassword.getText().toString().trim().length() < 5 || etPassword.getText().toString().trim().length() > 10) {
                etPassword.setError("Contraseña no Válida");
                msg += "-Recuerda que la longitud minima de una contraseña es de 5 caracteres y maximo de 10.\n ";
                hayErrores = true;
            }
        }

        // The email is checked on every submit, even when it is unchanged.
        if (!validarEmail(etEmail.getText().toString())) {
            msg += "- Campo Email no Válido. \n";
            etEmail.setError("Email no válido");
            hayErrores = true;
        }

        // No change means the name and email equal the stored values, the password is empty and no
        // photo was taken.
        if (etNombreCompleto.getText().toString().equals(listLogin[2].toString()) && etEmail.getText().toString().equals(listLogin[3].toString())
                && etPassword.getText().length() == 0 && !isFoto) {
            msg += "- No ha registrado cambios en la app. \n";

        } else {
            // Only when something changed do the validation errors decide the result.
            mensajeError = hayErrores;
        }

        // The dialog lists all collected messages together, so an invalid email with no changes
        // shows both lines.
        if (mensajeError) {

            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(msg);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"),
                    Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();
        }

        // True means "do not send".
        return mensajeError;

    }


    private boolean validarEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // The whole string must match, so an empty email fails.
        return pattern.matcher(email).matches();
    }

    /**
     * Reads the file named by the current ImagenUsuario, so it shows whichever name is set at the
     * time of the call.
     */
    private void cargarFotoExistente() {

        File file = new File(Directorio_Galeria + ImagenUsuario);
        Glide.with(context)
                .load(Uri.fromFile(file))
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(50, 50)
                .centerCrop()
                .dontAnimate()
                .circleCrop()
                .into(ivPerfil);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration of onComplete in onCreate.
        unregisterReceiver(onComplete);

    }

    @Override
    public void VerRespuesta(boolean Error, String Mensaje) {

        // On success the screen closes only after the snackbar is dismissed, so the follow-up
        // steps run in onDismiss.
        if (!Error) {
            SnackbarManager.show(Snackbar.with(context)
                    .text(Mensaje)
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

                            // The URIs are turned into strings because the service Bundle carries
                            // a String ArrayList.
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < listUri.size(); i++) {
                                list.add(listUri.get(i).toString());
                            }

                            // The upload service starts only when at least one photo file was
                            // captured.
                            if (list.size() > 0) {
                                Log.v("FOTO", list.toString());
                                Intent intentService = new Intent(context, ServiceFotos.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("idRegistro", "Foto sin registro");
                                bundle.putString("Formulario", "Perfil");
                                bundle.putStringArrayList("fileUri", list);
                                intentService.putExtras(bundle);
                                context.startService(intentService);
                            }

                            // The local record is updated only after the server reported success.
                            dataLogin.ActualizarRegistro(datos);

                            Intent intentMain = new Intent(context, ActivityMainMenu.class);
                            // Opens the main menu with "logout" set to "false", then finishes this
                            // screen.
                            intentMain.putExtra("logout", "false");
                            startActivity(intentMain);
                            finish();
                        }

                        @Override
                        public void onDismissByReplace(Snackbar snackbar) {

                        }

                        @Override
                        public void onDismissed(Snackbar snackbar) {

                        }

                        @Override
                        public void onShowByReplace(Snackbar snackbar) {

                        }


                    }), ActivityPerfil.this);

        } else {
            // Undoes the busy state so the user can correct the form and resend: the window
            // becomes touchable again, the loading card is hidden and the button is re-enabled.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cvcarga.setVisibility(View.GONE);
            btnEnviar.setEnabled(true);
            btnEnviar.setVisibility(View.VISIBLE);

            Snacky.builder().setView(parentLayout).error().setText(Mensaje).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a file present after the capture is shown and queued for upload. Otherwise the
        // photo counts as not taken, and the stored image name is put back.
        if (isFoto) {
            if (fotoFile.exists()) {
                Glide.with(context)
                        .load(contentUri)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .override(50, 50)
                        .centerCrop()
                        .dontAnimate()
                        .circleCrop()
                        .into(ivPerfil);

                // The URI is queued for upload only when the camera actually wrote the file.
                listUri.add(contentUri);
            } else {
                isFoto = false;
                ImagenUsuario = listLogin[4].toString();
            }
        }
    }


    /**
     * Runs for every download-complete broadcast: it posts a notification and reloads the local
     * image file.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        public void onReceive(Context ctxt, Intent intent) {

            // On API 26+ the channel must exist before notify, and re-creating an existing channel
            // id does not add a second one.
            createNotificationChannel();

            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "veltetra")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Foto Perfil")
                    .setContentText("Descarga Completada");
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id 455 makes each completion replace the same notification.
            nm.notify(455, notification.build());

            cargarFotoExistente();
        }
    };

    BroadcastReceiver onNotificationClick = new BroadcastReceiver() {

        public void onReceive(Context ctxt, Intent intent) {
            // Shows a long toast when a download notification is tapped.
            Toast.makeText(ctxt, "Estamos de4scargando tus fotos", Toast.LENGTH_LONG).show();
        }
    };

    public String obtenerValor(Context ctx, String key) {
        // Reads from the private "Configuracion" preferences file.
        return ctx.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).getString(key, "");
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume and unregistered in onPause, so the two calls stay paired.
        this.registerReceiver(this.broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        this.unregisterReceiver(this.broadcastReceiver);
    }


    {
        // An instance initializer sets the receiver during construction, before onResume first
        // registers it.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // String.valueOf followed by parseBoolean turns any value other than "true" (case
                // ignored), including null, into false, which shows the server-error banner.
                if (Boolean.parseBoolean(String.valueOf(variables.obtenerValor("ServerResponse", "Conexion", "Boolean")))) {
                    NetworkUtil.showTypeConnection(NetworkUtil.getConnectionStatus(context), activity);

                } else {
                    NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SERVER_ERROR, activity);
                }

                // The "Conectado" flag decides whether the toolbar shows the offline or the online
                // message.
                isWifiAlertEnabled = Boolean.parseBoolean(String.valueOf(variables.obtenerValor("Conectado", "Conexion", "Boolean")));
                NetworkUtil.showMessageOfflineOnline(isWifiAlertEnabled, toolbar, activity);
            }
        };
    }


    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "veltetra" must match the channel id given to the NotificationCompat.Builder
            // in onComplete.
            NotificationChannel channel = new NotificationChannel("veltetra", "safetytrack", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("CAJEROS");
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
