/*
 * Stores scheduled inspections in a local SQLite table and reads them back merged for display.
 * Rows are added one at a time, cleared all at once, or removed one by one by idAgenda through
 * updateInspeccionAgendada. getAllInspeccionesAgendadas returns only rows whose estado is 0,
 * merged per point, start date, entity and city. Each public method opens its own database handle
 * and closes it before returning.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltetra.seif.controller.APP.TagString.StringBD;
import com.veltetra.seif.controller.modulos.Agenda.Pojos.PojoResponseAgenda;

import java.util.ArrayList;
import java.util.List;

/**
 * Maneja la tabla local de inspecciones agendadas.
 */

public class BDInspeccionAgenda extends SQLiteOpenHelper {

    public BDInspeccionAgenda( Context context) {
        // All helpers in this package pass the same name and version, so they share one file.
        // SQLiteOpenHelper runs onCreate only for whichever helper first opens a missing file.
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // idAgenda is the INTEGER PRIMARY KEY, so it aliases the rowid and a text id such as "42"
        // is stored as the integer 42. Every other column, estado included, is TEXT.
        String CREAR_TABLA_INSPECCIONES = "CREATE TABLE "
                + StringBD.TABLE_INSPECIONESAGENDADAS + "("
                + StringBD.Tinspeccionesagendadas_idAgenda + " INTEGER PRIMARY KEY,"
                + StringBD.Tinspeccionesagendadas_idPunto + " TEXT,"
                + StringBD.Tinspeccionesagendadas_dateInicio + " TEXT,"
                + StringBD.Tinspeccionesagendadas_horaInicio + " TEXT,"
                + StringBD.Tinspeccionesagendadas_dateFin + " TEXT,"
                + StringBD.Tinspeccionesagendadas_horaFin + " TEXT,"
                + StringBD.Tinspeccionesagendadas_entidad + " TEXT,"
                + StringBD.Tinspeccionesagendadas_ciudad + " TEXT,"
                + StringBD.Tinspeccionesagendadas_direccion + " TEXT,"
                + StringBD.Tinspeccionesagendadas_estado + " TEXT )";
        db.execSQL(CREAR_TABLA_INSPECCIONES);
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Only this table is dropped, so its rows are lost. The version numbers are ignored, and
        // onCreate then rebuilds the table.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_INSPECIONESAGENDADAS);
        onCreate(db);
    }

    public void deteleInspeccionesAgendadas() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("inspeccionesAgendadas", null, null);
        db.close();
    }

    /**
     * estado comes before direccion in this parameter list, unlike the column order, so swapped
     * arguments land in each other's column.
     */
    public void addInspeccionesAgendadas(String idInspeccionAgendada, String idPunto, String dateInicio, String horaInicio, String dateFin, String horaFin, String entidad, String ciudad, String estado, String direccion) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("idAgenda", idInspeccionAgendada);
        values.put("idPunto", idPunto);

        values.put("dateInicio", dateInicio);
        values.put("horaInicio", horaInicio);
        values.put("dateFin", dateFin);
        values.put("horaFin", horaFin);
        values.put("entidad", entidad);
        values.put("ciudad", ciudad);
        values.put("estado", estado);
        values.put("Direccion", direccion);


        try {
            // A duplicate idAgenda makes insert return -1 instead of throwing, so the new row is
            // skipped and the old one is kept.
            db.insert("inspeccionesAgendadas", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();

    }




    public List<PojoResponseAgenda> getAllInspeccionesAgendadas() {
        List<PojoResponseAgenda> inspecciones = new ArrayList<PojoResponseAgenda>();

        // count(*) gives how many pending rows share idPunto, dateInicio, entidad and ciudad, and
        // the other columns come from one row of that group picked by SQLite. For example, three
        // such rows yield one result with a count of 3. estado has TEXT affinity, so the literal 0
        // is compared as the text "0".
        String selectQuery = "SELECT count(*) AS   'Num de Inspecciones',"
                + StringBD.Tinspeccionesagendadas_idAgenda + ","
                + StringBD.Tinspeccionesagendadas_idPunto + ","
                + StringBD.Tinspeccionesagendadas_dateInicio + ","
                + StringBD.Tinspeccionesagendadas_horaInicio + ","
                + StringBD.Tinspeccionesagendadas_dateFin + ","
                + StringBD.Tinspeccionesagendadas_horaFin + ","
                + StringBD.Tinspeccionesagendadas_entidad + ","
                + StringBD.Tinspeccionesagendadas_ciudad + ","
                + StringBD.Tinspeccionesagendadas_direccion
                + " FROM " + StringBD.TABLE_INSPECIONESAGENDADAS + " WHERE "
                + StringBD.Tinspeccionesagendadas_estado + "= 0"
                + " GROUP BY " + StringBD.Tinspeccionesagendadas_idPunto + ", " + StringBD.Tinspeccionesagendadas_dateInicio
                + "," + StringBD.Tinspeccionesagendadas_entidad + "," +  StringBD.Tinspeccionesagendadas_ciudad;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        // The count is checked first because the do-while reads a row before advancing. When no
        // rows are pending, an empty list is returned.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // The count column is read as a string and passed as the ninth constructor
                // argument, between ciudad and Direccion.
                PojoResponseAgenda aux = new PojoResponseAgenda(cursor.getString(cursor
                        .getColumnIndex("idAgenda")), cursor.getString(cursor
                        .getColumnIndex("idPunto")), cursor.getString(cursor
                        .getColumnIndex("dateInicio")), cursor.getString(cursor
                        .getColumnIndex("horaInicio")), cursor.getString(cursor
                        .getColumnIndex("dateFin")), cursor.getString(cursor
                        .getColumnIndex("horaFin")), cursor.getString(cursor
                        .getColumnIndex("entidad")), cursor.getString(cursor
                        .getColumnIndex("ciudad")), cursor.getString(cursor
                        .getColumnIndex("Num de Inspecciones")), cursor.getString(cursor
                        .getColumnIndex("Direccion")));
                inspecciones.add(aux);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return inspecciones;
    }

    /**
     * Deletes the row whose idAgenda equals id_inspeccion, so it no longer appears in later reads.
     * With no match, nothing changes.
     */
    public void updateInspeccionAgendada(String estado, String id_inspeccion) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("inspeccionesAgendadas", StringBD.Tinspeccionesagendadas_idAgenda + "=?", new String[]{String.valueOf(id_inspeccion)});
        db.close();
    }

}
