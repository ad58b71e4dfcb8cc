/*
 * Stores the list of location surroundings types in the shared database and reads it back as
 * adapter objects or as an id looked up by text. Its onCreate creates this table and then hands
 * the remaining schema to BDSafetytrack's onCreate, so whichever helper opens the file first
 * builds every table.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltetra.seif.controller.APP.TagString.StringBD;
import com.veltetra.seif.controller.modulos.Inspeccion.Pojos.PojoUbicacionEntornoAdapter;

import java.util.ArrayList;
import java.util.List;

public class BDTiposUbicacionEntorno extends SQLiteOpenHelper {

    public BDTiposUbicacionEntorno(Context context){
        super(context,StringBD.DATABASE_NAME,null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The plain CREATE must come before the shared onCreate, whose IF NOT EXISTS version of
        // this table is then skipped; the other order would make this statement fail.
        db.execSQL("CREATE TABLE tiposubicacionentorno(idRegistro INTEGER PRIMARY KEY,tipoUbicacionEntorno TEXT )");
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade through this helper loses every stored type before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS tiposubicacionentorno");
        onCreate(db);

    }

    /**
     * Borrar Tabla
     * **/
    public void deleteTableTipoUbicacionEntorno(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("tiposubicacionentorno",null,null);
        db.close();
    }

    /**
     * Insertar Registros
     * **/
    public void AnadirRegistro(String idRegistro, String tipoUbicacionEntorno){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idRegistro",idRegistro);
        values.put("tipoUbicacionEntorno",tipoUbicacionEntorno);
        try{
            // A repeated idRegistro makes insert return -1 without throwing, so the row is
            // silently skipped.
            db.insert("tiposubicacionentorno",null,values);
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Obtener todos los registros
     * **/
    public List<PojoUbicacionEntornoAdapter> getAllTipoUbicacionEntorno(){
        List<PojoUbicacionEntornoAdapter> data = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM tiposubicacionentorno";
        Cursor cursor = db.rawQuery(query,null);

        // On a fresh cursor, positioned before the first row, moveToNext lands on the first row,
        // so this works like moveToFirst.
        if(cursor.moveToNext()){
            do{
                // Each adapter takes the id and the type text, both read as strings, in the order
                // SQLite returns the rows.
                PojoUbicacionEntornoAdapter adapter = new PojoUbicacionEntornoAdapter(cursor.getString(cursor.getColumnIndex("idRegistro")),cursor.getString(cursor.getColumnIndex("tipoUbicacionEntorno")));
                data.add(adapter);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return data;
    }

    public String getID(String TipoUbicacion){
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT idRegistro FROM tiposubicacionentorno WHERE tipoUbicacionEntorno =?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(TipoUbicacion)});
        String id="";
        if(cursor.moveToFirst()) {
            // The loop overwrites id on every match, so when several rows share the same text the
            // last one returned wins; no match leaves "".
            do{
                id = cursor.getString(cursor.getColumnIndex("idRegistro"));
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return id;
    }

}
