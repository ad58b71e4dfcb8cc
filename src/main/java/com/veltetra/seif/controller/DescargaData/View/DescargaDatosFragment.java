/*
 * Downloads, one after another, the tables that BDSafetytrack.ObtenerTablasSinDescargar returns,
 * and shows them as a list with one status icon per table. listTablas works as a queue. Its head
 * entry is the table being fetched, and each finished entry is marked done and moved to the tail.
 * The next head is then requested, until the head is an entry that is already done. Results arrive
 * through RefrescarVista, which clears the matching local store and inserts the received rows.
 * configurarEstados then records the outcome in BDSafetytrack and starts the next request, and a
 * non-cancelable loading dialog stays up until validarDescarga finds every entry finished.
 */
package com.veltetra.seif.controller.DescargaData.View;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.API.Model.AlrededoresModel;
import com.veltetra.seif.controller.API.Model.CajerosModel;
import com.veltetra.seif.controller.API.Model.CiudadModel;
import com.veltetra.seif.controller.API.Model.GrImpactoXRiesgosModel;
import com.veltetra.seif.controller.API.Model.GruposImpactoModel;
import com.veltetra.seif.controller.API.Model.HorariosModel;
import com.veltetra.seif.controller.API.Model.NovedadesModel;
import com.veltetra.seif.controller.API.Model.ParametrosModel;
import com.veltetra.seif.controller.API.Model.PartesVehiculoModel;
import com.veltetra.seif.controller.API.Model.ProyectoModel;
import com.veltetra.seif.controller.API.Model.RiesgosModel;
import com.veltetra.seif.controller.API.Model.SedeModel;
import com.veltetra.seif.controller.API.Model.UbicacionEntornoModel;
import com.veltetra.seif.controller.API.Model.ZonasModel;
import com.veltetra.seif.controller.APP.Data.BDAlrededores;
import com.veltetra.seif.controller.APP.Data.BDCajeros;
import com.veltetra.seif.controller.APP.Data.BDCiudades;
import com.veltetra.seif.controller.APP.Data.BDGrRiesgos;
import com.veltetra.seif.controller.APP.Data.BDGruposImpacto;
import com.veltetra.seif.controller.APP.Data.BDHorario;
import com.veltetra.seif.controller.APP.Data.BDNovedades;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDPartesVehiculo;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.Data.BDRiesgos;
import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.APP.Data.BDSede;
import com.veltetra.seif.controller.APP.Data.BDTiposUbicacionEntorno;
import com.veltetra.seif.controller.APP.Data.BDZonas;
import com.veltetra.seif.controller.APP.Util.BoxLoaderView;
import com.veltetra.seif.controller.DescargaData.Interface.DescargaDatos;
import com.veltetra.seif.controller.DescargaData.Model.DescargaDatosModel;
import com.veltetra.seif.controller.DescargaData.Presenter.DescargaDatosPresenter;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DescargaDatosFragment extends Fragment implements DescargaDatos.View
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_datos_descarga, container, false);

    }

    /**
     * Set in onViewCreated, so it is null during onCreate.
     */
    RecyclerView rvDescargaDatos;
    DescargaDatos.Presenter DescargaPresenter;
    /**
     * The download queue, replaced in onCreate. The adapter keeps this same list object, so every
     * reorder here is what the screen shows after notifyDataSetChanged. Entry 0 is always the
     * table in progress.
     */
    private List<DescargaDatosModel> listTablas = new ArrayList<>();
    public rvAdapterTablasDescarga AdparterTablas;
    /**
     * Holds Settings.Secure.ANDROID_ID, read in onCreate and sent with each DescargarTabla
     * request.
     */
    public String imei;

    //FRAGMENTO CARGA
    LayoutInflater inflater;
    View alertLayout;
    /**
     * Built and shown only when onCreate starts a download; validarDescarga dismisses it when all
     * entries are finished.
     */
    AlertDialog dialog;
    BoxLoaderView mLoader;


    /**
     * Taken in onCreate and reused for the presenter, the preferences and every database helper
     * built later.
     */
    Context context;
    Activity activity;
    /**
     * Receives the tracking parameters copied out of the parametrosgenerales download.
     */
    Preferences variables;

    /**
     * Loads the queue, builds the adapter and, when the head entry is not done, shows the loading
     * dialog and requests the head table. This runs before onCreateView, so the list and adapter
     * exist by the time onViewCreated attaches them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        variables = new Preferences(context);
        DescargaPresenter = new DescargaDatosPresenter(this,context);
        imei = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);

        BDSafetytrack datos = new BDSafetytrack(context);
        // Replaces the empty list from the field initializer; the adapter below is given this new
        // list, not the old one.
        listTablas = datos.ObtenerTablasSinDescargar();
        AdparterTablas = new rvAdapterTablasDescarga(listTablas);
        // No RecyclerView observes the adapter yet, so this notify has no visible effect; the rows
        // appear once onViewCreated sets the adapter.
        AdparterTablas.notifyDataSetChanged();

        Log.v("VIEW","DATA CARGADA");

        // With a head entry already marked done, no dialog is built and no request is sent.
        if(!listTablas.get(0).isEstado()){
            inflater = LayoutInflater.from(getContext());
            alertLayout = inflater.inflate(R.layout.alertacarga, null,true);
            TextView textTitulo = alertLayout.findViewById(R.id.textViewLoad);
            textTitulo.setText("Descargando Data");
            mLoader = alertLayout.findViewById(R.id.blv);
            mLoader.setSpeed(20);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setView(alertLayout);
            // Back presses and outside touches cannot close the dialog, so it stays until
            // validarDescarga dismisses it.
            alert.setCancelable(false);
            dialog = alert.create();
            dialog.show();

            // Evento 1 makes the adapter show the download icon on the entry being fetched.
            listTablas.get(0).setEvento(1);
            AdparterTablas.notifyDataSetChanged();
            // The position is passed as the text "null", not as a null reference.
            DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(),imei,"null");
        }

    }

    /**
     * Attaches the adapter built in onCreate; setHasFixedSize tells the RecyclerView its own size
     * does not depend on the adapter contents.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rvDescargaDatos = (RecyclerView) view.findViewById(R.id.idRecyclerViewDatosDescarga);
        rvDescargaDatos.setHasFixedSize(true);
        rvDescargaDatos.setLayoutManager(new LinearLayoutManager(context));
        rvDescargaDatos.setAdapter(AdparterTablas);

        Log.v("VIEW","FRONC ARGADO");

    }

    /**
     * Handles one finished request: dato is the table name, estado its success, object the
     * downloaded rows, and desc is not read. Each known name clears its local store before estado
     * is checked, so a failed download also leaves that store empty. On success object is cast to
     * a collection of that table's model and each element is inserted. Every matched case ends in
     * configurarEstados with evento 2 on success or 3 on failure, which moves the queue on.
     */
    @Override
    public void RefrescarVista(String dato,boolean estado,Object object,String desc) {
        Log.v("DESCARGA","LLAMA VIEW");
        BDSafetytrack bdSafetytrack = new BDSafetytrack(context);
        GetFecha getFecha = new GetFecha();
        switch (dato) {
            case "alrededores":
                BDAlrededores bdAlrededores = new BDAlrededores(context);
                bdAlrededores.deleteTableIndicios();
                // configurarEstados later sets the head's estado to true whatever this value is;
                // the success flag survives only in evento and in the record written to
                // BDSafetytrack.
                listTablas.get(0).setEstado(estado);
                if (estado) {
                    List<AlrededoresModel> listaAlrededores = new ArrayList<>();
                    // The cast is unchecked, so a wrong element type fails only when a getter is
                    // called on the element inside the loop.
                    listaAlrededores.addAll((Collection<AlrededoresModel>) object);
                    for (int i = 0; i < listaAlrededores.size(); i++) {
                        bdAlrededores.AnadirRegistro(listaAlrededores.get(i).getId_Alrededores(), listaAlrededores.get(i).getAlrededores());
                        Log.v("ADD DATOS", String.valueOf(listaAlrededores.get(i).getAlrededores()));
                    }
                    // Evento 2 gives the entry the ok icon, and the record is stored with today's
                    // date and the flag "1".
                    configurarEstados("alrededores",getFecha.getFechaActual(),estado,2);
                }else{
                    // Evento 3 gives the entry the cancel icon, and the flag "0" is stored.
                    configurarEstados("alrededores",getFecha.getFechaActual(),estado,3);

                }
                break;
            case "horario":
                BDHorario bdHorario = new BDHorario(context);
                bdHorario.deleteTableIndicios();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<HorariosModel> listaHorario = new ArrayList<>();
                    listaHorario.addAll((Collection<HorariosModel>) object);
                    for (int i = 0; i < listaHorario.size(); i++) {
                        bdHorario.AnadirRegistro(listaHorario.get(i).getIdHorarios(), listaHorario.get(i).getHorario());
                        Log.v("ADD DATOS", String.valueOf(listaHorario.get(i).getHorario()));
                    }

                    configurarEstados("horario",getFecha.getFechaActual(),estado,2);

                }else{
                    configurarEstados("horario",getFecha.getFechaActual(),estado,3);

                }
                break;
            case "riesgos":
                BDRiesgos bdRiesgos = new BDRiesgos(context);
                bdRiesgos.EliminarDatos();
                listTablas.get(0).setEstado(estado);
                if (estado) {
                    List<RiesgosModel> listaRiesgos = new ArrayList<>();
                    listaRiesgos.addAll((Collection<RiesgosModel>) object);

                    for (int i = 0; i < listaRiesgos.size(); i++) {
                        bdRiesgos.AnadirRegistro(listaRiesgos.get(i).getId_Riesgos(), listaRiesgos.get(i).getRiesgos());
                        Log.v("ADD DATOS", String.valueOf(listaRiesgos.get(i).getRiesgos()));

                    }

                    configurarEstados("riesgos",getFecha.getFechaActual(),estado,2);
                }else{
                    configurarEstados("riesgos",getFecha.getFechaActual(),estado,3);
                }
                break;
            case "grupo_impacto":
                BDGruposImpacto bdGruposImpacto = new BDGruposImpacto(context);
                bdGruposImpacto.EliminarDatos();
                listTablas.get(0).setEstado(estado);
                if (estado) {
                    List<GruposImpactoModel> listaGruposImpacto = new ArrayList<>();
                    listaGruposImpacto.addAll((Collection<GruposImpactoModel>) object);

                    for (int i = 0; i < listaGruposImpacto.size(); i++) {
                        bdGruposImpacto.AnadirRegistro(listaGruposImpacto.get(i).getId_GruposImpacto(), listaGruposImpacto.get(i).getGruposImpacto());
                        Log.v("ADD DATOS", String.valueOf(listaGruposImpacto.get(i).getGruposImpacto()));
                    }

                    configurarEstados("grupo_impacto",getFecha.getFechaActual(),estado,2);

                }else{

                    configurarEstados("grupo_impacto",getFecha.getFechaActual(),estado,3);
                }
                break;
            case "ciudad":
                BDCiudades bdCiudades = new BDCiudades(context);
                bdCiudades.BorrarNombreCiudades();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<CiudadModel> listaCiudades = new ArrayList<>();
                    listaCiudades.addAll((Collection<CiudadModel>) object);

                    for (int i = 0; i < listaCiudades.size(); i++) {
                        bdCiudades.AnadirRegistro(listaCiudades.get(i).getIdCiudad(), listaCiudades.get(i).getNombreCiudad());
                        System.out.println("ADD DATOS:" + listaCiudades.get(i).getIdCiudad());

                    }

                    configurarEstados("ciudad",getFecha.getFechaActual(),estado,2);

                }else{

                    configurarEstados("ciudad",getFecha.getFechaActual(),estado,3);
                }
                break;
            case "proyecto":
                BDProyectos bdProyectos = new BDProyectos(context);
                bdProyectos.BorrarTablaLogin();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<ProyectoModel> listaProyectos = new ArrayList<>();
                    listaProyectos.addAll((Collection<ProyectoModel>) object);

                    for (int i = 0; i < listaProyectos.size(); i++) {
                        // Each project row carries its id, name, phone, address and city id.
                        bdProyectos.AnadirRegistro(listaProyectos.get(i).getIdProyecto(), listaProyectos.get(i).getNombre(), listaProyectos.get(i).getTelefono()
                                , listaProyectos.get(i).getDireccion(), listaProyectos.get(i).getIdCiudad());
                        Log.v("ADD DATOS",listaProyectos.get(i).getIdProyecto());

                    }

                    configurarEstados("proyecto",getFecha.getFechaActual(),estado,2);
                }else{

                    configurarEstados("proyecto",getFecha.getFechaActual(),estado,3);

                }
                break;
            case "sede":
                BDSede bdSede = new BDSede(context);
                bdSede.BorrarTablaSede();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<SedeModel> listaSedes = new ArrayList<>();
                    listaSedes.addAll((Collection<SedeModel>) object);

                    for (int i = 0; i < listaSedes.size(); i++) {
                        // Each site row adds client id and latitude and longitude to the contact
                        // fields.
                        bdSede.AnadirRegistro(listaSedes.get(i).getIdsede(), listaSedes.get(i).getNombre(), listaSedes.get(i).getTelefono(),
                                listaSedes.get(i).getDireccion(), listaSedes.get(i).getIdCiudad(), listaSedes.get(i).getIdCliente(),
                                listaSedes.get(i).getLatitud(), listaSedes.get(i).getLongitud());
                        System.out.println("ADD DATOS:" + listaSedes.get(i).getIdsede());

                    }

                    configurarEstados("sede",getFecha.getFechaActual(),estado,2);
                }else{

                    configurarEstados("sede",getFecha.getFechaActual(),estado,3);

                }
                break;
            // The name "seif" selects the BDCajeros store; each point is saved with its site,
            // zone, photo and nfc values.
            case "seif":
                BDCajeros bdCajeros = new BDCajeros(context);
                bdCajeros.deleteTableInfoCodAtm();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<CajerosModel> listaCajeros = new ArrayList<>();
                    listaCajeros.addAll((Collection<CajerosModel>) object);
                    for (int i = 0; i < listaCajeros.size(); i++) {

                        Log.v("Info Zona", String.valueOf(listaCajeros));
                        bdCajeros.AnadirRegistro(listaCajeros.get(i).getIdPuntos(), listaCajeros.get(i).getDescripcion_Puntos(),
                                listaCajeros.get(i).getSede_idSede(), listaCajeros.get(i).getZona_idZona(),
                                listaCajeros.get(i).getFoto_punto(),listaCajeros.get(i).getNfc());
                        Log.v("ADD DATOS", String.valueOf(listaCajeros.get(i).getIdPuntos()));

                    }

                    configurarEstados("seif",getFecha.getFechaActual(),estado,2);
                }else{
                    configurarEstados("seif",getFecha.getFechaActual(),estado,3);

                }
                break;
            case "zona":
                BDZonas bdZonas = new BDZonas(context);
                bdZonas.borrarTablaZona();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<ZonasModel> listaZonas = new ArrayList<>();
                    listaZonas.addAll((Collection<ZonasModel>) object);
                    for (int i = 0; i < listaZonas.size(); i++) {

                        Log.v("Info Zona", String.valueOf(listaZonas));
                        bdZonas.anadirRegistrosZona(listaZonas.get(i).getIdZona(), listaZonas.get(i).getDescripcion_zona(),
                                listaZonas.get(i).getSede_idSede());
                        Log.v("ADD DATOS", String.valueOf(listaZonas.get(i).getIdZona()));

                    }

                    configurarEstados("zona",getFecha.getFechaActual(),estado,2);
                }else{
                    configurarEstados("zona",getFecha.getFechaActual(),estado,3);

                }
                break;
            case "partes_vehiculo":
                BDPartesVehiculo bdPartesVehiculo = new BDPartesVehiculo(context);
                bdPartesVehiculo.deleteTables();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<PartesVehiculoModel> listaPartesVehiculo = new ArrayList<>();
                    listaPartesVehiculo.addAll((Collection<PartesVehiculoModel>) object);
                    for (int i = 0; i < listaPartesVehiculo.size(); i++) {
                        bdPartesVehiculo.AnadirRegistro(listaPartesVehiculo.get(i).getId_partes(), listaPartesVehiculo.get(i).getParte());
                        Log.v("ADD DATOS", String.valueOf(listaPartesVehiculo.get(i).getId_partes()));
                    }
                    configurarEstados("partes_vehiculo",getFecha.getFechaActual(),estado,2);
                }else{
                    configurarEstados("partes_vehiculo",getFecha.getFechaActual(),estado,3);
                }
                break;
            case "tiposubicacionentorno":
                BDTiposUbicacionEntorno datosUbicacionEntorno = new BDTiposUbicacionEntorno(context);
                datosUbicacionEntorno.deleteTableTipoUbicacionEntorno();
                listTablas.get(0).setEstado(estado);
                if (estado) {
                    List<UbicacionEntornoModel> listaUbicacionEntorno = new ArrayList<>();
                    listaUbicacionEntorno.addAll((Collection<UbicacionEntornoModel>) object);
                    for (int i = 0; i < listaUbicacionEntorno.size(); i++) {
                        datosUbicacionEntorno.AnadirRegistro(listaUbicacionEntorno.get(i).getIdIndicio(), listaUbicacionEntorno.get(i).getNombreIndicio());
                        System.out.println("ADD DATOS:" + listaUbicacionEntorno.get(i).getNombreIndicio());
                    }
                   configurarEstados("tiposubicacionentorno",getFecha.getFechaActual(),estado,2);

                }else{
                    configurarEstados("tiposubicacionentorno",getFecha.getFechaActual(),estado,3);
                }
                break;
            case "novedades":
                BDNovedades bdNovedades = new BDNovedades(context);
                bdNovedades.deleteTableNovedades();
                listTablas.get(0).setEstado(estado);

                if (estado) {
                    List<NovedadesModel> listaNovedades = new ArrayList<>();
                    listaNovedades.addAll((Collection<NovedadesModel>) object);
                    for (int i = 0; i < listaNovedades.size(); i++) {
                        // Each novedad is stored by its group id and name.
                        bdNovedades.addNovedades(listaNovedades.get(i).getIdGrupoImpacto(), listaNovedades.get(i).getNombre());
                        Log.v("ADD DATOS", String.valueOf(listaNovedades.get(i).getIdGrupoImpacto()));
                    }
                    configurarEstados("novedades",getFecha.getFechaActual(),estado,2);

                }else{
                    configurarEstados("novedades",getFecha.getFechaActual(),estado,3);
                }
                break;
            case "gruposriesgos":
                BDGrRiesgos bdGruposRiesgos = new BDGrRiesgos(context);
                bdGruposRiesgos.EliminarDatos();
                listTablas.get(0).setEstado(estado);
                if (estado) {
                    List<GrImpactoXRiesgosModel> listaGruposRiesgos = new ArrayList<>();
                    listaGruposRiesgos.addAll((Collection<GrImpactoXRiesgosModel>) object);
                    for (int i = 0; i < listaGruposRiesgos.size(); i++) {
                        // Each row links a risk, a point and an impact group under its own id.
                        bdGruposRiesgos.AnadirRegistro(listaGruposRiesgos.get(i).getId(), listaGruposRiesgos.get(i).getIdRiesgo(),
                                listaGruposRiesgos.get(i).getIdPunto(), listaGruposRiesgos.get(i).getIdGrupoImpacto());
                        Log.v("ADD DATOS", String.valueOf(listaGruposRiesgos.get(i).getId()));
                    }
                    configurarEstados("gruposriesgos",getFecha.getFechaActual(),estado,2);
                }else{
                    configurarEstados("gruposriesgos",getFecha.getFechaActual(),estado,3);
                }
                break;
            case "parametrosgenerales":
                BDParametrosGenerales bdParametrosGenerales = new BDParametrosGenerales(context);
                bdParametrosGenerales.BorrarParametros();
                listTablas.get(0).setEstado(estado);
                if (estado) {
                    List<ParametrosModel> listaParametros = new ArrayList<>();
                    listaParametros.addAll((Collection<ParametrosModel>) object);
                    for (int i = 0; i < listaParametros.size(); i++) {
                        bdParametrosGenerales.AnadirRegistro(listaParametros.get(i).getSParametro(),listaParametros.get(i).getSObservacion());
                        System.out.println("ADD DATOS:"+listaParametros.get(i).getSParametro());
                    }
                    // The two tracking values are read back from the table just filled, so these
                    // lines must stay after the insert loop to copy the new download's values into
                    // preferences.
                    variables.guardarValor("TimeTracking",bdParametrosGenerales.ObtenerValor("TimeTracking"),"TrackingService","String");
                    variables.guardarValor("DistanceTracking",bdParametrosGenerales.ObtenerValor("DistanceTracking"),"TrackingService","String");
                    configurarEstados("parametrosgenerales",getFecha.getFechaActual(),estado,2);
                }else{
                    configurarEstados("parametrosgenerales",getFecha.getFechaActual(),estado,3);
                }
                break;

            // A name matched by no case never reaches configurarEstados: the local stores are
            // untouched, no next request starts and the dialog stays open.
            default:
                break;
        }
    }

    private void validarDescarga(){
        boolean todo = true;
        for (int i = 0; i < listTablas.size(); i++) {
            if(!listTablas.get(i).isEstado() && listTablas.get(i).getEvento() != 2 && listTablas.get(i).getEvento() != 3) {
                todo = false;
            }
        }

        if (todo) {
            dialog.dismiss();
            // Calls the fragment's onDestroy directly after the dialog is closed.
            this.onDestroy();
        }
    }

    /**
     * Closes the head entry and moves the queue on. The entry is marked done with the given
     * evento, rotated to the tail, and the outcome is persisted in BDSafetytrack. Then either the
     * new head is requested or, when it is already done, validarDescarga runs. Example with [A, B,
     * C] all pending: A succeeds, giving [B, C, A], and B is requested. B fails, giving [C, A, B]
     * with B at evento 3. C succeeds, giving [A, B, C], and since head A is done, validarDescarga
     * closes the dialog.
     */
    private void configurarEstados(String tabla, String fecha, boolean estado,int evento){
        BDSafetytrack bdSafetytrack = new BDSafetytrack(context);
        // Estado is set to true even on failure, so here it means processed. This keeps a failed
        // table from being requested again in the same pass.
        listTablas.get(0).setEstado(true);
        listTablas.get(0).setEvento(evento);

        DescargaDatosModel table = listTablas.get(0);
        // Removing the head and appending it to the end is what brings the next pending table to
        // index 0.
        listTablas.remove(0);
        listTablas.add(table);
        AdparterTablas.notifyDataSetChanged();
        // The persisted flag comes from the estado argument, so a failure is stored as "0" even
        // though the entry now counts as done in the list.
        bdSafetytrack.ActualizarRegistro(tabla,fecha, estado ? "1" : "0");

        // A done head means every entry has gone around once, because each finished entry is
        // appended behind the pending ones.
        if(!listTablas.get(0).isEstado()){
            listTablas.get(0).setEvento(1);
            AdparterTablas.notifyDataSetChanged();
            DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(),imei,"null");
        }

        else{
            validarDescarga();
        }

    }

}
