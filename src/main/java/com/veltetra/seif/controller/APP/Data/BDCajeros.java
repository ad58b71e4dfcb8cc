/*
 * Keeps the seif table of points, each with an id plus description, site, zone, photo and nfc
 * text, in the shared app database. Rows are added one at a time, cleared wholesale, listed by id,
 * and read back by id in several shapes: a flat list, fixed-size arrays with differing slot
 * orders, or the description alone with a fallback. Each method opens and closes its own handle,
 * so no connection outlives a call.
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

public class BDCajeros extends SQLiteOpenHelper {

    public BDCajeros(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // idPuntos is an INTEGER PRIMARY KEY, so it aliases the rowid and every lookup by id uses
        // that key; the other columns are free text.
        String CREATE_ATMS_TABLAS = "CREATE TABLE seif(idPuntos INTEGER PRIMARY KEY," +
                "Descripcion_Puntos TEXT ," +
                "Sede_idSede TEXT ," +
                "Zona_idZona TEXT ," +
                "Foto_punto TEXT ," +
                "nfc TEXT )";
        db.execSQL(CREATE_ATMS_TABLAS);
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the seif table is dropped before onCreate rebuilds it and also runs BDSafetytrack's
        // table creation.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_CAJEROS);
        onCreate(db);
    }

    public void deleteTableInfoCodAtm(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Null where clause: every point is deleted, the table remains.
        db.delete("seif", null, null);
        db.close();
    }

    //GUARDAMOS LOS DATOS DEL CAJERO
    public void AnadirRegistro(String idPuntos, String Descripcion_Puntos, String Sede_idSede,
                               String Zona_idZona, String Foto_punto, String nfc){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("idPuntos", idPuntos);
        values.put("Descripcion_Puntos", Descripcion_Puntos);
        values.put("Sede_idSede", Sede_idSede);
        values.put("Zona_idZona", Zona_idZona);
        values.put("Foto_punto", Foto_punto);
        values.put("nfc", nfc);

        try {
            // A repeated idPuntos makes insert log the conflict and return -1 rather than throw,
            // leaving the stored point unchanged.
            db.insert("seif", null, values);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        db.close();
    }

    //OBTENER TODAS LAS ATMS
    public List<String> getAllInfCodAtm() {
        List<String> todaslasATMS = new ArrayList<String>();
        String selectQuery = "SELECT * FROM seif";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                // Each id is also written to the verbose log as it is collected.
                Log.v("CAJEROb", c.getString(c.getColumnIndex("idPuntos")));
                todaslasATMS.add(c.getString(c.getColumnIndex("idPuntos")));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return todaslasATMS;
    }


    /**
     * Adds four entries per matching row, in the order id, description, zone, site. Because
     * idPuntos is the primary key, at most one row matches, so the result has either zero or four
     * entries; the numeric text argument is compared by integer value.
     */
    public List<String> obtenerNombreCajero(String IdCajero) {
        List<String> NombreCajero = new ArrayList<String>();
        String selectQuery = "SELECT  *  FROM seif WHERE idPuntos = ?";
        Log.v("query : ", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(IdCajero)});


        if (c.moveToFirst()) {
            do {

                NombreCajero.add(c.getString(c.getColumnIndex("idPuntos")));
                NombreCajero.add(c.getString(c.getColumnIndex("Descripcion_Puntos")));
                NombreCajero.add(c.getString(c.getColumnIndex("Zona_idZona")));
                NombreCajero.add(c.getString(c.getColumnIndex("Sede_idSede")));
            } while (c.moveToNext());
        }


        c.close();
        db.close();
        return NombreCajero;
    }

    public String[] getDatosCajero(String IdCajero){
        // Slots are site, zone, description, unlike obtenerdatosCajero's id, description, zone,
        // site; all three stay null when no point has this id.
        String[] datosCajero = new String[3];
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM seif WHERE idPuntos=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(IdCajero)});
        if (c.moveToFirst()) {
            datosCajero[0] = c.getString(c.getColumnIndex(("Sede_idSede")));
            datosCajero[1] = c.getString(c.getColumnIndex(("Zona_idZona")));
            datosCajero[2] = c.getString(c.getColumnIndex("Descripcion_Puntos"));
        }
        c.close();
        db.close();

        return datosCajero;
    }

    public String obtenerNombreCajero2(String IdCajero) {
        String selectQuery = "SELECT  *  FROM seif WHERE idPuntos = ?";

        Log.v("query : ", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(IdCajero)});
        // This fallback is returned as is when no point has the given id.
        String NombreCajero = "Cajero No Identificado";
        if (c.moveToFirst()) {
            do {
                NombreCajero = c.getString(c.getColumnIndex("Descripcion_Puntos"));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return NombreCajero;
    }
    public String[] obtenerdatosCajero(String IdCajero) {
        String selectQuery = "SELECT  *  FROM seif WHERE idPuntos = ?";

        // Starting from empty strings means a missing id returns four empties instead of nulls; a
        // stored NULL column still comes back as null.
        String[] datosCajero = {"","","",""};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(IdCajero)});
        if (c.moveToFirst()) {
            do {
                datosCajero[0] = c.getString(c.getColumnIndex("idPuntos"));
                datosCajero[1] = c.getString(c.getColumnIndex("Descripcion_Puntos"));
                datosCajero[2] = c.getString(c.getColumnIndex("Zona_idZona"));
                datosCajero[3] = c.getString(c.getColumnIndex("Sede_idSede"));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return datosCajero;
    }




}
