package com.veltetra.seif.controller.components

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.veltetra.seif.controller.R

/**
 * Shown while the GPS provider is off. The button opens the location settings; the screen closes
 * itself once the provider is on again.
 */
class ActivityGPSInactivo : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gps_inactivo)
        findViewById<Button>(R.id.idBtnActivarGPS).setOnClickListener {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    override fun onResume() {
        super.onResume()
        val locManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) finish()
    }
}
