/*
 * Stores one set of report counts in a reportes table and reads it back as an eight-string array;
 * it also looks up an id in the alrededores table of the same database file. getDatos reads only
 * the first row, so LimpiarTabla has to run before NuevoRegistro for the newest values to be the
 * ones read.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.seif.controller.APP.TagString.StringBD;

public class BDReportes extends SQLiteOpenHelper {

    public BDReportes(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD. DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase BD) {
        // Dropping first means onCreate succeeds even when reportes already exists, discarding its
        // rows.
        BD.execSQL("DROP TABLE IF EXISTS reportes");
        String sql = "CREATE TABLE reportes"
                + "(idRegistro INTEGER PRIMARY KEY,alzaPro TEXT,CantPro TEXT,"+
                "alza_realizadas TEXT,cant_realizadas TEXT,alza_libres TEXT,cant_libres TEXT," +
                "cant_reacciones_pr TEXT,cant_reacciones_re TEXT )";
        BD.execSQL(sql);
        new BDSafetytrack(null).onCreate(BD); // the shared file's other tables
    }


    @Override
    public void onUpgrade(SQLiteDatabase BD, int i, int i1) {
        BD.execSQL("DROP TABLE IF EXISTS reportes");
        onCreate(BD);
    }

    public void LimpiarTabla(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("reportes", null, null);
        db.close();
    }

    /**
     * The parameter order pairs each cant string with its alza int, matching the slot order
     * getDatos returns; the int values land in TEXT columns and are stored as text, so 3 is read
     * back as "3".
     */
    public void NuevoRegistro(String _cantPro
                             ,int _alzaPro
                             ,String _cantRealizadas
                             ,int _alzaRealizadas
                             ,String _cantLibres
                             ,int _alzaLibres
                             ,String _reaccionesPro
                             ,String _reaccionesRes){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("CantPro",_cantPro);
        v.put("alzaPro",_alzaPro);
        v.put("alza_realizadas",_alzaRealizadas);
        v.put("cant_realizadas",_cantRealizadas);
        v.put("alza_libres",_alzaLibres);
        v.put("cant_libres",_cantLibres);
        v.put("cant_reacciones_pr",_reaccionesPro);
        v.put("cant_reacciones_re",_reaccionesRes);

        try{
            db.insert("reportes", null, v);}catch(Exception e){
            e.printStackTrace();
        }
        db.close();
    }


    public String[] getDatos(){
        // Slots are 0 CantPro, 1 alzaPro, 2 cant_realizadas, 3 alza_realizadas, 4 cant_libres, 5
        // alza_libres, 6 cant_reacciones_pr, 7 cant_reacciones_re; an empty table returns all
        // eight as "0".
        String[] arreglo = {"0", "0", "0", "0", "0", "0", "0","0"};
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM reportes";
        Cursor c= db.rawQuery(selectQuery,null);

        // Without ORDER BY, which row comes first is left to SQLite when several exist; a NULL
        // column puts null in its slot.
        if (c.moveToFirst()) {
            Log.v("RES BD",c.toString());
            arreglo[0]=c.getString(c.getColumnIndex("CantPro"));
            arreglo[1]=c.getString(c.getColumnIndex("alzaPro"));
            arreglo[2]=c.getString(c.getColumnIndex("cant_realizadas"));
            arreglo[3]=c.getString(c.getColumnIndex("alza_realizadas"));
            arreglo[4]=c.getString(c.getColumnIndex("cant_libres"));
            arreglo[5]=c.getString(c.getColumnIndex("alza_libres"));
            arreglo[6]=c.getString(c.getColumnIndex("cant_reacciones_pr"));
            arreglo[7]=c.getString(c.getColumnIndex("cant_reacciones_re"));
        }
        c.close();
        db.close();
        return arreglo;
    }

    public String getIdIndicio(String indicio) {
        String resp= "";
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT idAlrededors FROM alrededores" +
                " WHERE Alrededor = ?";

        Cursor curs = db.rawQuery(query,new String[]{String.valueOf(indicio)});

        // The last matching row wins; no match returns an empty string.
        if(curs.moveToFirst()){
            do{
                resp = curs.getString(curs.getColumnIndex("idAlrededors"));
            }while(curs.moveToNext());
        }

        curs.close();
        db.close();
        return resp;
    }
}
