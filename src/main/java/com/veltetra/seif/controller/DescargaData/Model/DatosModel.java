/*
 * Downloads reference tables from the remote REST API one table at a time and hands each result
 * back to the presenter that created this model. DescargarTabla maps a local table key to a
 * private method. Each method asks ApiAdapter.getApiRest for one remote table, runs the request on
 * the RxJava io scheduler and receives the answer on the Android main thread. A response with
 * status "OK" whose data holds an "info_tabla" array becomes a list of model objects, one per
 * array element, and is sent to RefrescarVista with true. A "BAD" status or any error sends false
 * with whatever the list holds; the adapter and presenter set in the constructor are the only
 * shared state.
 */
package com.veltetra.seif.controller.DescargaData.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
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
import com.veltetra.seif.controller.DescargaData.Interface.DescargaDatos;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//La funcionalidad principal de esta clase será realizar llamados a la API remota por tabla
//implementado desde la interfaz DescargaDatos.Model
    public class DatosModel implements DescargaDatos.Model{

        /**
         * Single adapter built once in the constructor from the Context and reused by every table
         * request made through DescargarTabla.
         */
        ApiAdapter api;
        /**
         * Receiver of the outcome of each download; it is called with the local table key, a
         * success flag, the list built so far and the UltimaSincro value that was passed in.
         */
        private DescargaDatos.Presenter presenter;

        //Constructor
        public DatosModel(DescargaDatos.Presenter presenter, Context c){
            // Every callback calls this presenter without a null check, so a null presenter would
            // turn each outcome into a NullPointerException inside the lambdas.
            this.presenter= presenter;
            // The Context is only handed to ApiAdapter and is not kept by this class.
            api = new ApiAdapter(c);
        }

        // --------------- INICIO DE DESCARGA DE DATOS ----------------
        @Override
        public void DescargarTabla(String tabla,String token,String UltimaSincro){
            // Verbose log tagged DESCARGA with the requested key; it is written even when the key
            // matches no case below.
            Log.v("DESCARGA","LLAMA MODEL:"+tabla);
            // The String switch is case-sensitive, so a key with no matching case, for example
            // "Proyecto", does nothing and the presenter never hears back about it, while a null
            // key makes the switch throw NullPointerException. The local key is not the remote
            // table name: for example "seif" requests "Puntos" and "proyecto" requests "Clientes".
            switch (tabla){
                case "proyecto":
                    DescargarProyecto(token,UltimaSincro);
                    break;
                case "sede":
                    DescargarSede(token,UltimaSincro);
                    break;
                case "zona":
                    DescargarZona(token,UltimaSincro);
                    break;
                case "ciudad":
                    DescargarCiudad(token,UltimaSincro);
                    break;
                case "seif":
                    DescargarCajeros(token,UltimaSincro);
                    break;
                case "novedades":
                    DescargarNovedad(token,UltimaSincro);
                    break;
                case "partes_vehiculo":
                    DescargarPartesVehiculo(token,UltimaSincro);
                    break;
                case "riesgos":
                    DescargarRiesgos(token,UltimaSincro);
                    break;
                case "gruposriesgos":
                    DescargarGrRiesgos(token,UltimaSincro);
                    break;
                case "parametrosgenerales":
                    DescargarParametros(token,UltimaSincro);
                    break;
                case "grupo_impacto":
                    DescargarGruposImpacto(token,UltimaSincro);
                    break;
                case "horario":
                    DescargarHorario(token,UltimaSincro);
                    break;
                case "tiposubicacionentorno":
                    DescargarUbicacionEntorno(token,UltimaSincro);
                    break;
                case "alrededores":
                    DescargarAlrededor(token,UltimaSincro);
                    break;
            }
        }

        //Las funciones Descargar Tabla procederán a consultar la base de datos remota por tabla
        //y la información descargada será devuelta al presentador. Estas funciones solo se
        //encargan de enviar los datos al presentador

        private void DescargarParametros(String token,String UltimaSincro) {
            // Created before the request and captured by both the success and the error lambda, so
            // an error after some rows were parsed still passes the partly filled list, flagged
            // false. Each call builds its own list, so two downloads of the same table never share
            // rows.
            List<ParametrosModel> parametro = new ArrayList<>();
            // The remote table name is the fourth argument; token is passed through unchanged,
            // while UltimaSincro is not sent at all and only travels back to the presenter.
            // subscribeOn runs the request on the io scheduler and observeOn delivers both lambdas
            // on the Android main thread, so RefrescarVista is always called there.
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "ParametrosGenerales")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        // Read before the status is checked; on "BAD" the data object is never
                        // used, so it may be null in that case without harm.
                        JsonObject jsonObject = jSonResponse.getData();

                        // Status strings are compared exactly; a status other than "BAD" or "OK"
                        // falls through both branches and the presenter gets no call for this
                        // table. A null status makes equals throw, which RxJava 1 routes from the
                        // success lambda to the error lambda.
                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("parametrosgenerales",false,parametro, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            // getAsJsonArray returns null when "info_tabla" is absent, and the
                            // null check below then skips the presenter call entirely. If the data
                            // object itself is null this line throws and the error lambda reports
                            // false.
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                // One ParametrosModel per element in array order; an empty array
                                // gives an empty list that is still reported as success.
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    // A missing key makes get return null and getAsString throw,
                                    // and a JSON null value throws as well; either way the error
                                    // lambda reports false with only the rows parsed before it.
                                    parametro.add(new ParametrosModel(
                                            jObject.get("Parametro").getAsString(),
                                            jObject.get("Observacion").getAsString()));
                                }
                                // Reached only after every element parsed, and called once with
                                // true and the complete list.
                                presenter.RefrescarVista("parametrosgenerales",true,parametro, UltimaSincro);
                            }
                        }}
                            , throwable -> {
                                // Runs for network failures and for any exception thrown inside
                                // the success lambda, parsing errors included; the presenter is
                                // told before the stack trace is printed.
                                presenter.RefrescarVista("parametrosgenerales",false,parametro, UltimaSincro);
                                throwable.printStackTrace();
                            });
            }

        private void DescargarUbicacionEntorno(String token,String UltimaSincro) {
                // Same flow as DescargarParametros, reading "idUbicacion_Entorno" and
                // "Descripcion" from each row of the remote table.
                List<UbicacionEntornoModel> ubicacion_entorno = new ArrayList<>();
                api.getApiRest(token,"tablas","DescargaDatosFragment",
                        "CAJEROS_Ubicacion_Entorno")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jSonResponse -> {
                            JsonObject jsonObject = jSonResponse.getData();

                            if (jSonResponse.getStatusMessage().equals("BAD")) {
                                // Reported under "tiposubicacionentorno", the same key
                                // DescargarTabla dispatched on, so the presenter can match the
                                // answer to its request.
                                presenter.RefrescarVista("tiposubicacionentorno",false,ubicacion_entorno, UltimaSincro);
                            }else if (jSonResponse.getStatusMessage().equals("OK")) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                                // When "info_tabla" is missing nothing is reported, unlike a "BAD"
                                // status, which reports false.
                                if (jsonArray != null) {
                                    for (int i=0; i<jsonArray.size(); i++){
                                        JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                        ubicacion_entorno.add(new UbicacionEntornoModel(
                                                jObject.get("idUbicacion_Entorno").getAsString(),
                                                jObject.get("Descripcion").getAsString()));
                                    }
                                    // Success for this key is reported only here, after the loop
                                    // has finished without throwing.
                                    presenter.RefrescarVista("tiposubicacionentorno",true,ubicacion_entorno, UltimaSincro);
                                }
                            }}
                        , throwable -> {
                            // Failure path for this table, reached also when a row lacks one of
                            // the two fields.
                            presenter.RefrescarVista("tiposubicacionentorno",false,ubicacion_entorno, UltimaSincro);
                            throwable.printStackTrace();
                        });
            }

        private void DescargarCajeros(String token,String UltimaSincro) {
                // Reached through the key "seif" and filled from the remote "Puntos" table; every
                // row must carry all six fields read below or the whole table is reported as
                // failed.
                List<CajerosModel> cajeros = new ArrayList<>();
                api.getApiRest(token,"tablas","DescargaDatosFragment",
                        "Puntos")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jSonResponse -> {
                            JsonObject jsonObject = jSonResponse.getData();

                            if (jSonResponse.getStatusMessage().equals("BAD")) {
                                // A "BAD" answer reports false with the still empty list.
                                presenter.RefrescarVista("seif",false,cajeros, UltimaSincro);
                            }else if (jSonResponse.getStatusMessage().equals("OK")) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                                if (jsonArray != null) {
                                    for (int i=0; i<jsonArray.size(); i++){
                                        JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                        // Arguments in fixed order: idPuntos, Descripcion_Puntos,
                                        // Sede_idSede, Zona_idZona, Foto_punto, nfc. All stay
                                        // strings; getAsString turns a JSON number such as 12 into
                                        // "12", so numeric ids need no special handling here.
                                        cajeros.add(new CajerosModel(
                                                jObject.get("idPuntos").getAsString(),
                                                jObject.get("Descripcion_Puntos").getAsString(),
                                                jObject.get("Sede_idSede").getAsString(),
                                                jObject.get("Zona_idZona").getAsString(),
                                                jObject.get("Foto_punto").getAsString(),
                                                jObject.get("nfc").getAsString()));
                                    }
                                    // Called once with true and every row when the loop completes.
                                    presenter.RefrescarVista("seif",true,cajeros, UltimaSincro);
                                }
                            }}
                        , throwable -> {
                            // Also reached when any row has a null or missing "Foto_punto" or
                            // "nfc", since getAsString throws for both.
                            presenter.RefrescarVista("seif",false,cajeros, UltimaSincro);
                            throwable.printStackTrace();
                        });
        }

        private void DescargarCiudad(String token,String UltimaSincro) {
            // Filled from the remote "Ciudades" table with one CiudadModel per row.
            List<CiudadModel> ciudad = new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "Ciudades")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("ciudad",false,ciudad, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    // Each row gives "idCiudad" and "NombreCiudad" as strings, in
                                    // that order.
                                    ciudad.add(new CiudadModel(
                                            jObject.get("idCiudad").getAsString(),
                                            jObject.get("NombreCiudad").getAsString()));
                                }
                                presenter.RefrescarVista("ciudad",true,ciudad, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        // Failure for the "ciudad" key carries whatever cities were parsed before
                        // the error.
                        presenter.RefrescarVista("ciudad",false,ciudad, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

        private void DescargarProyecto(String token,String UltimaSincro) {
            // The key "proyecto" is filled from the remote "Clientes" table.
            List<ProyectoModel> proyecto = new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "Clientes")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("proyecto",false,proyecto, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    // Five fields per row: idCliente, Nombre_Cliente, Telefono,
                                    // Direccion and idCiudad; a JSON null in any of them throws
                                    // and fails the whole table.
                                    proyecto.add(new ProyectoModel(
                                            jObject.get("idCliente").getAsString(),
                                            jObject.get("Nombre_Cliente").getAsString(),
                                            jObject.get("Telefono").getAsString().toString(),
                                            jObject.get("Direccion").getAsString().toString(),
                                            jObject.get("idCiudad").getAsString()));
                                }
                                // Reported under "proyecto", not under the remote table name.
                                presenter.RefrescarVista("proyecto",true,proyecto, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        presenter.RefrescarVista("proyecto",false,proyecto, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

        private void DescargarSede(String token,String UltimaSincro) {
            // Filled from the remote "Sede" table, one SedeModel per row.
            List<SedeModel> sede = new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "Sede")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("sede",false,sede, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    // Eight fields in constructor order: idSede, Nombre_Sede,
                                    // Telefono, Direccion_Sede, Cliente_idCliente,
                                    // Ciudad_idCiudad, then Longitud before Latitud; coordinates
                                    // stay strings and are not parsed as numbers here.
                                    SedeModel model=new SedeModel(
                                            jObject.get("idSede").getAsString(),
                                            jObject.get("Nombre_Sede").getAsString(),
                                            jObject.get("Telefono").getAsString(),
                                            jObject.get("Direccion_Sede").getAsString(),
                                            jObject.get("Cliente_idCliente").getAsString(),
                                            jObject.get("Ciudad_idCiudad").getAsString(),
                                            jObject.get("Longitud").getAsString(),
                                            jObject.get("Latitud").getAsString());

                                    // Added only after all eight fields were read, so a failing
                                    // row never reaches the list.
                                    sede.add(model);
                                }
                                presenter.RefrescarVista("sede",true,sede, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        // The error path receives only the rows before the one that failed.
                        presenter.RefrescarVista("sede",false,sede, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

        private void DescargarZona(String token,String UltimaSincro) {
            // Filled from the remote "Zonas" table; each row also carries "Sede_idSede".
            List<ZonasModel> zona = new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "Zonas")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("zona",false,zona, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    // Three fields per row, in the order idZona, Descripcion_zona,
                                    // Sede_idSede.
                                    zona.add(new ZonasModel(
                                            jObject.get("idZona").getAsString(),
                                            jObject.get("Descripcion_zona").getAsString(),
                                            jObject.get("Sede_idSede").getAsString()));
                                }
                                presenter.RefrescarVista("zona",true,zona, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        // Failure for the "zona" key, reached as well when any of the three fields
                        // is null or missing.
                        presenter.RefrescarVista("zona",false,zona, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

        private void DescargarNovedad(String token,String UltimaSincro) {
            // The key "novedades" requests the remote "Grupos_Impacto" table and reads
            // "ID_Grupo_impacto" and "Grupo_Impacto" into NovedadesModel objects.
            List<NovedadesModel> novedades = new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "Grupos_Impacto")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("novedades",false,novedades, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");

                            // Without an "info_tabla" array the presenter gets no call for
                            // "novedades".
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    novedades.add(new NovedadesModel(
                                            jObject.get("ID_Grupo_impacto").getAsString(),
                                            jObject.get("Grupo_Impacto").getAsString()));
                                }
                                // Success is reported with the key "novedades" even though the
                                // rows come from "Grupos_Impacto".
                                presenter.RefrescarVista("novedades",true,novedades, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        presenter.RefrescarVista("novedades",false,novedades, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

        private void DescargarPartesVehiculo(String token,String UltimaSincro) {
            // Filled from the remote "CAJEROS_Partes_Moto_Inspeccion" table, reading "Id_partes"
            // and "Parte" from each row.
            List<PartesVehiculoModel> partes_vehiculo = new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "CAJEROS_Partes_Moto_Inspeccion")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("partes_vehiculo",false,partes_vehiculo, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    partes_vehiculo.add(new PartesVehiculoModel(
                                            jObject.get("Id_partes").getAsString(),
                                            jObject.get("Parte").getAsString()));
                                }
                                // Called once with true after every row became a
                                // PartesVehiculoModel.
                                presenter.RefrescarVista("partes_vehiculo",true,partes_vehiculo, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        // Failure for the "partes_vehiculo" key, with any rows parsed before the
                        // error.
                        presenter.RefrescarVista("partes_vehiculo",false,partes_vehiculo, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

        private void DescargarHorario(String token,String UltimaSincro) {
            // Filled from the remote "CAJEROS_Horarios" table; "idHorarios" and "Horario" are read
            // as strings.
            List<HorariosModel> horario = new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "CAJEROS_Horarios")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("horario",false,horario, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    horario.add(new HorariosModel(
                                            jObject.get("idHorarios").getAsString(),
                                            jObject.get("Horario").getAsString()));
                                }
                                // Reported under "horario" once the loop completes.
                                presenter.RefrescarVista("horario",true,horario, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        // Failure for the "horario" key; the stack trace is printed after the
                        // presenter call.
                        presenter.RefrescarVista("horario",false,horario, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

        private void DescargarAlrededor(String token,String UltimaSincro) {
            // Filled from the remote "CAJEROS_Alrededores" table, reading "id_Alrededores" and
            // "Alrededores" from each row.
            List<AlrededoresModel> alrededores= new ArrayList<>();
            api.getApiRest(token,"tablas","DescargaDatosFragment",
                    "CAJEROS_Alrededores")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jSonResponse -> {
                        JsonObject jsonObject = jSonResponse.getData();

                        if (jSonResponse.getStatusMessage().equals("BAD")) {
                            presenter.RefrescarVista("alrededores",false,alrededores, UltimaSincro);
                        }else if (jSonResponse.getStatusMessage().equals("OK")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.size(); i++){
                                    JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                    alrededores.add(new AlrededoresModel(
                                            jObject.get("id_Alrededores").getAsString(),
                                            jObject.get("Alrededores").getAsString()));
                                }
                                // Success for "alrededores", reached only when the array exists
                                // and every row parsed.
                                presenter.RefrescarVista("alrededores",true,alrededores, UltimaSincro);
                            }
                        }}
                    , throwable -> {
                        // Failure for "alrededores", also reached for a malformed row.
                        presenter.RefrescarVista("alrededores",false,alrededores, UltimaSincro);
                        throwable.printStackTrace();
                    });
        }

    private void DescargarRiesgos(String token,String UltimaSincro) {
        // Filled from the remote "Riesgos" table, reading "ID_Riesgo" and "Riesgo" from each row.
        List<RiesgosModel> riesgos= new ArrayList<>();
        api.getApiRest(token,"tablas","DescargaDatosFragment",
                "Riesgos")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jSonResponse -> {
                            JsonObject jsonObject = jSonResponse.getData();

                            if (jSonResponse.getStatusMessage().equals("BAD")) {
                                presenter.RefrescarVista("riesgos",false,riesgos, UltimaSincro);
                            }else if (jSonResponse.getStatusMessage().equals("OK")) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                                if (jsonArray != null) {
                                    for (int i=0; i<jsonArray.size(); i++){
                                        JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                        riesgos.add(new RiesgosModel(
                                                jObject.get("ID_Riesgo").getAsString(),
                                                jObject.get("Riesgo").getAsString()));
                                    }
                                    // Called once with true and the full list of RiesgosModel
                                    // objects.
                                    presenter.RefrescarVista("riesgos",true,riesgos, UltimaSincro);
                                }
                            }}
                        , throwable -> {
                            // Failure for "riesgos", carrying the rows parsed before the error.
                            presenter.RefrescarVista("riesgos",false,riesgos, UltimaSincro);
                            throwable.printStackTrace();
                        });
    }

    private void DescargarGruposImpacto(String token,String UltimaSincro) {
        // The key "grupo_impacto" reads "ID_Grupo_impacto" and "Grupo_Impacto" from the remote
        // "Grupos_Impacto" table into GruposImpactoModel objects.
        List<GruposImpactoModel> grimpacto= new ArrayList<>();
        api.getApiRest(token,"tablas","DescargaDatosFragment",
                "Grupos_Impacto")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jSonResponse -> {
                            JsonObject jsonObject = jSonResponse.getData();

                            if (jSonResponse.getStatusMessage().equals("BAD")) {
                                presenter.RefrescarVista("grupo_impacto",false,grimpacto, UltimaSincro);
                            }else if (jSonResponse.getStatusMessage().equals("OK")) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                                if (jsonArray != null) {
                                    for (int i=0; i<jsonArray.size(); i++){
                                        JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                        grimpacto.add(new GruposImpactoModel(
                                                jObject.get("ID_Grupo_impacto").getAsString(),
                                                jObject.get("Grupo_Impacto").getAsString()));
                                    }
                                    // Reported under "grupo_impacto", the key DescargarTabla
                                    // dispatched on.
                                    presenter.RefrescarVista("grupo_impacto",true,grimpacto, UltimaSincro);
                                }
                            }}
                        , throwable -> {
                            // Failure for "grupo_impacto", with any rows parsed before the error.
                            presenter.RefrescarVista("grupo_impacto",false,grimpacto, UltimaSincro);
                            throwable.printStackTrace();
                        });
    }

    private void DescargarGrRiesgos(String token,String UltimaSincro) {
        // The key "gruposriesgos" is filled from the remote "Preguntas_Riesgos" table.
        List<GrImpactoXRiesgosModel> gruposriesgos= new ArrayList<>();
        api.getApiRest(token,"tablas","DescargaDatosFragment",
                "Preguntas_Riesgos")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jSonResponse -> {
                            JsonObject jsonObject = jSonResponse.getData();

                            if (jSonResponse.getStatusMessage().equals("BAD")) {
                                presenter.RefrescarVista("gruposriesgos",false,gruposriesgos, UltimaSincro);
                            }else if (jSonResponse.getStatusMessage().equals("OK")) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("info_tabla");
                                if (jsonArray != null) {
                                    for (int i=0; i<jsonArray.size(); i++){
                                        JsonObject jObject = jsonArray.get(i).getAsJsonObject();
                                        // Four ids per row, passed in the order ID_Preg_riesgo,
                                        // ID_Riesgo, ID_Punto, ID_Grupo_impacto; all four must be
                                        // present and non-null or the table is reported as failed.
                                        gruposriesgos.add(new GrImpactoXRiesgosModel(
                                                jObject.get("ID_Preg_riesgo").getAsString(),
                                                jObject.get("ID_Riesgo").getAsString(),
                                                jObject.get("ID_Punto").getAsString(),
                                                jObject.get("ID_Grupo_impacto").getAsString()));
                                    }
                                    // Called once with true after the last row is added.
                                    presenter.RefrescarVista("gruposriesgos",true,gruposriesgos, UltimaSincro);
                                }
                            }}
                        , throwable -> {
                            // Last failure path in the class, reporting false for "gruposriesgos"
                            // with the rows gathered so far.
                            presenter.RefrescarVista("gruposriesgos",false,gruposriesgos, UltimaSincro);
                            throwable.printStackTrace();
                        });
    }
}
