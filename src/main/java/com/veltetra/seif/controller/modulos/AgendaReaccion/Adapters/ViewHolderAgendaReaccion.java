/*
 * Shows one reaction-agenda entry and decides whether it may be acted on from the device's
 * position. setItem looks up the point name, client, city and site coordinates in local databases,
 * fills the text views, then asks the gps helper for a location to show the distance when it
 * arrives. The route icon opens Google Maps navigation to the site, and the card runs
 * validarUbicacion against a configurable maximum before calling one of the two listener methods.
 * Latitud, Longitud and distance are fields shared by setItem, the click handlers and
 * validarUbicacion, so they always describe the item bound most recently.
 */
package com.veltetra.seif.controller.modulos.AgendaReaccion.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.seif.controller.API.Model.ReaccionesModel;
import com.veltetra.seif.controller.APP.Data.BDCajeros;
import com.veltetra.seif.controller.APP.Data.BDCiudades;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.Data.BDSede;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.gps;

public class ViewHolderAgendaReaccion extends RecyclerView.ViewHolder{
    private final CardView cvAgenda;
    String NombreCajero="";
    String NombreEntidad="";
    String NombreCiudad="";
    /**
     * Only index 3 is read here, as the key handed to BDSede to look up the site coordinates.
     */
    String[] DatosCajero=new String[4];
    double Latitud= 0.0;
    double Longitud=0.0;
    double LatitudActual=0.0;
    double LongitudActual=0.0;
    /**
     * Reset by setItem, written by validarUbicacion and shown in the out-of-range dialog.
     */
    double distance;
    ImageView imageViewRoute;
    gps gpsAdmin;
    private final TextView textViewID, textViewCajero, textViewEntidad,textViewCiudad,textViewFecha;
    private TextInputLayout editTextObservaciones;
    private Context context;
    private Button btnAceptar;

    /**
     * onClickIraReaccion fires after the user confirms a reaction within range.
     * onClickReportarFueraSitio fires when out of range, with the site coordinates and the numeric
     * point id.
     */
    public interface AgendaReaccionListener{
        void onClickIraReaccion(ReaccionesModel model);

        void onClickReportarFueraSitio(double LatPunto, double LonPunto, int idPunto);
    }

    AgendaReaccionListener listener;

    public ViewHolderAgendaReaccion(@NonNull View itemView, AgendaReaccionListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        textViewCajero = (TextView) itemView.findViewById(R.id.idTextViewCajero);
        textViewEntidad= (TextView) itemView.findViewById(R.id.idTxtViewEntidad);
        textViewCiudad= (TextView) itemView.findViewById(R.id.idTxtViewCiudad);
        textViewFecha= (TextView) itemView.findViewById(R.id.idTxtViewFecha);
        textViewID=(TextView) itemView.findViewById(R.id.idTxtViewCodigo);
        imageViewRoute= (ImageView) itemView.findViewById(R.id.idImageViewRouteMap);
        // The item view's context must be an Activity, or these casts throw ClassCastException.
        // The activity's root content view is passed along with it.
        gpsAdmin = new gps(context, 0L, true,
                ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), (Activity) context);
        gpsAdmin.obtenerUltimaUbicacion();
        cvAgenda= (CardView) itemView.findViewById(R.id.idCardViewAgenda);
        this.listener = listener;
    }


    /**
     * Order matters: the site coordinates must be loaded before cargardistancia, which captures
     * them. The click listeners are replaced on each bind, so they act on this item.
     */
    public void setItem(ReaccionesModel item, int currentpos) {
        Log.v("item",item.toString());
        // Clears the previous item's distance until validarUbicacion computes a new one.
        distance=0;
        BDCajeros bdCajeros = new BDCajeros(context);
        NombreCajero= bdCajeros.obtenerNombreCajero2(item.getIdPunto());
        DatosCajero= bdCajeros.obtenerdatosCajero(item.getIdPunto());
        // The project id arrives as a String; a non-numeric value throws NumberFormatException
        // here.
        NombreEntidad=new BDProyectos(context).obtenerNombreCliente(Integer.parseInt(item.getIdProyecto()));
        NombreCiudad=new BDCiudades(context).ObtenerNombre(item.getIdCiudad());
        BDSede bdSede= new BDSede(context);
        Longitud= bdSede.ObtenerLongitud(DatosCajero[3]);
        Latitud=  bdSede.ObtenerLatitud(DatosCajero[3]);
        // Writes the looked-up name back into the model, so the listener receives it with the
        // item.
        item.setNombrePunto(NombreCajero);
        textViewID.setText(item.getIdPunto());
        textViewCajero.setText(NombreCajero);
        textViewEntidad.setText(NombreEntidad);
        textViewCiudad.setText(NombreCiudad);
        // The distance text is filled later by a callback; if no location arrives, it stays empty.
        textViewFecha.setText("");
        cargardistancia(item);
        imageViewRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the fields at click time. With Latitud 4.6 and Longitud -74.08, the
                    // query part becomes q=4.6,-74.08.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q="+Latitud+","+Longitud+"&avoid=tf");
                    Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Pinning the package makes a missing Maps app raise
                    // ActivityNotFoundException, handled below by offering an install.
                    intent.setPackage("com.google.android.apps.maps");
                    ((Activity) context).startActivity(intent);
                }
                catch (ActivityNotFoundException ex){
                    new AlertDialog.Builder(((Activity) context))
                            .setTitle("Alerta")
                            .setMessage("No tiene instalado Google Maps para distrufar esta funcionalidad. Recuerde Instalar la aplicación desde la Play Store")
                            .setNegativeButton("Volver", null)
                            .setPositiveButton("Instalar App", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Tries the store app's market URI first and falls back to the
                                    // web store page when no app handles it.
                                    try {
                                        ((Activity) context).startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
                                    }catch (android.content.ActivityNotFoundException anfe) {
                                        ((Activity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
                                    }
                                }
                            })
                            .show();
                }

            }
        });
        cvAgenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputes the distance from the gps helper's last known coordinates instead of
                // reusing the value shown on the card.
                if(validarUbicacion()){
                    new android.app.AlertDialog.Builder(context)
                            .setTitle("Confirmación de Reacción")
                            .setMessage("Desea realizar esta Reacción?")
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    listener.onClickIraReaccion(item);
                                }
                            })
                            .setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();

                }
                else{
                    new android.app.AlertDialog.Builder(context)
                            .setTitle("Confirmación de Reacción")
                            .setMessage("Usted no puede Realizar reacción ya que se encuentra a "+String.format("%.2f mts", distance)+" de distancia")
                            .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                // The point id is parsed again here, and a non-numeric id throws
                                // NumberFormatException.
                                listener.onClickReportarFueraSitio(Latitud,Longitud, Integer.parseInt(item.getIdPunto()));
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        });
    }

    private void cargardistancia(ReaccionesModel item) {
        // Captured as final locals when the request is made, because the callback runs later and
        // must use this item's site.
        final double latitudPunto = Latitud, longitudPunto = Longitud;
        gpsAdmin.obtenerUltimaUbicacion(new gps.CallBack<Location>() {
            @Override
            public void onLocation(Location location) {
                // A null location leaves the distance text empty and the item's distance unset.
                if(location!=null){
                    LatitudActual=location.getLatitude();
                    LongitudActual=location.getLongitude();
                    Location locationA = new Location("localizacion 1");
                    locationA.setLatitude(LatitudActual);
                    locationA.setLongitude(LongitudActual);
                    Location locationB = new Location("localizacion 2");
                    locationB.setLatitude(latitudPunto);
                    locationB.setLongitude(longitudPunto);
                    // distanceTo returns meters as a float, stored on the model and shown with two
                    // decimals.
                    item.setDistancia(locationA.distanceTo(locationB));
                    Log.v("CARGA DISTANCIA CALL", "Loc1:"+LatitudActual+","+LongitudActual+" "+"Loc2:"+Latitud+","+Longitud);
                    Log.v("CARGA DISTANCIA",item.getDistancia()+"");
                    textViewFecha.setText(String.format("%.2f mts",item.getDistancia()));

                }
            }
        });
    }

    private boolean validarUbicacion() {
        BDParametrosGenerales bdParametrosGenerales=new BDParametrosGenerales(context);
        // The value applies when the "DistanceReaccion" lookup fails; a stored "150" would tighten
        // the limit to 150 meters.
        double distancemaxreaccion=200;
        try{
            distancemaxreaccion= Double.parseDouble(bdParametrosGenerales.ObtenerValor("DistanceReaccion"));
        }catch (Exception e){
            // keeps the default maximum distance when the parameter is missing or invalid
        }

        LatitudActual=gpsAdmin.getLat_Ult_Conocida();
        LongitudActual=gpsAdmin.getLng_Ult_Conocida();

        Location locationA = new Location("localizacion 1");
        locationA.setLatitude(LatitudActual);
        locationA.setLongitude(LongitudActual);
        Location locationB = new Location("localizacion 2");
        locationB.setLatitude(Latitud);
        locationB.setLongitude(Longitud);
        this.distance = locationA.distanceTo(locationB);

        // The limit is inclusive: 200.0 meters with the default maximum of 200 returns true.
        return distance<=distancemaxreaccion?true:false;
    }
}
