/*
 * Stores dynamic form definitions in their own SQLite database, one row per question, with form,
 * group and question fields side by side and the question's option list kept as JSON text.
 * AnadirRegistro writes those rows from PojoFormularios. ObtenerFormularios rebuilds one form as a
 * list of groups holding PojoPreguntas, first picking one row per group and then querying that
 * group's questions. The two ValorPreguntaHijo overloads read a single detail row, one to filter
 * its options, the other to return its question id.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.APP.TagString.StringBD;
import com.veltetra.seif.controller.modulos.actividades.model.PojoFormularios;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoFormulario;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.ArrayList;
import java.util.List;

public class BDFormsDinamicos extends SQLiteOpenHelper {

    public BDFormsDinamicos(Context context) {
        super(context, StringBD.DATABASE_NAME_DINAMICOS, null, StringBD.DATABASE_VERSION_DINAMICOS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_FORM_TABLAS = "CREATE TABLE " + StringBD.TABLE_FORM + "(" +
                StringBD.idFD_Formulario_Detalle + " INTEGER PRIMARY KEY," +
                StringBD.idFD_Formulario + " TEXT, " +
                StringBD.NombreFormulario + " TEXT, " +
                StringBD.idFD_Grupo + " TEXT, " +
                StringBD.NombreGrupo + " TEXT, " +
                StringBD.idFD_Pregunta + " TEXT, " +
                StringBD.Pregunta + " TEXT, " +
                StringBD.Modifica_A_ID + " TEXT, " +
                StringBD.idFD_Tipo_Campo + " TEXT, " +
                StringBD.json_valores + " TEXT, " +
                StringBD.Obligatorio + " TEXT )";
        db.execSQL(CREATE_FORM_TABLAS);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Same schema as onCreate but with IF NOT EXISTS, so it does nothing on most opens and
        // only adds the table when an existing file at the current version lacks it.
        String CREATE_FORM_TABLAS = "CREATE TABLE IF NOT EXISTS " + StringBD.TABLE_FORM + "(" +
                StringBD.idFD_Formulario_Detalle + " INTEGER PRIMARY KEY," +
                StringBD.idFD_Formulario + " TEXT, " +
                StringBD.NombreFormulario + " TEXT, " +
                StringBD.idFD_Grupo + " TEXT, " +
                StringBD.NombreGrupo + " TEXT, " +
                StringBD.idFD_Pregunta + " TEXT, " +
                StringBD.Pregunta + " TEXT, " +
                StringBD.Modifica_A_ID + " TEXT, " +
                StringBD.idFD_Tipo_Campo + " TEXT, " +
                StringBD.json_valores + " TEXT, " +
                StringBD.Obligatorio + " TEXT )";
        db.execSQL(CREATE_FORM_TABLAS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored question row before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_FORM);
        onCreate(db);
    }

    public void BorrarTabla(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(StringBD.TABLE_FORM, null, null);
        db.close();
    }

    public void borrarFormulario(Integer IdFD_formulario){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes all rows of one form and leaves other forms; the id is compared as quoted text
        // against the TEXT column.
        db.delete(StringBD.TABLE_FORM, StringBD.idFD_Formulario + "='"+ IdFD_formulario + "'", null);
        db.close();
    }

    public void AnadirRegistro(PojoFormularios pojoFormulario){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(StringBD.idFD_Formulario_Detalle, pojoFormulario.getIdFD_Formulario_Detalle());
        values.put(StringBD.idFD_Formulario, pojoFormulario.getIdFD_Formulario());
        values.put(StringBD.NombreFormulario, pojoFormulario.getNombreFormulario());
        values.put(StringBD.idFD_Grupo, pojoFormulario.getIdFD_Grupo());
        values.put(StringBD.NombreGrupo, pojoFormulario.getNombreGrupo());
        values.put(StringBD.idFD_Pregunta, pojoFormulario.getIdFD_Pregunta());
        values.put(StringBD.Pregunta, pojoFormulario.getPregunta());
        values.put(StringBD.Modifica_A_ID, pojoFormulario.getModifica_A_ID());
        values.put(StringBD.idFD_Tipo_Campo, pojoFormulario.getIdFD_Tipo_Campo());
        values.put(StringBD.Obligatorio, pojoFormulario.getObligatorio());
        // getValor() must not be null; its toString() text is later parsed with getAsJsonArray, so
        // it has to be a JSON array.
        values.put(StringBD.json_valores, pojoFormulario.getValor().toString());
        try {
            // A repeated detail id makes insert log the conflict and return -1, leaving the first
            // row in place.
            db.insert(StringBD.TABLE_FORM, null, values);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        db.close();
    }

    public List<PojoFormulario> ObtenerFormularios(int id, Context context) {
        List<PojoFormulario> pojoFormularios = new ArrayList<>();
        List<PojoPreguntas> pojoPreguntas = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // GROUP BY idFD_Grupo yields one representative row per group of this form, used only for
        // the group id and name; since every row has the same form id, the ORDER BY leaves group
        // order to SQLite.
        String selectQueryForm = "SELECT * FROM " + StringBD.TABLE_FORM + " WHERE " + StringBD.idFD_Formulario +
                "="+ id + " GROUP BY " + StringBD.idFD_Grupo + " ORDER BY " + StringBD.idFD_Formulario + " ASC ";
        Log.v("FORM", selectQueryForm);
        Cursor c = db.rawQuery(selectQueryForm, null);
        if (c.moveToFirst()) {
            do {
                pojoPreguntas.clear();
                SQLiteDatabase db2 = this.getReadableDatabase();
                // Fetches all questions of the current group within this form, matched as quoted
                // text on both ids.
                String selectQueryPreguntas =   "SELECT * FROM " + StringBD.TABLE_FORM + " WHERE " + StringBD.idFD_Grupo +
                        "='"+ c.getString(c.getColumnIndex(StringBD.idFD_Grupo)) + "' AND " + StringBD.idFD_Formulario + "='"+
                        id + "'";
                Log.v("FORM2", selectQueryPreguntas);
                Cursor cursorPreguntas = db2.rawQuery(selectQueryPreguntas, null);
                if (cursorPreguntas.moveToFirst()){
                    do {
                        // Only a stored integer 1 counts as required; text such as "true" reads as
                        // 0 and yields false.
                        boolean obligatorio = cursorPreguntas.getInt(cursorPreguntas.getColumnIndex(StringBD.Obligatorio)) == 1;
                        String json = cursorPreguntas.getString(cursorPreguntas.getColumnIndex(StringBD.json_valores));
                        // Malformed JSON or a non-array value throws here, which ends the whole
                        // load.
                        JsonArray Array = new JsonParser().parse(json).getAsJsonArray();
                        pojoPreguntas.add(new PojoPreguntas(cursorPreguntas.getInt(cursorPreguntas.getColumnIndex(StringBD.idFD_Tipo_Campo)),
                                cursorPreguntas.getString(cursorPreguntas.getColumnIndex(StringBD.Pregunta)),
                                cursorPreguntas.getString(cursorPreguntas.getColumnIndex(StringBD.idFD_Pregunta)),
                                obligatorio,
                                cursorPreguntas.getString(cursorPreguntas.getColumnIndex(StringBD.Modifica_A_ID)),
                                Array));
                    } while (cursorPreguntas.moveToNext());
                }
                cursorPreguntas.close();
                db2.close();
                // Group id and name come from the outer query's representative row.
                pojoFormularios.add(new PojoFormulario(c.getString(c.getColumnIndex(StringBD.idFD_Grupo)),
                        c.getString(c.getColumnIndex(StringBD.NombreGrupo)),
                        pojoPreguntas));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return pojoFormularios;
    }

    /**
     * Reads the option array of one detail row by primary key and keeps only options whose Filtro
     * equals IdFiltro, copying ID, DatoMostrar, Indice and Filtro into fresh objects. For options
     * with Filtro "3", "5" and "3" and IdFiltro "3", the result holds two objects; a missing row
     * gives an empty array.
     */
    public JsonArray ValorPreguntaHijo(int id, String IdFiltro) {

        JsonArray valor = new JsonArray();
        SQLiteDatabase db = this.getReadableDatabase();
        // idFD_Formulario_Detalle is the primary key, so at most one row matches and the GROUP BY
        // and ORDER BY do not change the result.
        String selectQueryForm = "SELECT " + StringBD.json_valores + " FROM " + StringBD.TABLE_FORM + " WHERE " + StringBD.idFD_Formulario_Detalle +
                "="+ id + " GROUP BY " + StringBD.idFD_Grupo + " ORDER BY " + StringBD.idFD_Formulario_Detalle + " ASC ";
        Cursor cursor = db.rawQuery(selectQueryForm, null);
        if (cursor.moveToFirst()){
            do {
                String json = cursor.getString(cursor.getColumnIndex(StringBD.json_valores));
                JsonArray Array = new JsonParser().parse(json).getAsJsonArray();
                System.out.println("plata : " + Array);
                for (int i = 0; i < Array.size(); i++){
                    JsonObject jsonObject =  Array.get(i).getAsJsonObject();
                    jsonObject.get("Filtro").getAsString();
                    // Exact string equality, so "03" does not match "3".
                    if  (jsonObject.get("Filtro").getAsString().equals(IdFiltro)){

                        JsonObject jsonObjectPush = new JsonObject();

                        // Each matching option must carry all four keys as JSON primitives; a
                        // missing key throws a NullPointerException and a non-primitive value an
                        // IllegalStateException.
                        jsonObjectPush.add("ID", jsonObject.get("ID").getAsJsonPrimitive());
                        jsonObjectPush.add("DatoMostrar", jsonObject.get("DatoMostrar").getAsJsonPrimitive());
                        jsonObjectPush.add("Indice", jsonObject.get("Indice").getAsJsonPrimitive());
                        jsonObjectPush.add("Filtro", jsonObject.get("Filtro").getAsJsonPrimitive());
                        valor.add(jsonObjectPush);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return valor;
    }

    /**
     * Returns the question id stored on one detail row, parsed as an int; if no row matches,
     * IdPadre stays empty and Integer.parseInt throws NumberFormatException, as it also does for
     * non-numeric ids.
     */
    public int ValorPreguntaHijo(int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQueryForm = "SELECT " + StringBD.idFD_Pregunta + " FROM " + StringBD.TABLE_FORM + " WHERE " + StringBD.idFD_Formulario_Detalle +
                "="+ id + " GROUP BY " + StringBD.idFD_Grupo + " ORDER BY " + StringBD.idFD_Formulario_Detalle + " ASC ";
        Cursor cursor = db.rawQuery(selectQueryForm, null);
        String IdPadre = "";
        if (cursor.moveToFirst()){
            do {
                IdPadre = cursor.getString(cursor.getColumnIndex(StringBD.idFD_Pregunta));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return Integer.parseInt(IdPadre);
    }

    public boolean onValidarFormulario(int idFormulario){
        // Counts this form's question rows; true means at least one row is stored locally.
        String selectQueryCartas = "SELECT count(*) FROM " + StringBD.TABLE_FORM + " WHERE " + StringBD.idFD_Formulario + " = " + idFormulario;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQueryCartas, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count > 0;
    }

    public String obtenerNombreForm(int idFormulario) {
        String bancos = "N/A";
        // Matching is on the quoted form id, and GROUP BY folds all its rows into one, so the loop
        // runs at most once; "N/A" is returned when the form has no rows.
        String selectQuery = "SELECT " + StringBD.NombreFormulario + " FROM " + StringBD.TABLE_FORM + " WHERE " +
                StringBD.idFD_Formulario + " = '"+ idFormulario +"' GROUP BY  " + StringBD.idFD_Formulario ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                bancos = c.getString(0);
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return bancos;
    }
}
