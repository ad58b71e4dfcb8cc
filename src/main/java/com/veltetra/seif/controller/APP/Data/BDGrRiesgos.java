/*
 * Stores links between a risk, a point and an impact group in gruposriesgos, and turns a point
 * plus a group into a list of risk texts by asking BDRiesgos. Rows are added one at a time with
 * explicit ids, so reloading the same ids only works after EliminarDatos has emptied the table.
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

public class BDGrRiesgos extends SQLiteOpenHelper {

    public BDGrRiesgos(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE gruposriesgos(id INTEGER PRIMARY KEY,idRiesgo TEXT,idPunto TEXT,idGrupoImpacto TEXT)");
        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS gruposriesgos");
        onCreate(db);
    }

    public void EliminarDatos() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("gruposriesgos", null, null);
        db.close();
    }

    /**
     * A reused id breaks the primary key. SQLiteDatabase.insert reports that by returning -1
     * rather than throwing, so the existing row stays unchanged.
     */
    public void AnadirRegistro(String id, String idRiesgo, String idPunto, String idGrImpacto) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("idRiesgo", idRiesgo);
        values.put("idPunto", idPunto);
        values.put("idGrupoImpacto", idGrImpacto);
        Log.v("INSERT", values.toString());
        try {
            db.insert("gruposriesgos", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * GROUP BY idRiesgo leaves one row per distinct risk. For example, rows (R5,P1,3), (R5,P1,3)
     * and (R7,P1,3), queried with P1 and 3, give two lookups: R5 and R7. idgrImpacto is bound as
     * text, so 3 is compared as "3".
     */
    public List<String> ObtenerRiesgos(Context context,String idPunto, int idgrImpacto) {
        List<String> riesgos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM gruposriesgos WHERE idGrupoImpacto=? AND idPunto=? GROUP BY idRiesgo";
        Log.v("SQL", sql);
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(idgrImpacto), String.valueOf(idPunto)});
        BDRiesgos bdRiesgos=new BDRiesgos(context);
        if (c.moveToFirst()) {
            do {
                String riesgo = bdRiesgos.getRiesgo(c.getString(c.getColumnIndex("idRiesgo")));
                riesgos.add(riesgo);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return riesgos;
    }
}
