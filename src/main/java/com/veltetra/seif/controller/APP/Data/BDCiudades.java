/*
 * Keeps a ciudad table mapping numeric ids to city names in the shared app database. Callers clear
 * and refill it, list all names, and translate a name to its id or an id to its name; each method
 * opens and closes its own handle.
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

public class BDCiudades extends SQLiteOpenHelper {

    public BDCiudades(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_ATMS_TABLAS = "CREATE TABLE ciudad(idCiudad INTEGER PRIMARY KEY," +
                "NombreCiudad TEXT)";
        db.execSQL(CREATE_ATMS_TABLAS);
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the ciudad table is dropped before onCreate rebuilds it along with BDSafetytrack's
        // tables.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_CIUDAD);
        onCreate(db);
    }

    public void BorrarNombreCiudades() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Null where clause removes all cities but keeps the table for the next refill.
        db.delete("ciudad", null, null);
        db.close();
    }

    //GUARDA LAS CIUDADES AL SQLITE
    public void AnadirRegistro(String idCiudad, String NombreCiudad){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("idCiudad", idCiudad);
        values.put("NombreCiudad", NombreCiudad);

        try {
            // A repeated idCiudad makes insert log the conflict and return -1, keeping the earlier
            // name.
            db.insert("ciudad", null, values);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        db.close();
    }

    //OBTENER TODOS LOS NOMBRES DE LA DB
    public List<String> ObtenerNombreCiudades(){
        List<String> CiudadNombre = new ArrayList<String>();
        String selectQuery = "SELECT * FROM ciudad";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // Names come back in SQLite's scan order; an empty table gives an empty list, and each
        // name is also logged.
        if (c.moveToFirst()) {
            do {
                Log.d("data",c.getString(c.getColumnIndex("NombreCiudad")));
                CiudadNombre.add(c.getString(c.getColumnIndex("NombreCiudad")));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return CiudadNombre;
    }

    /**
     * Exact, case-sensitive name match; returns an empty string when none matches, and since names
     * are not unique in the schema, only the first row returned counts.
     */
    public String ObtenerID(String Nombre){
        String id = "";
        String selectQuery = "SELECT * FROM ciudad where NombreCiudad=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Nombre)});
        if (c.moveToFirst()) {
                    id = c.getString(c.getColumnIndex("idCiudad"));

        }
        c.close();
        db.close();
        return id;
    }


    public String ObtenerNombre(String id){
        // Returned unchanged when no row has this id; the id text is compared by integer value, so
        // "7" finds city 7.
        String Nombre = "Ciudad No Identificada";
        String selectQuery = "SELECT * FROM ciudad where idCiudad=?";
        Log.v("query",selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            Log.v("query",c.getString(c.getColumnIndex("NombreCiudad")));
            Nombre = c.getString(c.getColumnIndex("NombreCiudad"));

        }
        c.close();
        db.close();
        return Nombre;
    }



}
