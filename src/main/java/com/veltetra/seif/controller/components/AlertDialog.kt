/*
 * Wraps CFAlertDialog construction in two helpers: crear returns a builder with style, title and
 * message filled in, for callers to add their own buttons, and onbackPressed builds on it a fixed
 * leave-confirmation dialog.
 */
package com.veltetra.seif.controller.components

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.veltetra.seif.controller.R
import kotlin.reflect.KClass

/**
 * Builds the app's CFAlertDialog with style, title and message set, and asks before leaving a
 * screen through back or up.
 */
class AlertDialog {
    companion object {
        val ALERT = CFAlertDialog.CFAlertStyle.ALERT
        val BTN_POSITIVE = CFAlertDialog.CFAlertActionStyle.POSITIVE
        val END = CFAlertDialog.CFAlertActionAlignment.END

        fun crear(activity: Activity, estilo: CFAlertDialog.CFAlertStyle, titulo: String, mensaje: String): CFAlertDialog.Builder =
            CFAlertDialog.Builder(activity).setDialogStyle(estilo).setTitle(titulo).setMessage(mensaje)

        /** SI opens destino and closes the current screen; NO stays. */
        fun onbackPressed(activity: Activity, destino: KClass<*>) {
            // Both buttons share the same white-on-red colours, positive style and end alignment;
            // the dialog cannot be cancelled by tapping outside or back, so one of them must be
            // chosen.
            crear(activity, ALERT, "¿Desea salir?", "Se cerrará esta pantalla y volverá al menú.")
                .addButton(activity.getString(R.string.btn_SI), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), BTN_POSITIVE, END) { dialog, _ ->
                    dialog.dismiss()
                    activity.startActivity(Intent(activity, destino.java))
                    // finish removes the current screen, so back from destino does not return to
                    // it.
                    activity.finish()
                }
                .addButton(activity.getString(R.string.btn_NO), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), BTN_POSITIVE, END) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        }
    }
}
