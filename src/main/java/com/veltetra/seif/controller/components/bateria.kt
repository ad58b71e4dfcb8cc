package com.veltetra.seif.controller.components

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Reads the sticky battery broadcast when asked (the context is not used before that). "nivel" is
 * the charge in percent, or 50 without a valid reading, as the login screen assumes.
 */
class bateria(private val context: Context) {

    fun obtenerInfoBateria(): HashMap<String, Any> {
        val info = HashMap<String, Any>()
        val estado = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val nivel = estado?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val escala = estado?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        info["nivel"] = if (nivel >= 0 && escala > 0) nivel * 100 / escala else 50
        return info
    }
}
