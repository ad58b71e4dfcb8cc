/*
 * Keeps the user's per-application permissions in a local table and answers access questions from
 * it. The table is cleared with BorrarTablaPermisos and filled with AnadirRegistro. Readers then
 * list the labels of granted entries, find an application id by its name, or tell whether a module
 * has any granted entry. A permission counts as granted only when its stored value is 1, and each
 * call opens and closes its own handle.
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

/**
 * Maneja la tabla local de permisos del usuario.
 */

public class BDPermisos extends SQLiteOpenHelper {
    public BDPermisos(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREAR_TABLA_PERMISOS= "CREATE TABLE "
                + StringBD.TABLE_PERMISOS + "("
                + StringBD.Tpermisos_idApp + " INTEGER PRIMARY KEY,"
                + StringBD.Tpermisos_Nombre_app + " TEXT,"
                + StringBD.Tpermisos_Label_app + " TEXT,"
                + StringBD.Tpermisos_permiso + " TEXT,"
                + StringBD.Tpermisos_moduloid + " TEXT)";

        db.execSQL(CREAR_TABLA_PERMISOS);

        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_PERMISOS);
        onCreate(db);
    }

    public void BorrarTablaPermisos() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("permisos", null, null);
        db.close();
    }

    public void AnadirRegistro(String id_app, String nombre_app, String label_app, int permiso, String id_modulo) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idApp", id_app);
        values.put("Nombre_app", nombre_app);
        values.put("Label_app", label_app);
        // The int is stored as text, so 1 becomes "1" and 0 becomes "0" in the TEXT permiso
        // column.
        values.put("permiso", String.valueOf(permiso));
        values.put("moduloid",  id_modulo);
        Log.v("INSERT PERMISO", values.toString());


        try {
            // A repeated idApp, the INTEGER PRIMARY KEY, makes insert return -1, so the first
            // entry's permission is kept.
            db.insert("permisos", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<String> ObtenerPermisos() {//especifica cuales permiso se estan validados por el usuario y  se obtienen en un arrayList
        List<String> lista = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // permiso has TEXT affinity, so SQLite compares the literal 1 as the text "1" and matches
        // rows stored by AnadirRegistro with permiso 1.
        Cursor cursor = db.rawQuery("SELECT * FROM " + StringBD.TABLE_PERMISOS + " where " + StringBD.Tpermisos_permiso + "=1", null);
        if (cursor.moveToFirst()) {
            do {
                Log.d("data permisos", cursor.getString(cursor.getColumnIndex("Label_app")));
                lista.add(cursor.getString(cursor.getColumnIndex("Label_app")));


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return lista;
    }
    public String ObtenerID(String nombre_app) {
        SQLiteDatabase db = this.getReadableDatabase();
        String devuelto = "";
        // Returns the idApp of the first row with that exact name, read as a string (for example,
        // 7 comes back as "7"), or "" when no row matches.
        Cursor cursor = db.rawQuery("SELECT * FROM " + StringBD.TABLE_PERMISOS + " where " + StringBD.Tpermisos_Nombre_app + "=?", new String[]{String.valueOf(nombre_app)});
        if (cursor.moveToFirst()) {
            devuelto = cursor.getString(cursor.getColumnIndex("idApp"));
        } else {
            devuelto = "";
        }
        cursor.close();
        db.close();

        return devuelto;
    }

    public boolean ObtenerPermisosModulo(String idModulo) {//especifica cuales permiso se estan validados por el usuario

        SQLiteDatabase db = this.getReadableDatabase();

        String sql="SELECT * FROM " + StringBD.TABLE_PERMISOS
                + " where " + StringBD.Tpermisos_moduloid + "=? and "+StringBD.Tpermisos_permiso +"='1'";

        Log.v("PERMISO",sql);
        // The result is true as soon as one row has this moduloid with permiso "1". A module whose
        // rows all hold "0", or that has no rows, gives false.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idModulo)});
        boolean permiso=false;
        if(cursor.getCount()>0){
            permiso=true;
        }
        cursor.close();
        db.close();
        Log.v("PERMISOS","Modulo "+idModulo +"permiso" +permiso);
        return permiso;
    }


}
