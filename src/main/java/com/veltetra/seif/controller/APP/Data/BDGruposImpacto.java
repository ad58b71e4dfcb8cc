/*
 * Holds the list of impact groups in grupo_impacto as id and name pairs, filled row by row through
 * AnadirRegistro after EliminarDatos has cleared it. Its readers split the names into the
 * 'VANDALISMO' group and all the others, and getIdGrupoImpacto maps a chosen name back to its id.
 * Each method opens and closes its own connection.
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

public class BDGruposImpacto extends SQLiteOpenHelper {
    public BDGruposImpacto(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE grupo_impacto(idGrupoImpacto INTEGER PRIMARY KEY,GrupoImpacto TEXT )");
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS grupo_impacto");
        onCreate(db);
    }

    public void EliminarDatos() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("grupo_impacto", null, null);
        db.close();
    }

    /**
     * A duplicate idGrupoImpacto makes insert return -1 without throwing, so the earlier row stays
     * as it was.
     */
    public void AnadirRegistro(String idGrupoImpacto, String grupoImpacto) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idGrupoImpacto", idGrupoImpacto);
        values.put("GrupoImpacto", grupoImpacto);
        try {
            db.insert("grupo_impacto", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Excludes only the exact uppercase text 'VANDALISMO'. Rows whose GrupoImpacto is NULL are
     * dropped too, because a comparison with NULL is never true in SQL.
     */
    public List<String> ObtenerGruposImpacto() {
        List<String> grupos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM grupo_impacto WHERE GrupoImpacto!='VANDALISMO'";
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                String grupo = c.getString(c.getColumnIndex("GrupoImpacto"));
                grupos.add(grupo);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return grupos;
    }

    /**
     * Adds one entry per matching row, so two VANDALISMO rows give the same text twice. The list
     * is empty when there is no such row.
     */
    public List<String> ObtenerGruposVandalismo() {
        List<String> grupos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM grupo_impacto WHERE GrupoImpacto='VANDALISMO'";
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                String grupo = c.getString(c.getColumnIndex("GrupoImpacto"));
                grupos.add(grupo);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return grupos;
    }

    /**
     * Keeps the id of the last matching row read, and returns "" when no group has exactly this
     * name.
     */
    public String getIdGrupoImpacto(String grImpacto){
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT idGrupoImpacto FROM grupo_impacto WHERE GrupoImpacto = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(grImpacto)});
        String id_clas="";
        if (c.moveToFirst()) {
            do {
                id_clas = c.getString(c.getColumnIndex("idGrupoImpacto"));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return id_clas;
    }
}
