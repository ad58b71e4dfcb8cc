/*
 * Binds one agenda row and guards the start of an inspection. setItem fills the row from the item
 * and from local lookups of client, cajero, zone, city and sede. It then wires two taps: the route
 * icon opens navigation to the Latitud/Longitud fields, and the card checks that the entry is
 * dated today and that the position reported by gpsAdmin lies within the configured distance of
 * the sede. A passing check asks for confirmation and hands an Intent with the point's data to the
 * listener; a failing one posts the attempt to the server and shows the distance. Coordinates and
 * distance are holder fields written by the location callback, by the card tap and by
 * validarUbicacion, so their values depend on which ran last.
 */
package com.veltetra.seif.controller.modulos.Agenda.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDCajeros;
import com.veltetra.seif.controller.APP.Data.BDCiudades;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.Data.BDSede;
import com.veltetra.seif.controller.APP.Data.BDZonas;
import com.veltetra.seif.controller.Configuracion.BasesDatos.ActivityBasesDatos;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.gps;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.PojoResponseAgenda;
import com.veltetra.seif.controller.modulos.Agenda.View.ActivityAgenda;
import com.veltetra.seif.controller.modulos.Inspeccion.View.ActivityCajeroInspeccion;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewHolderAgenda extends RecyclerView.ViewHolder{

    private TextView textViewEntidad;
    private TextView textViewNombre;
    private TextView textViewFecha;
    private TextView textViewCiudad;
    private TextView textViewIdCajero;
    private TextView textViewDireccion;
    private TextView textViewTitle;
    private CardView cvAgenda;

    private TextView textViewDistancia;

    ImageView imageViewRoute;

    private Button btnAceptar;

    /**
     * The two cajero names are static, so every holder shares them and each setItem call
     * overwrites them for all rows.
     */
    private String nameEntidad ="";
    private static String nameCajero ="";
    private static String nameCajeroFor ="";

    private String nameZona ="";
    private TextInputLayout editTextObservaciones;

    private String idZona ="";
    private String textObservaciones ="";

    private String idSede ="";
    private Context context;

    ListenerHolder listener;

    GetFecha fecha;

    /**
     * Target coordinates, set from the item's sede by the location callback and again by the card
     * tap. The route icon navigates to whatever they hold when it is tapped.
     */
    double Latitud=0.0,Longitud=0.0;
    /**
     * Device position, taken from the latest location callback or from validarUbicacion; it is
     * sent to the server when the distance check fails.
     */
    double LatitudActual=0.0, LongitudActual=0.0;
    /**
     * Meters between the two positions above. It is reset to 0.0 on each bind, then written by the
     * callback and by validarUbicacion, and shown in the refusal dialog.
     */
    double distance;
    /**
     * Replaced by the array from obtenerdatosCajero in the location callback, where index 3 is
     * used as the sede key.
     */
    String [] DatosCajero = new String[4];
    gps gpsAdmin;

    public ViewHolderAgenda(View itemView, ListenerHolder listener) {
        super(itemView);

        context = itemView.getContext();

        textViewTitle = itemView.findViewById(R.id.idTextViewTitulo);
        textViewEntidad = itemView.findViewById(R.id.idTxtViewEntidad);
        textViewNombre = itemView.findViewById(R.id.idTxtViewNombre);
        textViewCiudad = itemView.findViewById(R.id.idTxtViewCiudad);
        textViewFecha = itemView.findViewById(R.id.idTxtViewFecha);
        textViewIdCajero = itemView.findViewById(R.id.idTxtViewCodigo);
        textViewDireccion = itemView.findViewById(R.id.idTxtViewDirección);
        textViewDistancia = itemView.findViewById(R.id.idTxtViewDistancia);
        imageViewRoute = itemView.findViewById(R.id.idImageViewRouteMap);
        // The holder's Context is cast to Activity, so rows must be inflated from an Activity
        // context. The content view of that Activity's window is passed to gps with it.
        gpsAdmin = new gps(context, 0L, true, ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), (Activity) context);
        gpsAdmin.obtenerUltimaUbicacion();

        cvAgenda = itemView.findViewById(R.id.idCardViewAgenda);

        this.listener = listener;


    }

    public void setItem(PojoResponseAgenda item, int position){

        // Reset so a recycled holder does not show the previous row's distance in a refusal before
        // the new location callback has written one.
        distance = 0.0;
        cargardistancia(item);
        fecha = new GetFecha();

        textViewTitle.setText("Num de Inspecciones. "+item.getNumInspecciones());
        textViewIdCajero.setText(item.getIdPunto());
        textViewDireccion.setText(item.getDireccion());

        // getEntidad must be a numeric string, or Integer.parseInt throws NumberFormatException.
        // An empty client name shows the fallback text.
        nameEntidad = new BDProyectos(context).obtenerNombreCliente(Integer.parseInt(item.getEntidad()));

        if(!nameEntidad.equals("")){
            textViewEntidad.setText(nameEntidad);
        }else{
            textViewEntidad.setText("No existe Entidad");
        }

        // Indexes 1, 2 and 3 of this list are read as name, zone id and sede id, so a non-empty
        // list needs at least four entries. An empty list means the point has no local cajero data
        // and leads to the sync alert below.
        final List<String> stringListDataCajero = new BDCajeros(context).obtenerNombreCajero(item.getIdPunto());

        Log.v("INFO CAJERO",stringListDataCajero.toString());

        if(stringListDataCajero.size() > 0){

            nameCajero = stringListDataCajero.get(1);

            // Every pass reads the same indexes, so the result equals a single read.
            for(int i=0; i<stringListDataCajero.size();i++){
                nameCajeroFor = stringListDataCajero.get(1);
                idZona = stringListDataCajero.get(2);
                idSede = stringListDataCajero.get(3);
            }
            if(!nameCajero.equals("")){
                textViewNombre.setText(nameCajero);
            }else{
                textViewNombre.setText("No existe Cajero");
            }

            // An empty zone id leaves nameZona empty instead of being parsed; a non-empty one must
            // be numeric.
            if(!idZona.equals("")){
                nameZona = new BDZonas(context).obtenerNombreZona(Integer.parseInt(idZona));
            }else{
                nameZona = "";
            }

            // Declared final so the confirm handler's anonymous class can put it into the Intent.
            final String nameCiudad = new BDCiudades(context).ObtenerNombre(item.getCiudad());

            if(!nameCiudad.equals("")){
                textViewCiudad.setText(nameCiudad);
            }else{
                textViewCiudad.setText("No existe Ciudad");
            }

            // Shows the start date formatted by GetFecha with the pattern yyyy-MM-dd.
            textViewFecha.setText(fecha.ordenarFechaSinHora(item.getDateInicio(),"yyyy-MM-dd"));

            imageViewRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Builds a URI such as google.navigation:q=4.6,-74.1&avoid=tf from the
                        // fields as they are at tap time, printed in Java's default double form.
                        Uri LinkMap = Uri.parse("google.navigation:q="+Latitud+","+Longitud+"&avoid=tf");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, LinkMap);
                        // Restricting the Intent to the Maps package makes startActivity throw
                        // ActivityNotFoundException when that app is absent, which leads to the
                        // install dialog below.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        ((Activity)context).startActivity(mapIntent);
                    }catch (ActivityNotFoundException e){

                        new AlertDialog.Builder((Activity)context)
                                .setTitle("Alerta")
                                .setMessage("No tiene instalado Google Maps para distrufar esta funcionalidad. Recuerde Instalar la aplicación desde la Play Store")
                                .setNegativeButton("Volver",null)
                                .setPositiveButton("Instalar App", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Tries the store app's market link first. If no app
                                        // handles it, the catch opens the same listing as a web
                                        // page.
                                        try{
                                            Intent downloadGoogleMap = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                                            ((Activity)context).startActivity(downloadGoogleMap);
                                        }catch (ActivityNotFoundException e1){
                                            Intent downloadGoogleMap = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                                            ((Activity)context).startActivity(downloadGoogleMap);
                                        }
                                    }
                                })
                                .show();
                    }

                }
            });

            // Every check runs at tap time, not at bind time: a new location request, the sede
            // lookup, the date test and the distance test.
            cvAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Requests the location again; validarUbicacion below compares against this
                    // row's sede, whatever row the last callback was for.
                    cargardistancia(item);
                    BDSede bdSede = new BDSede(context);
                    // idSede holds the value from the latest setItem on this holder, so the target
                    // is the sede of the row now shown.
                    Latitud = bdSede.ObtenerLatitud(idSede);
                    Longitud = bdSede.ObtenerLongitud(idSede);
                    Log.v("FECHA",item.toString());
                    // Only today's inspections may be performed
                    if(compararFecha(fecha.getFechaActualSinHoraFormat2() , item.getDateInicio()) == 0){
                        // validarUbicacion recomputes distance from gpsAdmin's last known
                        // position, so the failing branch reports that value.
                        if (validarUbicacion()){

                            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context)
                                    .setTitle("Confirmación de Inspección")
                                    .setMessage("Está seguro que desea realizar la Inspección?")
                                    .setNeutralButton("Si, realizar la Inspección", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // These extras are everything the inspection screen
                                            // receives about the point.
                                            Intent intentSede = new Intent(context, ActivityCajeroInspeccion.class);
                                            intentSede.putExtra("TipoGestion","1");
                                            intentSede.putExtra("idPunto",item.getIdPunto());
                                            intentSede.putExtra("idAgenda",item.getIdAgenda());
                                            intentSede.putExtra("proyecto",nameEntidad);
                                            // Index 1 of the list captured at bind time, the same
                                            // value shown as the cajero name.
                                            intentSede.putExtra("cajero",stringListDataCajero.get(1));
                                            intentSede.putExtra("ciudad",nameCiudad);
                                            intentSede.putExtra("zona",nameZona);
                                            intentSede.putExtra("idZona",idZona);
                                            intentSede.putExtra("idSede",idSede);
                                            // The holder never starts the Intent itself; the
                                            // listener decides whether and how to open the
                                            // inspection screen.
                                            listener.onClickIraInspeccion(item.getIdPunto(),intentSede);

                                        }
                                    })
                                    .setPositiveButton("Regresar a la Agenda", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });
                            // Not cancelable, so this dialog closes only through one of its two
                            // buttons.
                            android.app.AlertDialog alert1 = alert.setCancelable(false).create();
                            alert1.show();
                        }else{

                            // Report the out-of-range attempt to the server
                            ApiAdapter apiAdapter = new ApiAdapter(context);
                            JSONObject jsonObjectReaccion = new JSONObject();
                            try {


                                // The key is "imei", but the value is the Android ID from
                                // Settings.Secure.
                                jsonObjectReaccion.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                                jsonObjectReaccion.put("app", "ActivityControlVehiculo");
                                jsonObjectReaccion.put("accion", "distanciaAgenda");
                                // Reads index 5 of ActivityAgenda's static dataUser array, which
                                // must already be filled when the card is tapped.
                                jsonObjectReaccion.put("usuario", ActivityAgenda.dataUser[5]);
                                jsonObjectReaccion.put("lat_usuario",LatitudActual);
                                jsonObjectReaccion.put("lng_usuario", LongitudActual);
                                jsonObjectReaccion.put("lat_cajero",Latitud);
                                jsonObjectReaccion.put("lnt_cajero",Longitud);
                                jsonObjectReaccion.put("punto",item.getIdPunto());

                                // Turns the org.json object into a Gson JsonObject through its
                                // string form. The request runs on the io scheduler and results
                                // come back on the main thread; errors are only printed.
                                apiAdapter.postApiRest((JsonObject) new JsonParser().parse(jsonObjectReaccion.toString()), "distanciaAgenda")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(responseSendTime -> {
                                            responseSendTime.getData();
                                            if(!responseSendTime.getStatusMessage().equals("BAD")){
                                                responseSendTime.getStatusMessage().equals("OK");
                                            }
                                        }, throwable -> {

                                            throwable.printStackTrace();

                                        });
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Shown as soon as the request is started, without waiting for its
                            // result.
                            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context)
                                    .setTitle("Confirmación de Reacción")
                                    .setMessage("Usted no puede Realizar reacción ya que se encuentra a "+String.format("%.2f mts", distance) + " de distancia")
                                    .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });
                            android.app.AlertDialog alert1 = alert.setCancelable(false).create();
                            alert1.show();

                        }
                    }else{
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context)
                                .setTitle("Acción no Permitida")
                                .setMessage("Solo puede hacer las inspecciones del dia")
                                .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                        // Unlike the two dialogs above, this one stays cancelable.
                        android.app.AlertDialog alert1 = alert.create();
                        alert1.show();
                    }

                }
            });


        }else{

            // Reached during binding when the point has no local cajero data. This branch sets no
            // tap listeners, so any attached on an earlier bind of this holder remain.
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context)
                    .setTitle("Acción no Permitida")
                    .setMessage("Hay uno o mas seif que no se han sincronizado desde la Base de datos, si no sincronizas la información no podras hacer uso de las funciones.")
                    .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent configurarDatos = new Intent(context, ActivityBasesDatos.class);
                            // Sends logout as the string "false", then finishes the current
                            // Activity after starting the database screen.
                            configurarDatos.putExtra("logout","false");
                            ((Activity) context).startActivity(configurarDatos);
                            ((Activity)context).finish();
                        }
                    });
            android.app.AlertDialog alert1 = alert.create();
            alert1.show();
        }

    }

    /**
     * Parses both strings as yyyy-MM-dd and returns Date.compareTo, so the result is negative,
     * zero or positive and is 0 when both strings give the same day. SimpleDateFormat.parse
     * ignores text after the date, such as a time part.
     */
    private int compararFecha(String now, String dateSelected){

        Log.v("FECHA", now + "-"+ dateSelected);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(now);
            date2 = sdf.parse(dateSelected);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date1.compareTo(date2);
    }

    /**
     * Asks gpsAdmin for a location. For a non-null one, it looks up the item's sede coordinates,
     * writes them and the device position into the holder fields, and shows and stores the
     * distance. A null location changes nothing.
     */
    private void cargardistancia(PojoResponseAgenda item){

        gpsAdmin.obtenerUltimaUbicacion(new gps.CallBack<Location>() {
            @Override
            public void onLocation(Location location) {
                if (location != null){

                    BDCajeros bdCajeros = new BDCajeros(context);

                    LatitudActual = location.getLatitude();
                    LongitudActual = location.getLongitude();
                    // Index 3 of the returned array is used as the sede key for both coordinate
                    // lookups.
                    DatosCajero = bdCajeros.obtenerdatosCajero(item.getIdPunto());

                    BDSede bdSede = new BDSede(context);

                    Longitud = bdSede.ObtenerLongitud(DatosCajero[3]);
                    Latitud = bdSede.ObtenerLatitud(DatosCajero[3]);
                    Location loc1 = new Location("localizacion 1");
                    loc1.setLatitude(LatitudActual);
                    loc1.setLongitude(LongitudActual);
                    Location loc2 = new Location("localizacion 2");
                    loc2.setLatitude(Latitud);
                    loc2.setLongitude(Longitud);
                    // distanceTo gives meters as a float, shown with two decimals: 1234.5678
                    // becomes "1234.57 mts", and the default locale may print a comma instead.
                    textViewDistancia.setText(String.format("%.2f mts",loc1.distanceTo(loc2)));
                    distance = loc1.distanceTo(loc2);
                    Log.v("CARGA DISTANCIA", "Loc1:"+LatitudActual+","+LongitudActual+" Loc2:"+Latitud+","+Longitud);
                    Log.v("CARGA DISTANCIA", ""+loc1.distanceTo(loc2));

                }
            }
        });
    }

    /**
     * Returns true when the last known position is within the "DistanceReaccion" parameter, in
     * meters. A missing or unparseable value falls back to 100. The bound is inclusive, so exactly
     * 100.0 passes. The sede coordinates are those the tap set for its row.
     */
    private boolean validarUbicacion() {

        BDParametrosGenerales bdParametrosGenerales = new BDParametrosGenerales(context);

        double valorDistancia = 100.0;

        try {
            valorDistancia = Double.parseDouble(bdParametrosGenerales.ObtenerValor("DistanceReaccion"));
        }catch (Exception e) {
            valorDistancia = 100.0;
        }

        // Overwrites the callback's position with gpsAdmin's last known one, so the check does not
        // depend on whether the callback has run yet.
        LatitudActual = gpsAdmin.getLat_Ult_Conocida();
        LongitudActual = gpsAdmin.getLng_Ult_Conocida();

        Location loc1 = new Location("localizacion 1");
        loc1.setLatitude(LatitudActual);
        loc1.setLongitude(LongitudActual);
        Location loc2 = new Location("localizacion 2");
        loc2.setLatitude(Latitud);
        loc2.setLongitude(Longitud);

        distance = loc1.distanceTo(loc2);

        if(distance <= valorDistancia){
            Log.v("dustance",distance+":"+valorDistancia);
            return true;
        }
        Log.v("dustance",distance+":"+valorDistancia);
        return false;
    }

    /**
     * Receives the point id and a prepared Intent for ActivityCajeroInspeccion once the user
     * confirms an inspection.
     */
    public interface ListenerHolder{
        void onClickIraInspeccion(String idPunto, Intent intent);
    }
}
