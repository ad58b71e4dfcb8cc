package com.veltetra.seif.controller.components

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps each "archivo" (Conexion, Configuracion, Database, Parametros, TrackingService) in its own
 * SharedPreferences file. tipo is "String", "Boolean" or "Int". A key never stored reads as null.
 */
class Preferences(private val context: Context) {

    private fun archivo(nombre: String): SharedPreferences = context.getSharedPreferences(nombre, Context.MODE_PRIVATE)

    fun obtenerValor(key: String, archivo: String, tipo: String = "String"): Any? {
        val pref = archivo(archivo)
        if (!pref.contains(key)) return null
        return when (tipo) {
            "Boolean" -> pref.getBoolean(key, false)
            "Int" -> pref.getInt(key, 0)
            else -> pref.getString(key, null)
        }
    }

    fun guardarValor(key: String, valor: Any?, archivo: String, tipo: String) {
        val editor = archivo(archivo).edit()
        when (tipo) {
            "Boolean" -> editor.putBoolean(key, valor as Boolean)
            "Int" -> editor.putInt(key, valor as Int)
            else -> editor.putString(key, valor?.toString())
        }
        editor.apply()
    }

    fun validarvalor(key: String, archivo: String): Boolean = archivo(archivo).contains(key)
}
