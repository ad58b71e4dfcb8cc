/*
 * Stores the vehicle parts catalogue as id and name pairs in a local table. The table is cleared
 * with deleteTables, filled part by part with AnadirRegistro, and listed with getAlls as
 * ElementoModel objects. It can also be searched by name with getId to recover the id of a chosen
 * part. Every method opens and closes its own handle.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltetra.seif.controller.APP.TagString.StringBD;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Pojo.ElementoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Maneja la tabla local de partes del vehiculo.
 */

public class BDPartesVehiculo extends SQLiteOpenHelper {
    public BDPartesVehiculo(Context context){
        super(context, StringBD.DATABASE_NAME,null, StringBD.DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREAR_TABLA_PARTES="CREATE TABLE " + StringBD.TABLE_PARTES_VEHICULO +"("
                + StringBD.Tpartes_idRegistro +" INTEGER PRIMARY KEY,"
                + StringBD.Tpartes_Nombre + " TEXT )";
        db.execSQL(CREAR_TABLA_PARTES);
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Only partes_vehiculo is dropped, so the stored parts are lost before the table is
        // rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_PARTES_VEHICULO);
        onCreate(db);
    }

    /**
     * Clears every part but keeps the table, so AnadirRegistro can refill it straight away.
     */
    public void deleteTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("partes_vehiculo", null, null);
        db.close();
    }
    public void AnadirRegistro(String idRegistro, String nombre) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("idRegistro", idRegistro);
        values.put("Nombre", nombre);
        try {
            // idRegistro is the INTEGER PRIMARY KEY, so a repeated id makes insert return -1 and
            // that part is not added; no exception reaches the catch.
            db.insert("partes_vehiculo", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }
    // Obtiene todas las partes de vehiculo de la base local
    public List<ElementoModel> getAlls() {
        // Each row becomes an ElementoModel built from idRegistro and then Nombre, in cursor
        // order. An empty table yields an empty list.
        List<ElementoModel> archivoModels = new ArrayList<ElementoModel>();
        String selectQuery = "SELECT * FROM " + StringBD.TABLE_PARTES_VEHICULO;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ElementoModel archivoModel = new ElementoModel( cursor.getString(cursor.getColumnIndex( "idRegistro")),
                        cursor.getString(cursor.getColumnIndex( "Nombre")));
                archivoModels.add(archivoModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return archivoModels;
    }

    /**
     * Matches the name exactly. When two parts share a name, the loop keeps the last id seen, and
     * "" means no part matched.
     */
    public String getId(String Nombre) {
        String id = "";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + StringBD.Tpartes_idRegistro + " FROM "
                + StringBD.TABLE_PARTES_VEHICULO + " WHERE "
                + StringBD.Tpartes_Nombre + " = ?", new String[]{String.valueOf(Nombre)});
        if (cursor.moveToFirst()) {
            do {
                id= cursor.getString(cursor.getColumnIndex("idRegistro"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return id;
    }
}
