/*
 * Builds a toast whose view is a padded TextView with white text, takes its background from the
 * tipo code and shows it at once for the long duration.
 */
package com.veltetra.seif.controller.components

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.veltetra.seif.controller.R

/**
 * A long toast placed by gravity and coloured by tipo: red for ERROR, green for OK, the primary
 * colour for INFO.
 */
class ToastCustom {
    companion object {
        const val GRAVITY_BOTTOM = Gravity.BOTTOM
        const val ERROR = 0
        const val OK = 1
        const val INFO = 2

        fun crear(activity: Activity, mensaje: String, gravity: Int, tipo: Int) {
            val texto = TextView(activity)
            texto.text = mensaje
            texto.setTextColor(Color.WHITE)
            texto.setPadding(40, 24, 40, 24)
            // Any tipo other than ERROR or OK, not just INFO, gets the primary colour.
            texto.setBackgroundColor(ContextCompat.getColor(activity, when (tipo) {
                ERROR -> R.color.conect_red
                OK -> R.color.connect_green
                else -> R.color.primaryColor
            }))
            val toast = Toast(activity)
            toast.view = texto
            toast.duration = Toast.LENGTH_LONG
            // The toast is always centred across the width and lifted 100 pixels from the gravity
            // edge; GRAVITY_BOTTOM places it near the bottom.
            toast.setGravity(gravity or Gravity.CENTER_HORIZONTAL, 0, 100)
            toast.show()
        }
    }
}
