/*
 * Keeps a catalog of risks as id and name pairs in a riesgos table of the shared database file and
 * converts in both directions: getIdRiesgo goes from name to id, getRiesgo from id to name, and
 * getAllRiesgos lists every name. EliminarDatos and AnadirRegistro clear and refill the catalog,
 * and every method opens and closes the database around its one statement.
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

public class BDRiesgos extends SQLiteOpenHelper {

    public BDRiesgos(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD. DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase BD) {
        String sql = "CREATE TABLE riesgos"
                + "(idRiesgo INTEGER PRIMARY KEY,Riesgo TEXT )";
        BD.execSQL(sql);
        new BDSafetytrack(null).onCreate(BD); // the shared file's other tables
    }


    @Override
    public void onUpgrade(SQLiteDatabase BD, int i, int i1) {
        // Only riesgos is dropped, so the catalog stays empty until it is refilled.
        BD.execSQL("DROP TABLE IF EXISTS riesgos");
        onCreate(BD);
    }

    public void EliminarDatos(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("riesgos", null, null);
        db.close();
    }

    public void AnadirRegistro(String id,String riesgo){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues v = new ContentValues();
        // A duplicate id makes insert fail and return -1, so the existing pair is kept and the
        // caller gets no signal.
        v.put("idRiesgo", id);
        v.put("Riesgo", riesgo);
        try{
            db.insert("riesgos", null, v);}catch(Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public String getIdRiesgo(String indicio){
        String resp= "";
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT idRiesgo FROM riesgos" +
                " WHERE Riesgo = ?";

        Cursor curs = db.rawQuery(query,new String[]{String.valueOf(indicio)});

        // With repeated names the last matching row's id is returned; an unknown name gives an
        // empty string.
        if(curs.moveToFirst()){
            do{
                resp = curs.getString(curs.getColumnIndex("idRiesgo"));
            }while(curs.moveToNext());
        }

        curs.close();
        db.close();
        return resp;
    }

    public String getRiesgo(String idRiesgo){
        String resp= "";
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT Riesgo FROM riesgos" +
                " WHERE idRiesgo = ?";

        Cursor curs = db.rawQuery(query,new String[]{String.valueOf(idRiesgo)});

        // idRiesgo is matched as text, but the integer key converts "4" to 4 before comparing; no
        // match gives an empty string.
        if(curs.moveToFirst()){
            do{
                resp = curs.getString(curs.getColumnIndex("Riesgo"));
            }while(curs.moveToNext());
        }

        curs.close();
        db.close();
        return resp;
    }

    public List<String> getAllRiesgos(){
        List<String> listaRes = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM riesgos";

        Cursor c = db.rawQuery(selectQuery, null);

        // Names come back in whatever order SQLite returns rows, with no ORDER BY; an empty table
        // gives an empty list.
        if (c.moveToFirst()) {
            do {
                listaRes.add(c.getString(c.getColumnIndex("Riesgo")));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return listaRes;
    }

}
