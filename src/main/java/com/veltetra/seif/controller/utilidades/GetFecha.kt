/*
 * Formats the current time and parses or reformats date strings with SimpleDateFormat. Each call
 * builds its own formatter in the default locale. getDiaActual supplies the yyyy-MM-dd text that
 * compararFecha parses back as today.
 */
package com.veltetra.seif.controller.utilidades

import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class GetFecha {

    fun getFechaActual(): String {
        val date = Date()
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        return sdf.format(date)
    }

    fun getFechaActualSinHora(): String {
        val date = Date()
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        return sdf.format(date)
    }

    fun getFechaActualSinHoraFormat2(): String {
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }

    fun getCodeFoto(): String {
        var code: String = "pic_"
        // hh is the 12-hour clock, SSS adds milliseconds, EEEEE the weekday name and ww the week
        // of year, so the code is pic_ followed by digits and a weekday name.
        var sdf = SimpleDateFormat("yyyyMMddhhmmssSSSEEEEEww")
        val c: String = sdf.format(Date())
        code += c.replace("_", ":")

        return code
    }

    fun getHoraActual(): String {
        val date = Date()
        // hh is 12-hour with no AM/PM marker, so 14:05:09 and 02:05:09 both give "02:05:09".
        val sdf = SimpleDateFormat("hh:mm:ss")
        return sdf.format(date)
    }

    fun getDiaActual(): String {
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }

    fun convertToFechaSinHora(fecha: String?) : String? {
        val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = sdf.parse(fecha)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Reformatting in the same pattern pads a single-digit parsed month or day to two digits.
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /**
     * Gives a negative, zero or positive result as the day in s is before, equal to or after
     * today. Both sides parse to midnight, so the clock time plays no part.
     */
    fun compararFecha(s: String?): Int {
        val myFormat = SimpleDateFormat("yyyy-MM-dd");

        var fecha1: Date? = null;
        try {
            fecha1 = myFormat.parse(s);
        } catch (e: ParseException) {
            e.printStackTrace();
        }

        var fecha2: Date? = null;
        try {
            fecha2 = myFormat.parse(getDiaActual()); //Get system date
        } catch (e: ParseException) {
            e.printStackTrace();
        }

        return fecha1!!.compareTo(fecha2);
    }

    fun getDia(): String {
        val date = Date()
        // Android's DateFormat returns a CharSequence, hence the cast; the day of month comes out
        // as two digits.
        return DateFormat.format("dd", date) as String
    }

    /**
     * Maps a zero-based month to a two-digit string, so 2 gives "03". Values outside 0 to 11 fall
     * to else, which adds one without padding, so 12 gives "13".
     */
    fun convertirformatoMes(mes: Int): String? {
        var mesFormato: String? = null;
        when (mes) {
            0 -> {
                mesFormato = "01";
            }
            1 -> {
                mesFormato = "02";
            }
            2 -> {
                mesFormato = "03";
            }
            3 -> {
                mesFormato = "04";
            }
            4 -> {
                mesFormato = "05";
            }
            5 -> {
                mesFormato = "06";
            }
            6 -> {
                mesFormato = "07";
            }
            7 -> {
                mesFormato = "08";
            }
            8 -> {
                mesFormato = "09";
            }
            9 -> {
                mesFormato = "10";
            }
            10 -> {
                mesFormato = "11";
            }
            11 -> {
                mesFormato = "12";
            }
            else -> {
                mesFormato = "" + (mes + 1);
            }
        }

        return mesFormato;
    }

    fun ordenarFechaSinHora(fecha : String, formato: String?) : String? {

        return try {
            val sdf = SimpleDateFormat(formato)
            val date = sdf.parse(fecha)
            SimpleDateFormat("dd-MM-yyyy").format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            "$fecha(Fecha no Ordenada)"
        }
    }
}
