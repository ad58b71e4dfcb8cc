/*
 * Keeps the signed-in user's profile in a local login table and hands it back in several shapes. A
 * row is written with AnadirRegistro, partly rewritten with ActualizarRegistro and cleared with
 * BorrarTablaLogin. Readers take the first row the query returns, except obtenerIdGuarda, which
 * filters by username. When the table is empty, readers return empty strings or zero instead of
 * null, and each method opens and closes its own database handle.
 */
package com.veltetra.seif.controller.APP.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.seif.controller.API.Model.EntidadLogin;
import com.veltetra.seif.controller.APP.TagString.StringBD;

/**
 * Maneja la tabla local del usuario que ha iniciado sesion.
 */

public class BDLogin extends SQLiteOpenHelper {
    public BDLogin(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // iduser is the INTEGER PRIMARY KEY, so a second insert with the same id is refused. The
        // profile id and client id are kept as TEXT.
        String CREAR_TABLA_LOGIN = "CREATE TABLE "
                + StringBD.TABLE_LOGIN + "("
                + StringBD.Tlogin_iduser + " INTEGER PRIMARY KEY,"
                + StringBD.Tlogin_idperfil + " TEXT,"
                + StringBD.Tlogin_clienteid + " TEXT,"
                + StringBD.Tlogin_email + " TEXT,"
                + StringBD.Tlogin_username + " TEXT,"
                + StringBD.Tlogin_nombreperfil + " TEXT,"
                + StringBD.Tlogin_foto + " TEXT,"
                + StringBD.Tlogin_nombreusuario + " TEXT)";
        db.execSQL(CREAR_TABLA_LOGIN);

        new BDSafetytrack(null).onCreate(db); // the shared file's other tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Only the login table is dropped, so the stored user is lost before onCreate rebuilds it.
        db.execSQL("DROP TABLE IF EXISTS " + StringBD.TABLE_LOGIN);
        onCreate(db);
    }

    public void BorrarTablaLogin() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("login", null, null);
        db.close();
    }

    /**
     * The parameter order differs from the column order: the profile name comes fourth, before the
     * email.
     */
    public void AnadirRegistro(String id_user_login, String id_user_perfil_user, String id_cliente_perfil_user,
                               String nombe_perfil_user, String email_login, String user_login,
                               String nombre_usuario, String foto) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("iduser", id_user_login);
        values.put("idperfil", id_user_perfil_user);
        values.put("nombreperfil", nombe_perfil_user);
        values.put("clienteid", id_cliente_perfil_user);
        values.put("email", email_login);
        values.put("username", user_login);
        values.put("nombreusuario", nombre_usuario);
        values.put("foto", foto);
        Log.v("INSERT", values.toString());


        try {
            // A duplicate iduser makes insert return -1 instead of throwing, so the earlier row
            // stays and the new one is dropped.
            db.insert("login", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public String[] ObtenerUsuario() {
        // The slots are fixed: 0 username, 1 nombreperfil, 2 nombreusuario, 3 email, 4 foto, 5
        // iduser. Only the first row is read, and a NULL column leaves null in its slot, while an
        // empty table fills all six slots with "".
        String[] devuelto = new String[6];
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + StringBD.TABLE_LOGIN, null);
        if (cursor.moveToFirst()) {
            devuelto[0] = cursor.getString(cursor.getColumnIndex("username"));
            devuelto[1] = cursor.getString(cursor.getColumnIndex("nombreperfil"));
            devuelto[2] = cursor.getString(cursor.getColumnIndex("nombreusuario"));
            devuelto[3] = cursor.getString(cursor.getColumnIndex("email"));
            devuelto[4] = cursor.getString(cursor.getColumnIndex("foto"));
            devuelto[5] = cursor.getString(cursor.getColumnIndex("iduser"));
        } else {
            devuelto[0] = "";
            devuelto[1] = "";
            devuelto[2] = "";
            devuelto[3] = "";
            devuelto[4] = "";
            devuelto[5] = "";

        }
        cursor.close();
        db.close();
        return devuelto;
    }

    public EntidadLogin ObtenerUsuarioLogin() {
        EntidadLogin devuelto;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + StringBD.TABLE_LOGIN, null);
        if (cursor.moveToFirst()) {
            String idPerfil = cursor.getString(cursor.getColumnIndex("idperfil"));
            String nombrePerfil = cursor.getString(cursor.getColumnIndex("nombreperfil"));
            // Missing profile data becomes "0" for the id and "" for the name, while the other
            // text columns may still come back null. getInt turns a NULL iduser into 0.
            if (idPerfil == null) {
                idPerfil = "0";
            }
            if (nombrePerfil == null) {
                nombrePerfil = "";
            }
            devuelto = new EntidadLogin(cursor.getInt(cursor.getColumnIndex("iduser")),
                    idPerfil,
                    cursor.getString(cursor.getColumnIndex("email")),
                    nombrePerfil,
                    cursor.getString(cursor.getColumnIndex("nombreusuario")),
                    cursor.getString(cursor.getColumnIndex("username")),
                    cursor.getString(cursor.getColumnIndex("foto")),
                    "");
        } else {
            // The empty-table fallback has the same shape as a real row: user id 0 and empty
            // strings everywhere else.
            devuelto = new EntidadLogin(0, "", "", "", "", "", "", "");
        }
        cursor.close();
        db.close();
        return devuelto;
    }

    public void ActualizarRegistro(String valores) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Pares campo/valor separados por "Ψ"; cada par separado por "θ"
        String[] cadenas = valores.split("Ψ");
        // Example: "NombreθXΨFotoθa.png" splits into "NombreθX" and "Fotoθa.png", giving
        // nombreusuario X and foto a.png, while email is left as it is. Keys other than Nombre,
        // Email and Foto are skipped.
        for (int i = 0; i < cadenas.length; i++) {
            String[] cadena = cadenas[i].split("θ");
            switch (cadena[0]) {
                case "Nombre":
                    // A recognised key with no "θ" has no second part, so cadena[1] throws
                    // ArrayIndexOutOfBoundsException here, outside the try, and nothing is
                    // updated.
                    values.put("nombreusuario", cadena[1]);
                    break;
                case "Email":
                    values.put("email", cadena[1]);
                    break;
                case "Foto":
                    values.put("foto", cadena[1]);
                    break;
            }

        }
        try {
            // The null where clause applies the new values to every row in login. When no key was
            // recognised, values is empty and update throws IllegalArgumentException, which the
            // catch prints, leaving the table unchanged.
            db.update("login", values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }

    /**
     * Returns the iduser of the last row whose username equals user_login, since the loop keeps
     * overwriting id. Returns 0 when no row matches.
     */
    public int obtenerIdGuarda(String user_login) {
        SQLiteDatabase db = this.getReadableDatabase();
        int id = 0;
        Cursor cursor = db.rawQuery("SELECT " + StringBD.Tlogin_iduser + " FROM "
                + StringBD.TABLE_LOGIN + " WHERE "
                + StringBD.Tlogin_username + " = ?", new String[]{String.valueOf(user_login)});
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("iduser"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return id;
    }
    /**
     * Returns the username from the first row, or "" when the table is empty. A NULL username
     * comes back as null.
     */
    public String obtenerNombreUser(){
        String nombre="";
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor= db.rawQuery("SELECT * FROM "+ StringBD.TABLE_LOGIN,null);
        if(cursor.moveToFirst()){
            nombre= cursor.getString(cursor.getColumnIndex("username"));
            System.out.println("Nombre user:"+nombre);
        }
        cursor.close();
        db.close();
        return nombre;
    }
}
