/*
 * Manages the sede table in the shared database, storing rows as they arrive and answering lookups
 * by project, by name and by idsede. On creation it builds sede with a plain CREATE TABLE and then
 * runs BDSafetytrack's onCreate for the rest of the schema. Each lookup opens the database, reads
 * at most the first matching row (ObtenerSedes reads all of them), closes it, and falls back to a
 * fixed text or 0 when nothing is found.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.seif.controller.APP.TagString.StringBD;

import java.util.ArrayList;
import java.util.List;

public class BDSede extends SQLiteOpenHelper {
    public BDSede(Context context){
        super(context,StringBD.DATABASE_NAME,null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This plain CREATE runs before the shared onCreate, whose sede statement uses IF NOT
        // EXISTS and is then skipped; in the reverse order this statement would fail because the
        // table would already exist.
        db.execSQL("CREATE TABLE sede(idsede INTEGER PRIMARY KEY,Nombre TEXT," +
                "Telefono TEXT,Direccion TEXT,idCiudad TEXT,idProyecto TEXT,Latitud TEXT,Longitud TEXT)");
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade through this helper drops all sede rows; onCreate then recreates sede and
        // runs the shared schema, which also resets reportes.
        db.execSQL("DROP TABLE IF EXISTS sede");
        onCreate(db);

    }

    //Borrar toda la tabla de informacion
    public void BorrarTablaSede(){
        SQLiteDatabase db = getWritableDatabase();
        // Empties the table without dropping it.
        db.delete("sede",null,null);
        db.close();
    }

    //Insertar registro
    public void AnadirRegistro(String idSede, String Nombre, String Telefono, String Direccion, String idCiudad,
                               String idProyecto, String Latitud, String Longitud){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // idsede is supplied by the caller. A duplicate or non-integer id makes
        // SQLiteDatabase.insert return -1 instead of throwing, so that row is skipped without
        // reaching the catch.
        values.put("idsede",idSede);
        values.put("Nombre",Nombre);
        values.put("Telefono",Telefono);
        values.put("Direccion",Direccion);
        values.put("idCiudad",idCiudad);
        values.put("idProyecto",idProyecto);
        values.put("Latitud",Latitud);
        values.put("Longitud",Longitud);
        Log.v("INSERT",values.toString());
        try{
            db.insert("sede",null,values);
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public List<String> ObtenerSedes(String idProyecto){
        List<String> categories = new ArrayList<String>();
        // Returns only the names, in cursor order; an unknown project gives an empty list.
        String query="SELECT * FROM sede where idProyecto=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(idProyecto)});
        if(cursor.moveToFirst()){
            do{
                Log.d("data",cursor.getString(cursor.getColumnIndex("Nombre")));
                categories.add(cursor.getString(cursor.getColumnIndex("Nombre")));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return categories;
    }

    public String ObtenerID(String Nombre){
        SQLiteDatabase db = getReadableDatabase();
        String Id="";
        String query="SELECT * FROM sede where Nombre=?";
        // If several sedes share a name, the id of the first row the cursor yields is returned; no
        // match gives "".
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(Nombre)});
        if(cursor.moveToFirst()){
            Id = cursor.getString(cursor.getColumnIndex("idsede"));
        }
        cursor.close();
        db.close();

        return  Id;
    }

    public String ObtenerCiudad(String IdSede){
        SQLiteDatabase db = getReadableDatabase();
        String Ciudad="";
        String query="SELECT * FROM sede where idsede=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(IdSede)});
        if(cursor.moveToFirst()){
            Ciudad = cursor.getString(cursor.getColumnIndex("idCiudad"));
        }
        // Both a missing row and an empty idCiudad become "No Asignado"; a stored NULL is returned
        // as null.
        if("".equals(Ciudad))Ciudad="No Asignado";
        cursor.close();
        db.close();

        return  Ciudad;
    }

    public String ObtenerProyecto(String IdSede){
        SQLiteDatabase db = getReadableDatabase();
        String Proyecto="";
        String query="SELECT * FROM sede where idsede=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(IdSede)});
        if(cursor.moveToFirst()){
            Proyecto = cursor.getString(cursor.getColumnIndex("idProyecto"));
        }
        // Same fallback as ObtenerCiudad: only "" is replaced, so a NULL idProyecto comes back as
        // null.
        if("".equals(Proyecto))Proyecto="No Asignado";
        cursor.close();
        db.close();
        return  Proyecto;
    }

    public String ObtenerDireccion(String IdSede){
        SQLiteDatabase db = getReadableDatabase();
        // Starting from "No Asignado" means a missing row and an empty Direccion give the same
        // text.
        String Direccion="No Asignado";
        String query="SELECT * FROM sede where idsede=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(IdSede)});
        if(cursor.moveToFirst()){
            Direccion = cursor.getString(cursor.getColumnIndex("Direccion"));
        }
        if("".equals(Direccion))Direccion="No Asignado";
        cursor.close();
        db.close();
        return  Direccion;
    }

    public String getNameSede(String IdSede){
        SQLiteDatabase db = getReadableDatabase();
        // A missing row yields "No Aplica" while an existing row with an empty name yields "No
        // Asignado", so callers can tell the two cases apart.
        String Sede="No Aplica";
        String query="SELECT Nombre FROM sede where idsede=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(IdSede)});
        if(cursor.moveToFirst()){
            Sede = cursor.getString(cursor.getColumnIndex("Nombre"));
        }
        if("".equals(Sede))Sede="No Asignado";
        cursor.close();
        db.close();
        return  Sede;
    }

    public double ObtenerLongitud(String Name){
        SQLiteDatabase db = getReadableDatabase();
        double longitud=0;
        // The argument is matched against idsede despite its parameter name; a missing row leaves
        // the result 0.
        String query="SELECT Longitud FROM sede where idsede=?";
        Log.v("query LONG : ",query);
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(Name)});
        if(cursor.moveToFirst()){
            // Longitud is stored as TEXT, and getDouble relies on SQLite converting it to a
            // number.
            longitud=cursor.getDouble(cursor.getColumnIndex("Longitud"));
        }
        cursor.close();
        db.close();
        Log.v("query res: ",""+longitud);
        return longitud;
    }

    public double ObtenerLatitud(String Name){
        SQLiteDatabase db = getReadableDatabase();
        double latitud=0;
        // Same lookup by idsede as ObtenerLongitud; 0 when no sede matches.
        String query="SELECT Latitud FROM sede where idsede=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(Name)});
        if(cursor.moveToFirst()){
            latitud=cursor.getDouble(cursor.getColumnIndex("Latitud"));
        }
        cursor.close();
        db.close();

        return latitud;
    }


}
