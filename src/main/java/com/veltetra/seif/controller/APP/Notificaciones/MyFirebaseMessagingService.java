/*
 * Receives Firebase Cloud Messaging data messages and dispatches on a "code" value to post a
 * notification and, for most codes, open a screen or change local data. onMessageReceived reads
 * "code" from the data map; when it is absent, the JSON string under "custom_notification" is
 * parsed into ResponseNotificacion, which supplies title, message, code and the point, project,
 * city and reaction ids. Codes 1, 2, 4, 6 and 7 read their text again straight from the data map,
 * code 5 restarts GPS tracking, and code 8 uses the parsed values. Handlers share the instance
 * fields and the context captured at the start of each message.
 */
package com.veltetra.seif.controller.APP.Notificaciones;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.veltetra.seif.controller.APP.Data.BDFormsDinamicos;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDReaccionesPendientes;
import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.Configuracion.ActivityNotificacion;
import com.veltetra.seif.controller.Configuracion.ActivityNotificacionBasesDatos;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.AgendaReaccion.View.ActivityAgendaReaccion;
import com.veltetra.seif.controller.modulos.actividades.model.PojoNotificacion;
import com.veltetra.seif.controller.modulos.actividades.model.PojoNotificacionTabla;
import com.veltetra.seif.controller.modulos.actividades.view.ActivityNotificacionActividad;
import com.veltetra.seif.controller.servicios.GPSManager;
import com.veltetra.seif.controller.servicios.GPSService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Overwritten per message by onMessageReceived; when the message carries a top-level "code",
     * only code, mensaje and titulo are reassigned, so the id fields keep whatever an earlier
     * message on this instance set.
     */
    String titulo = "", mensaje = "", code = "", idPunto = "", idProyecto = "", idCiudad = "", remitente = "", idReaccion = "";
    /**
     * Assigned at the start of onMessageReceived and used by startservice and the handlers, so
     * none of them may run before a message has been received.
     */
    Context context;
    /**
     * Used only by startservice to schedule the periodic GPS work before the service itself is
     * started.
     */
    GPSManager gpsManager = new GPSManager();

    /**
     * Example: data {"code":"2","message":"Hola","title":"Aviso","remitente":"R"} skips the JSON
     * parse and goes to showNotification("Hola","Aviso","R"). Without "code", the
     * "custom_notification" value must be present and a JSON object, because the parsed result is
     * dereferenced directly.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        context = getApplicationContext();

        code = remoteMessage.getData().get("code");
        Log.v("remoteMessage", String.valueOf(remoteMessage.getData()));



        // Two payload shapes are accepted: flat keys in the data map, or a nested JSON string
        // whose fields are read through ResponseNotificacion.
        if (code != null) {
            mensaje = remoteMessage.getData().get("message");
            titulo = remoteMessage.getData().get("title");
        } else {
            Gson gson = new Gson();
            ResponseNotificacion responseNotificacion = gson.fromJson(remoteMessage.getData().get("custom_notification"), ResponseNotificacion.class);
            titulo = responseNotificacion.getTitle();
            mensaje = responseNotificacion.getMensaje();
            code = responseNotificacion.getCode();
            idPunto = responseNotificacion.getIdPunto();
            idProyecto = responseNotificacion.getIdProyecto();
            idCiudad = responseNotificacion.getIdCiudad();
            idReaccion = responseNotificacion.getIdReaccion();
        }

        // Codes are compared as strings ignoring case; code 3 and any unrecognized or null code
        // fall through and the message is silently dropped.
        if ("1".equalsIgnoreCase(code)) {
            Log.v("NOTIFICACION", "PRE");
            showNotificationLogout(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"));
        } else if ("2".equalsIgnoreCase(code)) {
            remitente = remoteMessage.getData().get("remitente");
            showNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"), remitente);
        } else if ("4".equalsIgnoreCase(code)) {
            remitente = remoteMessage.getData().get("remitente");
            String tabla = remoteMessage.getData().get("tabla");
            showNotificationDescargaData(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"), remitente, tabla);
        } else if ("5".equalsIgnoreCase(code)) {
            recargarServicioGPS();
        } else if ("6".equalsIgnoreCase(code)) {
            showNotificatonBorrarTabla(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"), remoteMessage.getData().get("actividad"));
        } else if ("7".equalsIgnoreCase(code)) {
            showNotificacionActividad(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"), remoteMessage.getData().get("actividad"));
        } else if ("8".equalsIgnoreCase(code)) {
            // The only branch that uses values parsed from "custom_notification"; the others pass
            // data-map entries, which are null if a message supplied its text only inside the
            // nested JSON.
            showNotificationInspeccionReacion(mensaje, titulo, idPunto, idProyecto, idCiudad, idReaccion);
        }
    }

    /**
     * Restarts location tracking, then posts a notice on channel "veltetra". This path does not
     * create that channel, so on API 26+ it must already exist.
     */
    private void recargarServicioGPS() {
        // Tracking is restarted before the notice is posted, so the notice appears whether the
        // service was already running or not.
        startservice();
        String id = "veltetra", title = "GPS Aviso",
                texto = "Se ha reiniciado servicio por Administrador";

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, id)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(texto)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.ic_location);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared with every notification here except the logout one, so each replaces
        // whatever id-0 notification is showing.
        notificationManager.notify(0, builder.build());

    }

    /**
     * Re-registers the periodic GPS schedule (JobScheduler on API 21+, AlarmManager below) and
     * then starts GPSService only if it is not found running. On API 26+ startForegroundService
     * obliges the service to call startForeground promptly or the system stops it.
     */
    private void startservice() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gpsManager.setJobScheduler(context);
        } else {
            gpsManager.setAlarmManager(context);
        }

        if (!isMyServiceRunning(GPSService.class)) {
            Log.v("GPSService", "servicio validado iniciado");
            intent = new Intent(context, GPSService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            Log.v("GPSService", "servicio validado corriendo");
        }
    }

    /**
     * Matches by fully qualified class name against the list returned by
     * ActivityManager.getRunningServices; the first match returns true, an empty list returns
     * false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the notice under id 1010 so it is not replaced by the id-0 notifications, then brings
     * ActivityMainMenu forward with extras that ask it to log out.
     */
    private void showNotificationLogout(String body, String title) {
        createNotificationChannel();

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "veltetra")
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentText(body)
                        .setSmallIcon(R.mipmap.ic_launcher);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1010, builder.build());

        Log.v("NOTIFICACION", "showNotificationLogout:" + body + "|" + title);

        Intent intent = new Intent(this, ActivityMainMenu.class);
        // "logout" is sent as the String "true" while "force" is a boolean; the receiving screen
        // has to read each with the matching getter.
        intent.putExtra("logout", "true");
        intent.putExtra("force", true);
        intent.putExtra("forceTitulo", title);
        intent.putExtra("forceMensaje", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // setFlags replaces the flags set just before, so the intent ends with only NEW_TASK and
        // CLEAR_TOP; NEW_TASK is required to start an activity from a service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Handles code 8: stores a pending-reaction row for the logged-in user, plays the panic tone,
     * and posts a persistent notification whose tap opens ActivityAgendaReaccion.
     */
    private void showNotificationInspeccionReacion(String body, String title, String idPunto, String idProyecto, String idCiudad, String idReaccion) {
        createNotificationChannel();
        BDReaccionesPendientes bdReaccionesPendientes = new BDReaccionesPendientes(this);
        BDParametrosGenerales bdParametrosGenerales = new BDParametrosGenerales(this);

        String[] registro = new BDLogin(this).ObtenerUsuario();
        // Element 5 of the array returned by ObtenerUsuario is taken as the user id; the array
        // must hold at least six entries or this throws.
        String idUsuario = registro[5];
        bdReaccionesPendientes.AnadirRegistro(idPunto, idProyecto, idCiudad, idUsuario, idReaccion);
        Intent inspeccionReaccion = new Intent(context, ActivityAgendaReaccion.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_IMMUTABLE; PendingIntents with the same component and request
        // code are matched by the system, so a later one can reuse this one.
        PendingIntent intent = PendingIntent.getActivity(context, 0, inspeccionReaccion, PendingIntent.FLAG_IMMUTABLE);

        // This unconfigured player is used only for the streamed sound; the bundled-tone paths
        // replace it with one from MediaPlayer.create.
        MediaPlayer mediaPlayer = new MediaPlayer();
        //Ring: the configured panic sound is streamed from the project server, the bundled tone is the fallback
        if (bdParametrosGenerales.ObtenerValor("PanicSound").equals("")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.tonepanico);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } else {
            // Example: DomainProject "D", NameProject "P" and PanicSound "s.mp3" give
            // "DP/_lib/file/doc/s.mp3", so the domain and project values must already carry their
            // separators.
            String ruta = bdParametrosGenerales.ObtenerValor("DomainProject") + bdParametrosGenerales.ObtenerValor("NameProject") + "/_lib/file/doc/" + bdParametrosGenerales.ObtenerValor("PanicSound");
            Log.v("Audio", ruta);
            try {
                mediaPlayer.setDataSource(ruta);
                mediaPlayer.setLooping(false);
                // prepare is synchronous, so this call waits on the network fetch; any exception
                // from setDataSource, prepare or start switches to the bundled tone below.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                mediaPlayer = MediaPlayer.create(this, R.raw.tonepanico);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
            }
        }
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        String id = "veltetra";
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, id)
                        .setAutoCancel(false)
                        .setContentIntent(intent)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(style)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setColor(R.color.secondaryLightColor)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_vigilante);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
    }

    /**
     * Handles code 6: the "actividad" value is JSON for PojoNotificacionTabla, whose form id is
     * deleted from BDFormsDinamicos after the notification is posted.
     */
    private void showNotificatonBorrarTabla(String body, String title, String tipo) {

        Gson gson = new Gson();
        Log.v("NOT", tipo);
        PojoNotificacionTabla pojoNotificacion = gson.fromJson(tipo, PojoNotificacionTabla.class);
        // Read before anything is posted, so malformed or missing JSON fails here with no
        // notification and no deletion.
        Integer formulario = pojoNotificacion.getIdFormulario();
        createNotificationChannel();
        String id = "veltetra";

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, id)
                        .setAutoCancel(false)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(style)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setColor(R.color.secondaryLightColor)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_vigilante);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
        BDFormsDinamicos bdFormsDinamicos = new BDFormsDinamicos(context);
        bdFormsDinamicos.borrarFormulario(formulario);
    }

    //Notificacion actividad
    private void showNotificacionActividad(String body, String title, String tipo) {
        // Handles code 7: the "actividad" value is JSON for PojoNotificacion; after the
        // notification is posted, its fields are forwarded to ActivityNotificacionActividad.
        Gson gson = new Gson();
        Log.v("NOT", tipo);
        PojoNotificacion pojoNotificacion = gson.fromJson(tipo, PojoNotificacion.class);
        String sede = pojoNotificacion.getSede();
        String direccion = pojoNotificacion.getDireccion();
        String fecha = pojoNotificacion.getFecha();
        String accion = pojoNotificacion.getActividad();

        String tipoNotificacion;
        // Tipo "1" becomes "Notificacion" and every other value "Recordatorio"; getTipo must not
        // return null.
        if (pojoNotificacion.getTipo().equals("1"))
            tipoNotificacion = "Notificacion";
        else
            tipoNotificacion = "Recordatorio";

        Integer idSolicitud = pojoNotificacion.getIdSolicitud();

        createNotificationChannel();

        String id = "veltetra";

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // The default notification sound is set on the builder; on API 26+ the channel's own sound
        // settings decide what plays.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, id)
                        .setAutoCancel(false)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(style)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setColor(R.color.secondaryLightColor)
                        .setSound(alarmSound)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_vigilante);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
        lanzarActividad(sede, direccion, fecha, accion, tipoNotificacion, idSolicitud);
    }

    /**
     * Passes the activity details under fixed extra keys; idSolicitud travels as an Integer extra
     * and may be null if the JSON lacked it.
     */
    private void lanzarActividad(String sede, String direccion, String fecha, String accion, String tipo, Integer idSolicitud) {
        Intent intent = new Intent(this, ActivityNotificacionActividad.class);
        intent.putExtra("sede", sede);
        intent.putExtra("direccion", direccion);
        intent.putExtra("fecha_actividad", fecha);
        intent.putExtra("actividad", accion);
        intent.putExtra("tipo", tipo);
        intent.putExtra("idSolicitud", idSolicitud);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Handles code 2: posts an auto-cancelling notice and opens ActivityNotificacion with title,
     * body and sender as extras.
     */
    private void showNotification(String body, String title, String remitente) {
        createNotificationChannel();

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "veltetra")
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSmallIcon(R.mipmap.ic_launcher);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());

        Intent intent = new Intent(this, ActivityNotificacion.class);
        intent.putExtra("titulo", title);
        intent.putExtra("cuerpo", body);
        intent.putExtra("remitente", remitente);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Handles code 4: only when BDSafetytrack allows automatic updates for the named table is a
     * notice posted and ActivityNotificacionBasesDatos opened with the table name; otherwise only
     * the channel is created.
     */
    private void showNotificationDescargaData(String body, String title, String remitente, String tabla) {
        createNotificationChannel();
        BDSafetytrack bdSafetytrack = new BDSafetytrack(this);
if (bdSafetytrack.validarActualizacionAutomatica(tabla)) {
    NotificationCompat.Builder builder =
            new NotificationCompat.Builder(this, "veltetra")
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_database);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(0, builder.build());

    Intent intent = new Intent(this, ActivityNotificacionBasesDatos.class);
    intent.putExtra("titulo", title);
    intent.putExtra("cuerpo", body);
    intent.putExtra("remitente", remitente);
    intent.putExtra("tabla", tabla);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
}

    }

    /**
     * Safe to call on every message, since registering a channel id that already exists does not
     * create a second channel. Called by every handler except recargarServicioGPS.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_MAX is fixed at first registration; raising or lowering it later requires
            // a new channel id.
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel channel = new NotificationChannel("veltetra", "safetytrack", importance);
            channel.setDescription("CAJEROS");
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
