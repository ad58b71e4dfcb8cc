/*
 * Provides file and Android helpers. The nested Strins object holds directory and file names,
 * builds a started progress spinner, resolves a backup folder inside the app's data directory, and
 * switches to an activity named by its class. The outer class hashes text with MD5, writes or
 * appends text to files, and reads files back as one string or as a JSONObject. Paths are joined
 * by plain concatenation, so each directory argument must end with "/".
 */
package com.veltetra.seif.controller.utilidades

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import org.json.JSONObject

class Utilidad {
    object Strins{
        val DIR_BACKUP = "backup"
        val FILE_CONEXION = "conexion.json"
        val FILE_ERROR = "error.txt"
        val NOMBRE_DIR = "safetytrack"
        /**
         * This is computed once, when Strins is first used, and ends with "/" so file names can be
         * appended directly.
         */
        val DIR_APP = Environment.getExternalStorageDirectory().toString() + "/$NOMBRE_DIR/"

        //Metodo para cargar Cirular Progress
        fun onCargarCirularProgress(context: Context): CircularProgressDrawable{
            // The spinner is already animating when returned, so the caller only has to attach it.
            return CircularProgressDrawable(context).apply {
                strokeWidth = 5f
                centerRadius = 30f
                start()
            }
        }
        fun onDirectorioBackup(context: Context):String{
            val pack = context.packageManager
            val infoApp = pack.getPackageInfo(context.packageName, 0)
            // This only builds the path and does not create the folder. For example, dataDir
            // "/data/x" gives "/data/x/backup/".
            return "${infoApp.applicationInfo.dataDir}/${DIR_BACKUP}/"
        }

        fun onLlamarActividad(context: Context,CanonicalName:String){
            // This throws ClassNotFoundException unless the string is a name that Class.forName
            // accepts.
            val clase =Class.forName(CanonicalName)
            Log.v("CLASS",clase.canonicalName!!)
            var intent: Intent = Intent(context,clase)
            // The extra is stored as the string "false", not as a boolean, so readers must compare
            // strings.
            intent.putExtra("logout","false")
            context.startActivity(intent)
            (context as Activity).finish()

        }


    }
    //Metodo para Crear md5

    public fun md5(input: String):String {
        try {
            val md = MessageDigest.getInstance("MD5")
            // Signum 1 keeps the number positive, toString(16) drops leading zeros, and padStart
            // restores 32 hex digits. For example, a digest starting with byte 0x0a would
            // otherwise lose its first "0".
            return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

    //Metodo para crear un archivo en una direccion
    public fun EscribirArchivo(Directorio:String,nombreArchivo:String,contenido:String){
            val dir:File = File(Directorio)
            if (!dir.exists())
                     dir.mkdirs()
            // writeText replaces any existing content.
            File("$Directorio$nombreArchivo").writeText(contenido)
    }

    fun SobrescribirArchivo(Directorio:String,nombreArchivo:String,contenido:String){
        val dir:File = File(Directorio)
        if (!dir.exists())
            dir.mkdirs()
        // Passing true opens the file in append mode, so text is added at the end with no newline,
        // despite the method's name.
        val fw = FileWriter("$Directorio$nombreArchivo",true)
        val bw = BufferedWriter(fw)
        bw.write(contenido)
        bw.close()
        fw.close()
    }

    //Metodo para leer un archivo
    public fun LeerArchivo(url:String):String{
        var data=""
        // forEachLine strips line breaks, so "a\nb" becomes "ab".
        File(url).forEachLine {
                data += it
        }
        return data
    }

    //Metodo para leer un archivo json
    public fun LeerArchivotoJson(url:String):JSONObject{
        var data=""
        File(url).forEachLine {
                data += it
        }
        // JSONObject throws JSONException when the joined text is not a JSON object.
        return JSONObject(data)
    }



}
