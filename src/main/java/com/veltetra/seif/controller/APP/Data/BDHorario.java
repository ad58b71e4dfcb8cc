/*
 * Stores schedule entries in the horario table of the shared app database as id and text pairs.
 * getAllIndicios lists every text, and getId maps a chosen text back to its id. Each method opens
 * and closes its own connection.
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

public class BDHorario extends SQLiteOpenHelper {

    public BDHorario(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE horario(idHorario INTEGER PRIMARY KEY,Horario TEXT )");
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS horario");
        onCreate(db);
    }

    /**
     * Removes every row from horario and keeps the table itself.
     */
    public void deleteTableIndicios() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("horario", null, null);
        db.close();
    }

    /**
     * The id is given by the caller. If it repeats an existing idHorario, insert returns -1 and
     * the row is not stored.
     */
    public void AnadirRegistro(String id, String novedad) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idHorario", id);
        values.put("Horario", novedad);
        try {
            db.insert("horario", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Returns the Horario text of every row, with duplicates kept, or an empty list when the table
     * is empty.
     */
    public List<String> getAllIndicios() {
        List<String> indiciosList = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM horario";
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                String indicio = c.getString(c.getColumnIndex("Horario"));
                indiciosList.add(indicio);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return indiciosList;
    }

    /**
     * Keeps the id of the last row whose text matches exactly, and returns "" when there is no
     * match.
     */
    public String getId(String horario_rol) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT idHorario FROM horario WHERE Horario = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(horario_rol)});
        String id="";
        if (c.moveToFirst()) {
            do {
                id = c.getString(c.getColumnIndex("idHorario"));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return id;
    }
}
