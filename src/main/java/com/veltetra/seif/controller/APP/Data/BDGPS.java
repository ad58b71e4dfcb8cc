/*
 * Buffers GPS readings captured offline in a gps table, in a database file named
 * "SafetyTrackOffline". guardarRegistro appends one reading as raw JSON text. obtenerGPS gathers
 * all of one user's rows into a single request envelope, wrapped in a VisitasPendientesPojo.
 * getCantidadVisitas and getValidarRegistroGPS answer count and exact-duplicate questions, and
 * borrarGPS and borrarGPSAll remove rows by id or all at once. Each method opens and closes its
 * own connection.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import com.veltetra.seif.controller.APP.TagString.StringBD;
import com.veltetra.seif.controller.Offline.Model.GPSPojo;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDGPS extends SQLiteOpenHelper {

    /**
     * Used by obtenerGPS to reach the content resolver for the device id, so it must be non-null
     * when that method runs.
     */
    Context context;

    public BDGPS(Context context) {
        super(context, "SafetyTrackOffline", null, StringBD.DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Creates only the gps table and delegates no other tables, unlike the helpers opened on
     * StringBD.DATABASE_NAME.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE gps(id_registro_offline INTEGER PRIMARY KEY AUTOINCREMENT, iduser_visita_offline TEXT, fecha_visita_offline TEXT,valores_visitas_offline TEXT)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS gps");
        onCreate(db);
    }

    public void borrarGPS(String codregistro) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("gps", "id_registro_offline=?", new String[]{String.valueOf(codregistro)});
        db.close();
    }

    public void borrarGPSAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("gps", null, null);
        db.close();
    }

    /**
     * json is stored as unparsed text, so any string is accepted here. Parsing happens only when
     * obtenerGPS reads the rows back.
     */
    public String guardarRegistro(String codUserAsig, String fecha, String json) {
        String mensaje;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("iduser_visita_offline", codUserAsig);
        values.put("fecha_visita_offline", fecha);
        values.put("valores_visitas_offline", json);
        try {
            db.insert("gps", null, values);
            mensaje = "GPS Almacenado en Pendientes";
        } catch (Exception e) {
            e.printStackTrace();
            mensaje = "Error al insertar en GPS";
        }
        db.close();
        return mensaje;
    }

    /**
     * Returns null when the user has no rows. If a row's text fails to parse, that row keeps a
     * null JSON object but is still added. Each label is the row's 1-based position, so the third
     * row read gets "3 Registros".
     */
    public VisitasPendientesPojo obtenerGPS(String codAsigUs) {
        List<GPSPojo> gpsList = new ArrayList<>();
        String selectQuery = "SELECT * FROM gps WHERE iduser_visita_offline =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(codAsigUs)});
        if (c.moveToFirst()) {
            do {
                JSONObject json = null;
                try {
                    json = new JSONObject(c.getString(c.getColumnIndex("valores_visitas_offline")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String codRegistro = c.getString(c.getColumnIndex("id_registro_offline"));
                String codigoUsuario = c.getString(c.getColumnIndex("iduser_visita_offline"));
                gpsList.add(new GPSPojo(codRegistro, codigoUsuario, gpsList.size() + 1 + " Registros", json));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        VisitasPendientesPojo visitaPendienteGPS = null;
        if (gpsList.size() > 0) {
            JSONObject jsonPadre = new JSONObject();
            try {
                // The envelope identifies the device by Settings.Secure.ANDROID_ID and carries
                // fixed app, action and version values.
                jsonPadre.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                jsonPadre.put("app", "TrackingService");
                jsonPadre.put("accion", "gps_all");
                jsonPadre.put("versionapp", "5.0");
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < gpsList.size(); i++) {
                    jsonArray.put(gpsList.get(i).getJsonObject());
                }
                jsonPadre.put("gps", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The user and the getFechaVisita value come from the last row read, and the JSON
            // array keeps the cursor's row order.
            visitaPendienteGPS = new VisitasPendientesPojo(
                    "0",
                    gpsList.get(gpsList.size() - 1).getIdUser(),
                    "Gps", gpsList.get(gpsList.size() - 1).getFechaVisita(),
                    jsonPadre,
                    1);
        }
        return visitaPendienteGPS;
    }

    /**
     * Returns the number of rows for this user. count(*) yields one row even when nothing matches,
     * which then reads as 0.
     */
    public int getCantidadVisitas(String codAsigUs) {
        int conteo = 0;
        String countQuery = "SELECT count(*) FROM gps WHERE iduser_visita_offline = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(codAsigUs)});
        if (cursor.moveToFirst()) {
            conteo = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return conteo;
    }

    /**
     * Returns true when at least one row has this user and exactly the same JSON text, character
     * for character. An equal object with keys in another order does not match.
     */
    public Boolean getValidarRegistroGPS(String codUsEnv, String jsonValues) {
        Boolean respuesta = false;
        SQLiteDatabase db = this.getReadableDatabase();
        String personSelectQuery = "SELECT id_registro_offline"
                + " FROM gps"
                + " WHERE iduser_visita_offline = ?"
                + " AND valores_visitas_offline = ?";
        Cursor c = db.rawQuery(personSelectQuery, new String[]{String.valueOf(codUsEnv), String.valueOf(jsonValues)});
        if (c.moveToFirst()) {
            do {
                respuesta = true;
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return respuesta;
    }
}
