/*
 * Keeps a local table of projects (id, name, phone, address, city id) in the database file shared
 * by the other helpers, and translates between project names and ids. Each method opens the
 * database, runs one statement and closes it again, so no connection is held between calls. Names
 * listed by ObtenerProyectos can be passed back to ObtenerID, and an id to ObtenerNombreProyecto
 * or obtenerNombreCliente, which differ in what they return when nothing matches.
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

public class BDProyectos extends SQLiteOpenHelper {

    /**
     * Every helper in this package passes the same file name and version, so all of them open one
     * database file; onCreate here runs only if this helper is the first to open a file that does
     * not exist yet.
     */
    public BDProyectos(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD. DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase BD) {
        String sql = "CREATE TABLE proyecto"
                + "(idproyecto INTEGER PRIMARY KEY,Nombre TEXT,Telefono TEXT,Direccion TEXT,idCiudad TEXT)";
        BD.execSQL(sql);
        new BDSafetytrack(null).onCreate(BD); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase BD, int i, int i1) {
        BD.execSQL("DROP TABLE IF EXISTS proyecto");
        onCreate(BD);
    }

    // Functions
    public void BorrarTablaLogin(){
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete("proyecto", null, null);
        db.close();
    }

    public void AnadirRegistro( String ID_proyecto,String nombre, String telefono,String direccion,String idCiudad){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues v = new ContentValues();
        // The id arrives as a string; the INTEGER PRIMARY KEY column stores numeric text such as
        // "42" as the integer 42. A second insert with the same id fails inside insert, which
        // returns -1 instead of throwing, so the first row is kept.
        v.put("idproyecto", ID_proyecto);
        v.put("Nombre", nombre);
        v.put("Telefono", telefono);
        v.put("Direccion", direccion);
        v.put("idCiudad", idCiudad);
        Log.v("INSERT",v.toString());
        try{
            db.insert("proyecto", null, v);}catch(Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public List<String> ObtenerProyectos(){
        List<String> listaRes = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM proyecto";

        Cursor c = db.rawQuery(selectQuery, null);

        // An empty table skips the loop and returns an empty list.
        if (c.moveToFirst()) {
            do {
                Log.d("data",c.getString(c.getColumnIndex("Nombre")));
                listaRes.add(c.getString(c.getColumnIndex("Nombre")));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return listaRes;
    }

    public String ObtenerID(String _nombre){
        String res="";
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM proyecto where Nombre=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(_nombre)});

        // With duplicate names only the first row returned is used; no match leaves the empty
        // string.
        if (c.moveToFirst()) {
            res= c.getString(c.getColumnIndex("idproyecto"));
        }
        c.close();
        db.close();
        return res;
    }

    public String ObtenerNombreProyecto(String _ID){
        String res="";
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM proyecto where idproyecto=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(_ID)});

        if (c.moveToFirst()) {
            res= c.getString(c.getColumnIndex("Nombre"));
        }
        c.close();
        db.close();
        return res;
    }

    public String obtenerNombreCliente(int idEntidad) {
        String resp= "";
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT Nombre FROM proyecto" +
                       " WHERE idproyecto = '"+idEntidad+"'";
        Log.v("query : ",query);
        Cursor curs = db.rawQuery(query,null);

        // The loop keeps the last matching row, and no match yields the fixed text instead of an
        // empty string, unlike ObtenerNombreProyecto.
        if(curs.moveToFirst()){
            do{
                Log.v("query : ",String.valueOf(curs.getInt(curs.getColumnIndex("Nombre"))));
                resp = curs.getString(curs.getColumnIndex("Nombre"));
            }while(curs.moveToNext());
        }else{
            resp="Entidad No Identificada";
        }

        curs.close();
        db.close();
        return resp;
    }
}
