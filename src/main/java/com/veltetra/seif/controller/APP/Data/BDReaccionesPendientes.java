/*
 * Holds pending reaction rows per user in a reaccion table of the shared database file.
 * AnadirRegistro adds a row, ObtenerReacciones returns one user's rows as ReaccionesModel objects
 * that carry the generated idRegistro, and EliminarGestionado removes a single row by that id,
 * while EliminarRegistros empties the table.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.seif.controller.API.Model.ReaccionesModel;
import com.veltetra.seif.controller.APP.TagString.StringBD;

import java.util.ArrayList;
import java.util.List;

public class BDReaccionesPendientes extends SQLiteOpenHelper {

    public BDReaccionesPendientes(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD. DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase BD) {
        String sql = "CREATE TABLE reaccion"
                + "(idRegistro INTEGER PRIMARY KEY,idPunto TEXT ,idProyecto TEXT ," +
                "idCiudad TEXT ,idUser TEXT, idReaccion)";
        BD.execSQL(sql);
        new BDSafetytrack(null).onCreate(BD); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase BD, int i, int i1) {
        // Dropping only reaccion loses any queued rows; onCreate then recreates it together with
        // the other tables.
        BD.execSQL("DROP TABLE IF EXISTS reaccion");
        onCreate(BD);
    }

    public void EliminarRegistros(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("reaccion", null, null);
        db.close();
    }

    public void EliminarGestionado(String _ID){
        SQLiteDatabase db = getWritableDatabase();
        // The id is passed as text, but the integer affinity of idRegistro converts "12" so the
        // comparison finds row 12.
        db.delete("reaccion", "idRegistro=?", new String[]{String.valueOf(_ID)});
        db.close();
    }

    public void AnadirRegistro(String _idPunto,String _idProyecto,String _idCiudad,String _idUser
            ,String _reaccion){
        SQLiteDatabase db = getWritableDatabase();

        // idRegistro is left out, so SQLite assigns one more than the largest existing id, e.g. 1,
        // 2, 3 for three inserts into an empty table.
        ContentValues v = new ContentValues();
        v.put("idPunto", _idPunto);
        v.put("idProyecto", _idProyecto);
        v.put("idCiudad", _idCiudad);
        v.put("idUser", _idUser);
        v.put("idReaccion",_reaccion);

        Log.v("DATOS",v.toString());
        try{
            db.insert("reaccion", null, v);}catch(Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public List<ReaccionesModel> ObtenerReacciones(String _user){
        List<ReaccionesModel> listaRes = new ArrayList<ReaccionesModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM reaccion"+" WHERE idUser=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(_user)});

        if (c.moveToFirst()) {
            do {
                // Arguments go in the order idPunto, idCiudad, idProyecto, idRegistro, idReaccion,
                // which is not the column order; any change to the ReaccionesModel constructor
                // must keep them aligned.
                listaRes.add(new ReaccionesModel(c.getString(c.getColumnIndex("idPunto"))
                        ,c.getString(c.getColumnIndex("idCiudad"))
                        ,c.getString(c.getColumnIndex("idProyecto"))
                        ,c.getString(c.getColumnIndex("idRegistro"))
                        ,c.getString(c.getColumnIndex("idReaccion"))));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return listaRes;
    }

}
