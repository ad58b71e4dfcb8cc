/*
 * Creates the tables of the shared database and keeps the safetytrack table as a registry of
 * downloadable tables, with one row per table Nombre holding its label, an Estado flag and an
 * Ultima_Actualizacion timestamp. Each method after onUpgrade opens the database, runs one query
 * or write, and closes it again, so no connection is held between calls. AnadirRegistro registers
 * a table once, and ActualizarRegistro or onValidarActualizaciones later change its Estado or
 * timestamp. The list and count methods read rows back, with Estado '0' meaning the table still
 * has to be downloaded. The login row is left out of both lists and the count, but not out of
 * validarActualizacion or onResetTablas.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.seif.controller.APP.TagString.StringBD;
import com.veltetra.seif.controller.DescargaData.Model.DescargaDatosModel;
import com.veltetra.seif.controller.components.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every helper class opens the same database file and version, and SQLiteOpenHelper runs onCreate
 * only when it creates that file. This onCreate is the one that creates them all, so each
 * helper's onCreate runs it too, whichever helper opens the database first.
 */
public class BDSafetytrack extends SQLiteOpenHelper {
    /**
     * Every helper passes the same name and version, so they all open one file and share one
     * onCreate/onUpgrade trigger.
     */
    public BDSafetytrack(Context context){
        super(context,StringBD.DATABASE_NAME,null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this method run again on a database that already holds some of these
        // tables, for example from onUpgrade or after another helper's plain CREATE TABLE, without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS safetytrack(idTabla INTEGER PRIMARY KEY,Nombre TEXT," +
                "label TEXT,Estado TEXT,Ultima_Actualizacion TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS login(iduser INTEGER PRIMARY KEY,idperfil TEXT," +
                "clienteid TEXT,email TEXT,username TEXT,nombreperfil TEXT,foto TEXT,nombreusuario TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS parametrosgenerales(idParametro INTEGER PRIMARY KEY,Parametro TEXT,Valor TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS permisos(idApp INTEGER PRIMARY KEY,Nombre_app TEXT,Label_app TEXT,permiso TEXT,moduloid TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS seif(idPuntos INTEGER PRIMARY KEY,Descripcion_Puntos TEXT ," +
                "Sede_idSede TEXT ,Zona_idZona TEXT ,Foto_punto TEXT ,nfc TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS inspeccionesAgendadas(idAgenda INTEGER PRIMARY KEY," +
                "idPunto TEXT,dateInicio TEXT,horaInicio TEXT,dateFin TEXT,horaFin TEXT,entidad TEXT,ciudad TEXT,Direccion TEXT" +
                ",estado TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS tiposubicacionentorno(idRegistro INTEGER PRIMARY KEY,tipoUbicacionEntorno TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS novedades(idRegistro INTEGER PRIMARY KEY,novedad TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS ciudad(idCiudad INTEGER PRIMARY KEY,NombreCiudad TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS proyecto(idproyecto INTEGER PRIMARY KEY,Nombre TEXT," +
                "Telefono TEXT,Direccion TEXT,idCiudad TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS zona(id_zona INTEGER PRIMARY KEY,nombre_zona TEXT,id_planta INTEGER )");

        db.execSQL("CREATE TABLE IF NOT EXISTS partes_vehiculo(idRegistro INTEGER PRIMARY KEY,Nombre TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS sede(idsede INTEGER PRIMARY KEY,Nombre TEXT," +
                "Telefono TEXT,Direccion TEXT,idCiudad TEXT,idProyecto TEXT,Latitud TEXT,Longitud TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS horario(idHorario INTEGER PRIMARY KEY,Horario TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS alrededores(idAlrededors INTEGER PRIMARY KEY,Alrededor TEXT )");

        // reportes is dropped before it is created, so every run of onCreate, including the one
        // inside onUpgrade, empties it and gives it this column layout.
        db.execSQL("DROP TABLE IF EXISTS reportes");

        db.execSQL("CREATE TABLE IF NOT EXISTS reportes(idRegistro INTEGER PRIMARY KEY,alzaPro TEXT,CantPro TEXT," +
                "alza_realizadas TEXT,cant_realizadas TEXT,alza_libres TEXT," +
                "cant_libres TEXT,cant_reacciones_pr TEXT,cant_reacciones_re TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS reaccion(idRegistro INTEGER PRIMARY KEY,idPunto TEXT ," +
                "idProyecto TEXT ,idCiudad TEXT ,idUser TEXT, idReaccion)");

        db.execSQL("CREATE TABLE IF NOT EXISTS grupo_impacto(idGrupoImpacto INTEGER PRIMARY KEY,GrupoImpacto TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS riesgos(idRiesgo INTEGER PRIMARY KEY,Riesgo TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS gruposriesgos(id INTEGER PRIMARY KEY,idRiesgo TEXT,idPunto TEXT,idGrupoImpacto TEXT)");

        //visitas_safetracker_offline
        db.execSQL("CREATE TABLE IF NOT EXISTS visitas_offline(id_registro_offline INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " iduser_visita_offline TEXT,"
                + " tabla_nombre TEXT,"
                + " fecha_visita_offline TEXT,"
                + "valores_visitas_offline TEXT,"
                + "estado TEXT  )");
        //pothos_offline_visita_safetracker
        db.execSQL("CREATE TABLE IF NOT EXISTS fotos_offline(id_registro_foto_offline INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " id_user_foto_offline TEXT,"
                + " id_visita_foto_offline TEXT,"
                + " tipo_visita_foto_offline TEXT,"
                + " uri_foto_offline TEXT,"
                + "fecha_foto_offline TEXT "
                + ")");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the registry is dropped on upgrade, so every table's Estado and timestamp are
        // forgotten while the other tables keep their rows; onCreate then rebuilds safetytrack
        // empty and also resets reportes.
        db.execSQL("DROP TABLE IF EXISTS safetytrack");
        onCreate(db);
    }

    //Borrar toda la tabla de informacion
    public void BorrarTablaSafetyTrack(){
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete("safetytrack",null,null);
        db.close();
    }

    //Borrar solo la informacion del perfil cuando cerremos sesion
    public void BorrarTablasPerfil(String NombreTabla){
        SQLiteDatabase db = getWritableDatabase();
        // Removes only the registry row of the named table. String.valueOf turns a null name into
        // the text "null", which then matches only a row literally named that.
        db.delete("safetytrack","Nombre=?",new String[]{String.valueOf(NombreTabla)});
        db.close();
    }

    //Insertar registro
    public void AnadirRegistro(String Nombre,String Actualizacion,String Estado,String label){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Nombre",Nombre);
        values.put("label",label);
        values.put("Ultima_Actualizacion",Actualizacion);
        values.put("Estado",Estado);



        String query="SELECT * FROM safetytrack where Nombre=?";
        // The lookup runs before the insert so that a second call for the same name leaves the
        // existing Estado and timestamp untouched; use ActualizarRegistro to change them.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Nombre)});
        // Solo se inserta si la tabla aun no esta registrada
        if(!cursor.moveToFirst()){
            try{
                // idTabla is not supplied, so SQLite assigns the next rowid.
                db.insert("safetytrack",null,values);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
    }

    //Actualizar
    public void ActualizarRegistro(String Nombre, String Actualizacion, String Estado){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Ultima_Actualizacion",Actualizacion);
        values.put("Estado",Estado);

        Log.v("VALUES ACT",values.toString());


        System.out.println("VALUES Nombre:"+Nombre);
        try{
            // Changes every row with that Nombre; if none exists nothing is written and no row is
            // created.
            db.update("safetytrack",values,"Nombre=?",new String[]{String.valueOf(Nombre)});
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public String ObtenerUltimaAct(String Nombre){
        SQLiteDatabase db = getReadableDatabase();
        String Act="";
        String query="SELECT * FROM safetytrack where Nombre=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(Nombre)});
        if(cursor.moveToFirst()){
            // Index 4 is Ultima_Actualizacion by the column order of the CREATE statement (idTabla
            // 0, Nombre 1, label 2, Estado 3). With no matching row the result stays "".
            Act = cursor.getString(4);
        }
        cursor.close();
        db.close();

        return  Act;
    }

    //Tablas para actualizar manual
    public List<DescargaDatosModel> ObtenerTablasSinDescargar(){
        List<DescargaDatosModel> objects = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The SQL already keeps only Estado '0' rows, so each model built below gets download
        // false and status 0.
        String query="SELECT * FROM safetytrack where Nombre!='login' and Estado='0'";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.moveToFirst()){
            do{
                Log.v("SQL",cursor.getString(2));
                boolean download=false;
                if(cursor.getString(3).equals("0")){
                    download=false;
                }else if(cursor.getString(3).equals("1")){
                    download=true;
                }
                // Each model is built from Nombre (column 1) and label (column 2) in the order
                // SQLite returns the rows.
                objects.add(new DescargaDatosModel(cursor.getString(1),cursor.getString(2),download,0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return objects;
    }

    //Obtener todas las tablas de la bd para mostrar su estado
    public List<DescargaDatosModel> ObtenerTablasAll(){
        List<DescargaDatosModel> objects = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String query="SELECT * FROM safetytrack where Nombre!='login'";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.moveToFirst()){
            do{
                Log.v("SQL RESULT",cursor.getString(3));
                boolean download=false;
                int estado=0;
                // Estado "0" becomes status 3 with download false, "1" becomes status 2 with
                // download true, and any other text becomes status 0. A NULL Estado would make
                // equals throw, so registry rows are expected to always carry a value.
                if(cursor.getString(3).equals("0")){
                    estado=3;
                }else if(cursor.getString(3).equals("1")){
                    download=true;
                    estado=2;
                }else{
                    estado=0;
                }
                objects.add(new DescargaDatosModel(cursor.getString(1),cursor.getString(2),download,estado));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return objects;
    }


    public boolean validarActualizacion(){
        boolean flag=false;
        SQLiteDatabase db = getReadableDatabase();
        // Unlike the list and count methods, this check includes the login row, so a pending login
        // entry alone returns true.
        String query="SELECT * FROM safetytrack where Estado='0'";
        Cursor cursor = db.rawQuery(query,null);
        if (cursor.moveToFirst()){
            flag=true;
        }
        cursor.close();
        db.close();
        return flag;
    }

    public boolean validarActualizacionAutomatica(String Nombre){
        boolean flag=false;
        SQLiteDatabase db = getReadableDatabase();
        String query="SELECT * FROM safetytrack where Nombre=?";
        // True whenever a row with this name exists, whatever its Estado.
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(Nombre)});
        if (cursor.moveToFirst()){
            flag=true;
        }
        cursor.close();
        db.close();
        return flag;
    }

    public void onValidarActualizaciones(String nombreTabla,Date fecha,Context context) {
        SQLiteDatabase db = getWritableDatabase();
        String query="SELECT * FROM safetytrack where Nombre=?";
        Cursor cursor =db.rawQuery(query,new String[]{String.valueOf(nombreTabla)});
        if (cursor.moveToFirst() && cursor.getCount()>0) {
            String ultimaAct = cursor.getString(cursor.getColumnIndex("Ultima_Actualizacion"));
            // An empty timestamp skips the check. A NULL one passes this test, but parse then
            // throws and the outer catch leaves the row unchanged.
            if (!"".equals(ultimaAct)) {
                try {
                    // The stored text must be in exactly this layout; any other layout throws
                    // ParseException, which the outer catch swallows so the table is not forced to
                    // download.
                    Date fecha2= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).parse(ultimaAct);
                    // after is strict: a server date equal to the stored one does not force a
                    // download.
                    if(fecha.after(fecha2)){
                        Log.v("BD","Actualizacion Obligatoria");
                        try {
                            Preferences preferences = new Preferences(context);
                            // The preference flag is written before Estado is reset, inside the
                            // same try block.
                            preferences.guardarValor("Mensaje",true,"Database","Boolean");
                            //Actualizamos para obligar se descargue el nuevo contenido que viene en el servidor
                            ContentValues values = new ContentValues();
                            values.put("Estado","0");
                            // Setting Estado back to '0' makes the table appear in
                            // ObtenerTablasSinDescargar and in onValidarActualizacionesCantidad.
                            db.update("safetytrack",values,"Nombre=?",new String[]{String.valueOf(nombreTabla)});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        cursor.close();
        db.close();
    }

    public void onResetTablas() {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Estado","0");

        try {
          // Nombre!='' matches every row with a non-empty name, login included; rows with an empty
          // name, or a NULL one (the comparison yields NULL), keep their Estado.
          db.update("safetytrack",values,"Nombre!=''",null);

        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public Integer onValidarActualizacionesCantidad() {
        SQLiteDatabase db = getWritableDatabase();
        String query="SELECT * FROM safetytrack where Estado='0' AND Nombre NOT IN ('login')";
        Cursor cursor = db.rawQuery(query,null);
        // The count is the cursor's row count, 0 when no table is pending.
        Integer cantidad=cursor.getCount();
        cursor.close();
        db.close();

        return cantidad;
    }
}
