/*
 * Caches novedades as id and text pairs in a local table. The table is cleared with
 * deleteTableNovedades and filled with addNovedades. It is read either as the full list of texts
 * or by looking up the id that belongs to a given text. Each call opens and closes its own handle
 * on the shared database file.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltetra.seif.controller.APP.TagString.StringBD;

import java.util.ArrayList;
import java.util.List;

/**
 * Maneja la tabla local de novedades.
 */

public class BDNovedades extends SQLiteOpenHelper  {

    public BDNovedades(Context context){
        super(context, StringBD.DATABASE_NAME,null, StringBD.DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREAR_TABLA_NOVEDADES= "CREATE TABLE "
                + StringBD.TABLE_NOVEDADES + "("
                + StringBD.Tnovedades_idRegistro + " INTEGER PRIMARY KEY,"
                + StringBD.Tnovedades_novedad + " TEXT )";
        db.execSQL(CREAR_TABLA_NOVEDADES);
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Only the novedades table is dropped and rebuilt; the version numbers passed in are
        // ignored.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_NOVEDADES);
        onCreate(db);
    }

    public void deleteTableNovedades() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("novedades", null, null);
        db.close();
    }

    public void addNovedades(String IdNovedad, String novedad) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("idRegistro", IdNovedad);
        values.put("novedad", novedad);

        try {
            // idRegistro is the INTEGER PRIMARY KEY, so a repeated id makes insert return -1 and
            // that entry is not stored.
            db.insert("novedades", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    // Obtiene todas las novedades de la base local
    public List<String> getAllNovedades() {
        // Only the text column is collected, in the order the cursor returns rows, so ids must be
        // fetched through getIdNovedad. An empty table gives an empty list.
        List<String> contacts = new ArrayList<String>();
        String selectQuery = "SELECT * FROM " + StringBD.TABLE_NOVEDADES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                contacts.add(cursor.getString(cursor.getColumnIndex("novedad")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return contacts;
    }

    /**
     * Looks up the id by exact text. If several rows share that text, the loop leaves the id of
     * the last one, and "" means no match.
     */
    public String getIdNovedad(String novedad) {
        String id = "";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + StringBD.Tnovedades_idRegistro + " FROM "
                + StringBD.TABLE_NOVEDADES + " WHERE "
                + StringBD.Tnovedades_novedad + " = ?", new String[]{String.valueOf(novedad)});
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getString(cursor.getColumnIndex("idRegistro"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return id;
    }
}
