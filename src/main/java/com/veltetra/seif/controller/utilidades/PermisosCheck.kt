package com.veltetra.seif.controller.utilidades

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import com.veltetra.seif.controller.R
import java.util.HashMap

/**
 * One shared instance, bound to the Activity given to getInstance last.
 */
class PermisosCheck private constructor(private val mainActivity: Activity) {
    /**
     * validarPermisos asks with request code 1, not this 0, so its results reach the else branch
     * of onRequestPermissionsResult.
     */
    private val requestCodeAskMultiplePermissions = 0

    // Pide los permisos y devuelve si ya estan todos concedidos
    fun validarPermisos(): Boolean {

        // Se dispara otra alerta con los permisos.
        // From Android 11 (R) the system ignores a request that asks background location together
        // with foreground location, so there background is asked only once fine location is granted.
        ActivityCompat.requestPermissions(
            mainActivity, arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                android.Manifest.permission.RECORD_AUDIO
            ).filter { it != android.Manifest.permission.ACCESS_BACKGROUND_LOCATION || Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    || mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            }.toTypedArray(), 1
        )

        // comprobamos si ya se otorgaron los permisos que se pidieron
        val isLocationEnabledAndGranted =
            mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // requestPermissions is asynchronous, so these checks see the state before the user
        // answers. The method returns true only for permissions granted earlier.
        val isWriteEnabledAndGranted =
            mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        val isCameraEnabledAndGranted =
            mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val isReadEnabledAndGranted =
            mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        val isNetworkEnabledAndGranted =
            mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
        // Background location exists only from Android 10 (Q). Below that it counts as granted.
        val isLocationTwoEnabledAndGranted =
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    || mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
        val isRecordAudioEnabledAndGranted =
            mainActivity.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED


        // si tenemos todos los permisos concedidos
        return (isLocationEnabledAndGranted && isWriteEnabledAndGranted
                && isCameraEnabledAndGranted && isReadEnabledAndGranted
                && isNetworkEnabledAndGranted && isLocationTwoEnabledAndGranted && isRecordAudioEnabledAndGranted)
    }

    fun onAlertPopupPermisosGPS(): AlertDialog {

        //Crea un dialogo
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            ContextThemeWrapper(mainActivity, R.style.DialogStyle)
        )

        //hace que no se pueda cancelar sino interactuas con el dialogo
        builder.setCancelable(false)
        // The dialog is created before its view is set so the button listeners can capture it and
        // dismiss it.
        val alertDialog: AlertDialog = builder.create()
        val layoutInflater: LayoutInflater = mainActivity.layoutInflater
        // No parent is passed, so the layout is inflated without attaching it to any parent.
        val view: View = layoutInflater.inflate(R.layout.alert_dialog_popup_gps, null)
        val btnCerrar: AppCompatButton = view.findViewById(R.id.btnCerrar)
        val btnPermisos: AppCompatButton = view.findViewById(R.id.btnPermisos)

        /*Escucha los botones*/
        btnCerrar.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        btnPermisos.setOnClickListener(View.OnClickListener {
            // Dismiss first, then ask. The user's answer arrives through the Activity's permission
            // callback, and the Boolean returned here is discarded.
            alertDialog.dismiss()
            // si nos dan los permisos entramos al metodo validarPermisos(...)
            // con esto empezaremos a pedir los permisos y cuando se pidan se ejecutara el metodo
            // onRequestPermissionsResults
            validarPermisos()
        })
        alertDialog.setView(view)
        alertDialog.show()
        return alertDialog
    }

    // Este es el que nos importa ya que podemos mandar la lista de todos los permisos
    // que se requieren y este me devolvera un boolean diciendo si tenemos con todos los permisos o no
    fun checkPermisos(sPermisos: List<String>): Boolean {

        // Starts true, so an empty list reports every permission as granted.
        var permisoConcedido: Boolean = true

        for (p: String in sPermisos) {

            var permisoPermitido: Int = PackageManager.PERMISSION_DENIED

            permisoPermitido = when (p) {

                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
                -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mainActivity.checkCallingOrSelfPermission(
                        p
                    )
                } else {
                   // Same version rule as in validarPermisos: below Android 10 this permission is
                   // treated as granted.
                   PackageManager.PERMISSION_GRANTED
                }
                else -> {mainActivity.checkCallingOrSelfPermission(p)}

            }

            // The loop keeps going after a denial. The result is the AND over the whole list.
            permisoConcedido = permisoConcedido && permisoPermitido == PackageManager.PERMISSION_GRANTED


        }


        return permisoConcedido

    }

    // sirve si es que usaramos la clase de esta manera porque el activity/fragment usado
    // asigno al onPermissionResult el estado de los permisos que se quieren pedir
    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == requestCodeAskMultiplePermissions) {
            val perms: MutableMap<String, Int> = HashMap()
            // These defaults are granted, so a result that leaves out RECORD_AUDIO or CAMERA
            // doesn't count as a denial. Only an explicit denial shows the toast.
            perms[android.Manifest.permission.RECORD_AUDIO] = PackageManager.PERMISSION_GRANTED
            perms[android.Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED

            for (i: Int in permissions.indices) {
                // permissions and grantResults are paired by index, so grantResults must be at
                // least as long as permissions.
                perms[permissions[i]] = grantResults[i]
            }

            if (perms[android.Manifest.permission.RECORD_AUDIO] == PackageManager.PERMISSION_GRANTED &&
                perms[android.Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED
            ) {
                //Continuar con el flujo
            } else {
                Toast.makeText(mainActivity, R.string.permiso_denegado, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Any other request code is handed back to the activity's own handler.
            mainActivity.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }



    // FORMA SINGLETON PARA HACER UNA CLASE QUE SOLO SON METODOS
    // Y NO NECESITAN TENER N NUMERO
    companion object {
        private val TAG: String = PermisosCheck::class.java.simpleName
        const val INTERNET: String = android.Manifest.permission.INTERNET
        const val CAMARA: String = android.Manifest.permission.CAMERA
        const val MICROFONO: String = android.Manifest.permission.RECORD_AUDIO
        const val LOCALIZACION: String = android.Manifest.permission.ACCESS_FINE_LOCATION
        const val LECTURA_STORAGE: String = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        const val ESCRITURA_STORAGE: String = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        const val LOCALIZACION_BACKGROUND: String = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
        const val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: Int = 0

        protected var hasPermissions: Boolean = false

        private var instance: PermisosCheck? = null

        /**
         * A call from another activity binds a new instance to that one, so no earlier (possibly
         * destroyed) activity is used or kept.
         */
        fun getInstance(activity: Activity): PermisosCheck {

            if (instance?.mainActivity !== activity) {

                instance = PermisosCheck(activity)

            }
            return instance!!
        }
    }
}
