/*
 * Pairs a table name with a timestamp string and parses that string into a Date when the object is
 * built.
 */
package com.veltetra.seif.controller.API.Model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ActualizacionesTablaModel(
    var sTabla: String,
    val sFecha: String
) {
    var dFecha: Date? = null

    init{
        try {
            // If parsing fails, the stack trace is printed and dFecha stays null.
            dFecha = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US).parse(sFecha)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }
}
