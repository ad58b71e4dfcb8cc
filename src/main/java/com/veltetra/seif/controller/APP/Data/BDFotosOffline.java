/*
 * Keeps a queue of photos taken while offline in the fotos_offline table of the shared app
 * database. addFotosOffline stores one row per photo: user, visit, visit type, file URI and date.
 * The query methods read rows back as FotosPendietesPojo lists filtered by user, visit or type,
 * and the delete methods remove rows by URI, by several columns or all at once. Every method opens
 * the database itself and closes it before returning, so callers hold no connection between calls.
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
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses StringBD.DATABASE_NAME and StringBD.DATABASE_VERSION, so it opens the same file and version
 * as the other helpers built on those constants.
 */
public class BDFotosOffline extends SQLiteOpenHelper {

    public BDFotosOffline(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);

    }

    /**
     * Android runs onCreate only when the database file does not exist yet, and only for whichever
     * helper opens it first. That is why this table is created here and the other tables are
     * created through the delegated call on the same handle.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fotos_offline(id_registro_foto_offline INTEGER PRIMARY KEY AUTOINCREMENT, id_user_foto_offline TEXT, id_visita_foto_offline TEXT, tipo_visita_foto_offline TEXT, uri_foto_offline TEXT,fecha_foto_offline TEXT )");
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    /**
     * Runs when the stored version is lower than StringBD.DATABASE_VERSION. Pending photos are
     * lost, because the table is dropped and rebuilt empty, and then onCreate runs again,
     * including its delegated call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS fotos_offline");
        onCreate(db);
    }

    /**
     * Empties the queue for every user, not just one; the table itself stays.
     */
    public void borrarFotosOffline() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("fotos_offline", null, null);
        db.close();
    }

    /**
     * Matches the stored URI text exactly. Every row saved with that same uri_foto value is
     * removed, and none is removed if the text differs in any character.
     */
    public void borrarFotosOfllineUnidad(String nombre_archivo_foto){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("fotos_offline", "uri_foto_offline=?", new String[]{String.valueOf(nombre_archivo_foto)});
        db.close();
    }

    /**
     * opcion only chooses the returned message and is never stored, while tipo_visita is stored.
     * uri_foto goes through String.valueOf, so a null URI is saved as the text "null". For
     * example, an opcion equal to StringConfig.tagNovedad returns mensajeInsertFotoNovedadOffline
     * after a successful insert.
     */
    public String addFotosOffline(String cod_user, String cod_visita, String opcion, String uri_foto, String fecha_visita, String tipo_visita) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_user_foto_offline", cod_user);
        values.put("id_visita_foto_offline", cod_visita);
        values.put("tipo_visita_foto_offline", tipo_visita);
        values.put("uri_foto_offline", String.valueOf(uri_foto));
        values.put("fecha_foto_offline", fecha_visita);
        String mensaje;
        // A failed insert (-1) gives the error message, else the text depends on opcion. A null
        // opcion throws inside the try and yields the error message, although the row is inserted.
        try {
            Log.v("Data Fotos Insert:", String.valueOf(values));
            if (db.insert("fotos_offline", null, values) == -1) {
                mensaje = "Error al insertar en Pendientes";
            } else if (opcion.equals(StringConfig.tagNovedad)) {
                mensaje = StringConfig.mensajeInsertFotoNovedadOffline;
            } else {
                mensaje = "Fotos Almacenadas en Pendientes";
            }
        } catch (Exception e) {
            e.printStackTrace();
            mensaje = "Error al insertar en Pendientes";
        }
        db.close();
        return mensaje;
    }

    /**
     * Returns the photos of one user and one visit, with the row's autoincrement id as the first
     * pojo field. The list is empty when nothing matches. A null argument becomes the text "null"
     * through String.valueOf, so it only matches rows stored with that text.
     */
    public List<FotosPendietesPojo> getDataFotosOfflineSinVisita(String cod_usuario, String cod_visita) {
        List<FotosPendietesPojo> listaFotos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String personSelectQuery = "SELECT * FROM fotos_offline WHERE id_user_foto_offline =? AND id_visita_foto_offline =?";
        Log.v("query Data Fotos Off:", personSelectQuery);
        Cursor c = db.rawQuery(personSelectQuery, new String[]{String.valueOf(cod_usuario), String.valueOf(cod_visita)});
        // moveToFirst is false on an empty cursor, which skips the do-while so that no missing row
        // is read.
        if (c.moveToFirst()) {
            do {
                String codRegistro = c.getString(c.getColumnIndex("id_registro_foto_offline"));
                String codTipoEstancia = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                String uriFoto = c.getString(c.getColumnIndex("uri_foto_offline"));
                String codRegistrador = c.getString(c.getColumnIndex("id_user_foto_offline"));
                String fechaVisita = c.getString(c.getColumnIndex("fecha_foto_offline"));
                String tipoEstancia = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                Log.v("FOTO BD", uriFoto);
                listaFotos.add(new FotosPendietesPojo(codRegistro, codTipoEstancia, uriFoto, codRegistrador, fechaVisita, tipoEstancia));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return listaFotos;
    }

    /**
     * Same row mapping as the other readers, except that the first pojo field here holds the visit
     * id rather than the record id. The bound values follow the placeholder order: visit, type,
     * user.
     */
    public List<FotosPendietesPojo> getDataAllFotosByIdVisita(String mUserId, String codVisita, String tipoVisita) {
        List<FotosPendietesPojo> fotosRegistradas = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM fotos_offline"
                + " WHERE id_visita_foto_offline = ?"
                + " AND tipo_visita_foto_offline = ?"
                + " AND id_user_foto_offline = ?";
        Log.v("sql", sql);
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(codVisita), String.valueOf(tipoVisita), String.valueOf(mUserId)});
        if (c.moveToFirst()) {
            do {
                String codVisitaFoto = c.getString(c.getColumnIndex("id_visita_foto_offline"));
                String codTipoVisita = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                String uriFoto = c.getString(c.getColumnIndex("uri_foto_offline"));
                String codRegistrador = c.getString(c.getColumnIndex("id_user_foto_offline"));
                String fechaVisita = c.getString(c.getColumnIndex("fecha_foto_offline"));
                String tipoEstancia = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                Log.v("FOTO BD", uriFoto);
                fotosRegistradas.add(new FotosPendietesPojo(
                        codVisitaFoto,
                        codTipoVisita,
                        uriFoto,
                        codRegistrador,
                        fechaVisita,
                        tipoEstancia));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return fotosRegistradas;
    }

    /**
     * Returns all pending photos of one user across every visit and type, with the visit id as the
     * first pojo field.
     */
    public List<FotosPendietesPojo> getDataAllFotosOffline(String cod_usuario) {
        List<FotosPendietesPojo> listaFotos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String personSelectQuery = "SELECT * FROM fotos_offline WHERE id_user_foto_offline = ?";
        Cursor c = db.rawQuery(personSelectQuery, new String[]{String.valueOf(cod_usuario)});
        if (c.moveToFirst()) {
            do {
                String codVisita = c.getString(c.getColumnIndex("id_visita_foto_offline"));
                String codTipoEstancia = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                String uriFoto = c.getString(c.getColumnIndex("uri_foto_offline"));
                String codRegistrador = c.getString(c.getColumnIndex("id_user_foto_offline"));
                String fechaVisita = c.getString(c.getColumnIndex("fecha_foto_offline"));
                String tipoEstancia = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                Log.v("FOTO BD", uriFoto);
                listaFotos.add(new FotosPendietesPojo(codVisita, codTipoEstancia, uriFoto, codRegistrador, fechaVisita, tipoEstancia));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return listaFotos;
    }

    public void borrarFotoVisitaAcomOffline(String id_user, String id__visita, String id_tipo_visita) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("fotos_offline", "id_user_foto_offline=? AND tipo_visita_foto_offline=? AND fecha_foto_offline=?",
                new String[]{String.valueOf(id_user), String.valueOf(id__visita), String.valueOf(id_tipo_visita)});
        db.close();
    }

    /**
     * Counts the rows of every user by loading them all and reading the cursor size. For example,
     * 3 photos for one user and 2 for another give 5.
     */
    public int getCantidadRegistros() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT * " + " FROM fotos_offline";
        Cursor c = db.rawQuery(countQuery, null);
        int recCount = c.getCount();
        c.close();
        db.close();
        return recCount;
    }

    /**
     * Filters only by type, across all users. Like getDataFotosOfflineSinVisita, it puts the
     * record id in the first pojo field.
     */
    public List<FotosPendietesPojo> obtenerFotos(String tipo_visita) {
        List<FotosPendietesPojo> fotosList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String personSelectQuery = "SELECT * FROM fotos_offline WHERE tipo_visita_foto_offline =?";
        Cursor c = db.rawQuery(personSelectQuery, new String[]{String.valueOf(tipo_visita)});
        if (c.moveToFirst()) {
            do {
                String codRegistro = c.getString(c.getColumnIndex("id_registro_foto_offline"));
                String codTipoEstancia = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                String uriFoto = c.getString(c.getColumnIndex("uri_foto_offline"));
                String codRegistrador = c.getString(c.getColumnIndex("id_user_foto_offline"));
                String fechaVisita = c.getString(c.getColumnIndex("fecha_foto_offline"));
                String tipoEstancia = c.getString(c.getColumnIndex("tipo_visita_foto_offline"));
                fotosList.add(new FotosPendietesPojo(codRegistro, codTipoEstancia, uriFoto, codRegistrador, fechaVisita, tipoEstancia));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return fotosList;
    }
}
