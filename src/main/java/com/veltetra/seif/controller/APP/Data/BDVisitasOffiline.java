/*
 * Keeps a local SQLite queue of visits recorded while offline. addVisitaOffline stores each visit
 * as a JSON text row with estado '1'. The read methods rebuild VisitasPendientesPojo objects from
 * those rows, and the update and delete methods change a row's state or remove it once it has been
 * handled. Rows are grouped by user, and the triple of user, table name and date picks out one
 * visit for getIdVisita, getDataVisitaAcom and borrarVisitaAcomOffline. Every public method opens
 * the database, works on it and closes it before returning, so no connection is kept between
 * calls.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.seif.controller.APP.TagString.StringBD;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BDVisitasOffiline extends SQLiteOpenHelper {

    public BDVisitasOffiline(Context context) {
        // Uses the same database name and version as BDZonas, so both helpers open one file.
        // Android runs onCreate only when that file is first created, and only for whichever
        // helper opens it first, which is why this onCreate builds more than its own table.
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // estado is declared TEXT, so SQLite stores any integer written to it as text; for
        // example, an integer 1 put by ActualizarEstado is kept as '1' and still matches the
        // estado='1' filters below.
        final String VISITAS_OFFLINE = "CREATE TABLE visitas_offline(id_registro_offline INTEGER PRIMARY KEY " +
                "AUTOINCREMENT, iduser_visita_offline TEXT, tabla_nombre TEXT, fecha_visita_offline TEXT," +
                "valores_visitas_offline TEXT,estado TEXT  )";

        db.execSQL(VISITAS_OFFLINE);


        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Only visitas_offline is dropped before onCreate runs again, so a version change discards
        // every queued visit.
        final String DROP_BD = "DROP TABLE IF EXISTS " + StringBD.TABLE_VISITAS_OFFLINE;

        db.execSQL(DROP_BD);
        onCreate(db);

    }

    /**
     * Any estado other than 1, for example 2 (stored as '2'), takes the row out of
     * getDataAllVisitas and getCantidadVisitas, while getDataconErrores still returns it;
     * ActualizarEstadoTodo puts it back to 1.
     */
    public void ActualizarEstado(String idregistro, int estado) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("estado", estado);


        try {
            // An id that matches no row updates zero rows and raises no error.
            db.update("visitas_offline", values, "id_registro_offline=?", new String[]{String.valueOf(idregistro)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public void borrarVisitasOffline(String idRegistro) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes the single row whose autoincrement id equals idRegistro; an unknown id deletes
        // nothing.
        db.delete("visitas_offline", StringBD.Tvisitas_idRegistro + "=?", new String[]{String.valueOf(idRegistro)});
        db.close();
    }

    public void truncate() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause removes every row for every user; AUTOINCREMENT keeps counting from
        // the highest id ever issued, so new ids do not restart at 1.
        db.delete("visitas_offline", null, null);
        db.close();


    }

    /**
     * Returns a message for the user instead of the new row id; varsJson is stored as given and
     * only parsed when it is read back.
     */
    public String addVisitaOffline(String idUser, String tabla, String fecha, String varsJson) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String message;

        values.put("iduser_visita_offline", idUser);
        values.put("tabla_nombre", tabla);
        values.put("fecha_visita_offline", fecha);
        values.put("valores_visitas_offline", varsJson);
        // New rows always start pending with estado '1', the value the pending queries filter on.
        values.put("estado", "1");

        Log.v("OFFLINE",values.toString());
        try {
            // A failed insert returns -1 and gives the error message; else the message depends on tabla.
            if (db.insert("visitas_offline", null, values) == -1) {
                message = "Error al insertar en Pendientes";
            } else if(tabla.equals(StringConfig.tagNovedad)){
                message = StringConfig.mensajeInsertNovedadOffline;

            }else{
                message = "Visita Almacenada en Pendientes";
            }

        } catch (Exception e) {
            e.printStackTrace();
            message = "Error al insertar en Pendientes";
        }
        db.close();
        return message;

    }

    /**
     * Returns at most 1000 pending rows for the user, in whatever order SQLite yields them, since
     * there is no ORDER BY.
     */
    public List<VisitasPendientesPojo> getDataAllVisitas(String idUser) {
        List<VisitasPendientesPojo> patrocinandores = new ArrayList<>();
        String query = "SELECT * FROM " + StringBD.TABLE_VISITAS_OFFLINE + " WHERE " + StringBD.Tvisitas_idUser_visita + " = ?"
                + " AND " + StringBD.Tvisitas_estado + "='1' LIMIT 1000";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idUser)});
        if (cursor.moveToFirst()) {
            do {
                JSONObject json = null;
                try {
                    // A value that is not valid JSON leaves json null, and the row is still
                    // returned with a null payload rather than skipped.
                    json = new JSONObject(cursor.getString(cursor.getColumnIndex("valores_visitas_offline")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int index_id_registro = cursor.getColumnIndex("id_registro_offline");
                int index_id_iduser = cursor.getColumnIndex("iduser_visita_offline");
                int index_table_nombre = cursor.getColumnIndex("tabla_nombre");
                int index_fecha = cursor.getColumnIndex("fecha_visita_offline");
                // getInt reads the stored '1' back as 1.
                int index_estado = cursor.getColumnIndex("estado");

                VisitasPendientesPojo modelo = new VisitasPendientesPojo(cursor.getString(index_id_registro), cursor.getString(index_id_iduser)
                        , cursor.getString(index_table_nombre), cursor.getString(index_fecha), json
                        , cursor.getInt(index_estado));
                patrocinandores.add(modelo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.v("VISITAS",patrocinandores.toString());
        return patrocinandores;
    }

    /**
     * Unlike getDataAllVisitas, there is no estado filter and no limit, so every row of the user
     * comes back, whatever its state.
     */
    public List<VisitasPendientesPojo> getDataconErrores(String idUser) {
        List<VisitasPendientesPojo> patrocinandores = new ArrayList<>();
        String query = "SELECT * FROM " + StringBD.TABLE_VISITAS_OFFLINE + " WHERE " + StringBD.Tvisitas_idUser_visita + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idUser)});
        if (cursor.moveToFirst()) {
            do {
                JSONObject json = null;
                try {
                    json = new JSONObject(cursor.getString(cursor.getColumnIndex("valores_visitas_offline")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int index_id_registro = cursor.getColumnIndex("id_registro_offline");
                int index_id_iduser = cursor.getColumnIndex("iduser_visita_offline");
                int index_table_nombre = cursor.getColumnIndex("tabla_nombre");
                int index_fecha = cursor.getColumnIndex("fecha_visita_offline");
                int index_estado = cursor.getColumnIndex("estado");

                VisitasPendientesPojo modelo = new VisitasPendientesPojo(cursor.getString(index_id_registro), cursor.getString(index_id_iduser)
                        , cursor.getString(index_table_nombre), cursor.getString(index_fecha), json
                        , cursor.getInt(index_estado));
                patrocinandores.add(modelo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return patrocinandores;
    }

    /**
     * Starts from StringConfig.RegistroSinimagen, so that value is returned when no row matches
     * the user, date and table.
     */
    public String getIdVisita(String idUser, String fecha,String tabla) {
        String idVisita = StringConfig.RegistroSinimagen;

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT id_registro_offline FROM " + StringBD.TABLE_VISITAS_OFFLINE + " WHERE " + StringBD.Tvisitas_idUser_visita + " = ? AND "
                + StringBD.Tvisitas_fechaVisita + " = ? AND " + StringBD.Tvisitas_NombreTabla + " = ?";
        Log.v("Consulta",query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idUser), String.valueOf(fecha), String.valueOf(tabla)});
        if (cursor.moveToFirst()) {
            do {

                // When several rows share the triple, each pass overwrites idVisita, so the last
                // row the cursor yields wins.
                idVisita = cursor.getString(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.v("idVisita",idVisita);
        return idVisita;
    }

    /**
     * count(*) always yields one row, so the else branch acts only as a guard; the result is 0
     * when the user has no pending rows.
     */
    public int getCantidadVisitas(String idUser) {
        String query = "SELECT count(*) FROM " + StringBD.TABLE_VISITAS_OFFLINE + " WHERE " + StringBD.Tvisitas_idUser_visita + " = ? AND " + StringBD.Tvisitas_estado + "='1'";
        int count;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idUser)});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        } else {
            count = 0;
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Counts rows of all users and all states by loading the whole table into a cursor and taking
     * its size.
     */
    public int getCantidadRegistros() {
        int count;
        String query = "SELECT *  FROM " + StringBD.TABLE_VISITAS_OFFLINE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public void borrarVisitaAcomOffline(String idUser, String tabla, String fecha) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = StringBD.Tvisitas_idUser_visita + "=? AND "
                + StringBD.Tvisitas_NombreTabla + "=? AND "
                + StringBD.Tvisitas_fechaVisita + "=?";
        // Deletes every row that shares the user, table name and date, not just one, using the
        // same key as getDataVisitaAcom and getIdVisita.
        db.delete("visitas_offline", deleteQuery, new String[]{String.valueOf(idUser), String.valueOf(tabla), String.valueOf(fecha)});
        db.close();
    }


    /**
     * Returns all rows matching the triple, whatever their estado; the list is empty when there
     * are none.
     */
    public List<VisitasPendientesPojo> getDataVisitaAcom(String idUser, String tabla, String fecha) {
        List<VisitasPendientesPojo> patrocinandores = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT *  FROM " + StringBD.TABLE_VISITAS_OFFLINE + " WHERE "
                + StringBD.Tvisitas_idUser_visita + "=? AND "
                + StringBD.Tvisitas_NombreTabla + "=? AND "
                + StringBD.Tvisitas_fechaVisita + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idUser), String.valueOf(tabla), String.valueOf(fecha)});
        if (cursor.moveToFirst()) {
            do {
                JSONObject json = null;
                try {
                    json = new JSONObject(cursor.getString(cursor.getColumnIndex("valores_visitas_offline")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int index_id_registro = cursor.getColumnIndex("id_registro_offline");
                int index_id_iduser = cursor.getColumnIndex("iduser_visita_offline");
                int index_table_nombre = cursor.getColumnIndex("tabla_nombre");
                int index_fecha = cursor.getColumnIndex("fecha_visita_offline");
                int index_estado = cursor.getColumnIndex("estado");

                VisitasPendientesPojo modelo = new VisitasPendientesPojo(cursor.getString(index_id_registro), cursor.getString(index_id_iduser)
                        , cursor.getString(index_table_nombre), cursor.getString(index_fecha), json
                        , cursor.getInt(index_estado));
                patrocinandores.add(modelo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return patrocinandores;
    }

    /**
     * With no where clause, every row of every user is reset to estado 1, so rows with another
     * state show up in the pending queries again.
     */
    public void ActualizarEstadoTodo(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("estado", 1);


        try {
            db.update("visitas_offline", values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }



}
