/*
 * Builds a flat org.json object one key at a time and hands it out either as JSON text or as a
 * Gson JsonObject. Every agregar overload writes to the same jsonBody, so a repeated key keeps
 * only its last value.
 */
package com.veltetra.seif.controller.utilidades

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonDinamico {
    /**
     * Holds every value added; callers reach it only through getJson or toString.
     */
    private val jsonBody = JSONObject()

    @Throws(JSONException::class)
    fun agregar(clave: String, dato: String){
        // If put throws, the value is stored again in its text form.
        try {
            jsonBody.put(clave, dato)
        }
        catch (e : Exception){
            jsonBody.put(clave, dato.toString())
        }
    }

    @Throws(JSONException::class)
    fun agregar(clave: String, dato: JSONArray){
        try {
            jsonBody.put(clave, dato)
        }
        catch (e : Exception){
            jsonBody.put(clave, dato.toString())
        }
    }

    @Throws(JSONException::class)
    fun agregar(clave: String, dato: JSONObject){
        try {
            jsonBody.put(clave, dato)
        }
        catch (e : Exception){
            jsonBody.put(clave, dato.toString())
        }
    }

    @Throws(JSONException::class)
    fun agregar(clave: String, dato: Boolean){
        try {
            jsonBody.put(clave, dato)
        }
        catch (e : Exception){
            jsonBody.put(clave, dato.toString())
        }
    }

    @Throws(JSONException::class)
    fun agregar(clave: String, dato: Int){
        try {
            jsonBody.put(clave, dato)
        }
        catch (e : Exception){
            jsonBody.put(clave, dato.toString())
        }
    }

    fun getJson() : JsonObject{
        // Round-trips through text, so the Gson tree is a separate copy that later agregar calls
        // leave unchanged.
        val jsonParser = JsonParser() //from gson
        return jsonParser.parse(jsonBody.toString()) as JsonObject
    }

    override fun toString(): String {
        return jsonBody.toString()
    }
}
