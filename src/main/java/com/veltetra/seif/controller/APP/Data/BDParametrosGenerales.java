/*
 * Keeps general parameters as name and value pairs in a local table. BorrarParametros empties it,
 * AnadirRegistro adds a pair, and ObtenerValor returns the value stored for a name, or "" when the
 * name is absent.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltetra.seif.controller.APP.TagString.StringBD;

/**
 * Maneja la tabla local de parametros generales.
 */

public class BDParametrosGenerales extends SQLiteOpenHelper {
    public BDParametrosGenerales(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Parametro and Valor are both TEXT, so numeric settings are read back as strings.
        String CREAR_TABLA_PARAMETROS = "CREATE TABLE "
                + StringBD.TABLE_PARAMETROSGENERALES + "("
                + StringBD.Tparametros_idParametro + " INTEGER PRIMARY KEY,"
                + StringBD.Tparametros_Parametro + " TEXT,"
                + StringBD.Tparametros_Valor + " TEXT)";
        db.execSQL(CREAR_TABLA_PARAMETROS);

        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Only parametrosgenerales is dropped and rebuilt, so its stored values are lost.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_PARAMETROSGENERALES);
        onCreate(db);
    }

    public void BorrarParametros() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("parametrosgenerales", null, null);
        db.close();
    }

    public void AnadirRegistro(String parametro, String valor) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No idParametro is given, so SQLite assigns the next rowid. Nothing stops the same
        // Parametro name from being added twice.
        values.put("Valor", valor);
        values.put("Parametro", parametro);

        try {
            db.insert("parametrosgenerales", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * With duplicate names, the first row the query returns wins. A stored NULL Valor comes back
     * as null rather than "".
     */
    public String ObtenerValor(String parametro) {
        SQLiteDatabase db = this.getReadableDatabase();
        String devuelto = "";
        Cursor cursor = db.rawQuery("SELECT * FROM " + StringBD.TABLE_PARAMETROSGENERALES + " where " + StringBD.Tparametros_Parametro + "=?", new String[]{String.valueOf(parametro)});
        if (cursor.moveToFirst()) {
            devuelto = cursor.getString(cursor.getColumnIndex("Valor"));
        } else {
            devuelto = "";
        }
        cursor.close();
        db.close();

        return devuelto;
    }
}
