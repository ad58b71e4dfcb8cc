package com.veltetra.seif.controller.components

import android.content.Context
import android.view.LayoutInflater
import com.veltetra.seif.controller.APP.Util.BoxLoaderView
import com.veltetra.seif.controller.R

/**
 * A loading dialog that the user cannot dismiss. It is built on first show, so the context may be
 * handed over before it is attached.
 */
class Loader(private val context: Context) {
    private var dialog: android.app.AlertDialog? = null

    fun mostrarDialog() {
        if (dialog == null) {
            val vista = LayoutInflater.from(context).inflate(R.layout.alertacarga, null)
            vista.findViewById<BoxLoaderView>(R.id.blv).setSpeed(20)
            dialog = android.app.AlertDialog.Builder(context).setView(vista).setCancelable(false).create()
        }
        dialog?.show()
    }

    fun ocultarDialog() {
        dialog?.dismiss()
    }
}
