/*
 * Keeps a two-column alrededores table of descriptions keyed by numeric id in the shared app
 * database. Callers empty it, add rows one by one, read every description, or look an id up by its
 * exact description text. Each method opens its own handle and closes it before returning.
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
 * Uses the same StringBD.DATABASE_NAME and version as the other helpers that read it. onCreate
 * here creates the alrededores table, then the file's other tables through BDSafetytrack.
 */
public class BDAlrededores extends SQLiteOpenHelper {

    public BDAlrededores(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_ATMS_TABLAS = "CREATE TABLE alrededores(idAlrededors INTEGER PRIMARY KEY," +
                "Alrededor TEXT )";
        db.execSQL(CREATE_ATMS_TABLAS);
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the alrededores table is dropped; onCreate then recreates it and runs the
        // BDSafetytrack table creation on the same handle.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_ALREDEDORES);
        onCreate(db);
    }

    public void deleteTableIndicios(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row while keeping the table.
        db.delete("alrededores", null, null);
        db.close();
    }

    //GUARDAMOS UN ALREDEDOR
    public void AnadirRegistro(String IdPunto, String Descripcion){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id comes in as text; the INTEGER PRIMARY KEY column stores numeric text such as "14"
        // as the integer 14.
        values.put("idAlrededors", IdPunto);
        values.put("Alrededor", Descripcion);

        try {
            // On a duplicate id, SQLiteDatabase.insert logs the conflict and returns -1 instead of
            // throwing, so the existing row stays.
            db.insert("alrededores", null, values);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        db.close();
    }

    //OBTENER TODOS LOS ALREDEDORES
    public List<String> getAllIndicios() {
        List<String> todaslasATMS = new ArrayList<String>();
        String selectQuery = "SELECT * FROM alrededores";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // An empty table gives an empty list; without ORDER BY, rows come back in SQLite's scan
        // order.
        if (c.moveToFirst()) {
            do {
                todaslasATMS.add(c.getString(c.getColumnIndex("Alrededor")));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return todaslasATMS;
    }

    //OBTENER EL ID DE UN ALREDEDOR
    public String getIdIndicio(String Indicio) {
        // Returns an empty string when nothing matches; if several rows share the description, the
        // loop keeps the last id read.
        String todaslasATMS = "";
        String selectQuery = "SELECT idAlrededors FROM alrededores WHERE Alrededor = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Indicio)});
        if (c.moveToFirst()) {
            do {
                todaslasATMS = c.getString(c.getColumnIndex("idAlrededors"));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return todaslasATMS;
    }
}
