/*
 * Stores zones in a local SQLite table keyed by zone id, each row linked to a plant id.
 * borrarTablaZona empties the table and anadirRegistrosZona fills it one row at a time. The lookup
 * methods then list the zone names of a plant and map between a zone's name and its id.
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

public class BDZonas extends SQLiteOpenHelper {

    public BDZonas(Context context) {
        // Shares its database file and version with BDVisitasOffiline, so whichever helper first
        // opens the file creates every table through its onCreate.
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        final String CREATE_TABLE_ZONA = "CREATE TABLE " + StringBD.TABLE_ZONA + "(" +
                StringBD.Tzona_idZona + " INTEGER PRIMARY KEY," +
                StringBD.Tzona_Descripcion_zona + " TEXT," +
                StringBD.Tzona_Sede_idSede + " INTEGER " +
                ")";


        db.execSQL(CREATE_TABLE_ZONA);

        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the zona table is dropped, and its rows are gone until they are added again.
        final String DROP_BD = "DROP TABLE IF EXISTS " +
                StringBD.TABLE_ZONA;

        db.execSQL(DROP_BD);


        onCreate(db);

    }

    public void borrarTablaZona() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every zone of every plant.
        db.delete("zona", null, null);
        db.close();
    }

    public void anadirRegistrosZona(String id_zona, String nombre_zona, String id_planta) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_zona", id_zona);
        values.put("nombre_zona", nombre_zona);
        values.put("id_planta", id_planta);
        try {
            // insert returns -1 instead of throwing when a constraint fails, for example an
            // id_zona already present, so the catch covers only other errors.
            db.insert("zona", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<String> obetenerRegistrosZona(int id_planta) {
        List<String> nombresZonas = new ArrayList<>();
        // id_planta is an int, so it is joined into the SQL as digits only; the result is empty
        // when the plant has no zones.
        String sql = "SELECT * FROM " + StringBD.TABLE_ZONA + " WHERE " + StringBD.Tzona_Sede_idSede + " = " + id_planta;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                int index_name = cursor.getColumnIndex("nombre_zona");
                nombresZonas.add(cursor.getString(index_name));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return nombresZonas;
    }

    /**
     * Returns 0 when no zone has that name; if several zones share the name, the last row the
     * cursor yields gives the id.
     */
    public int obtenerIdZona(String nombreZona) {
        int id_zona = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT " + StringBD.Tzona_idZona + " FROM " + StringBD.TABLE_ZONA + " WHERE " + StringBD.Tzona_Descripcion_zona + " = ?";
        Log.v("query : ", query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(nombreZona)});
        if (cursor.moveToFirst()) {
            Log.v("query : ", String.valueOf(cursor.getInt(cursor.getColumnIndex("id_zona"))));
            do {
                Log.v("query : ", String.valueOf(cursor.getInt(cursor.getColumnIndex("id_zona"))));
                int index_id_zona = cursor.getColumnIndex("id_zona");
                id_zona = cursor.getInt(index_id_zona);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return id_zona;
    }

    public String obtenerNombreZona(int id_zona) {
        String nom_zona = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is written as a quoted text literal; because the key column is INTEGER, SQLite
        // compares it as a number, so '7' matches 7. The method returns "" when no zone has that
        // id.
        String query = "SELECT *  FROM " + StringBD.TABLE_ZONA + " WHERE " + StringBD.Tzona_idZona + " = '" + id_zona + "'";
        Log.v("query : ", query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Log.v("query : ", String.valueOf(cursor.getInt(cursor.getColumnIndex("nombre_zona"))));
                int index_nombre_zona = cursor.getColumnIndex("nombre_zona");
                nom_zona = cursor.getString(index_nombre_zona);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return nom_zona;
    }


}
