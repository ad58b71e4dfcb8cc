/*
 * Shows a dialog-style screen for one activity request that the user must answer. onCreate reads
 * the request's fields from the launching Intent, picks a notice or reminder layout from the
 * "tipo" extra and binds it to NotificacionActividadViewModel. The activity registers itself as
 * the view model's listener, so taps in the bound layout go through the view model and repository
 * and come back here as onResponseNotificar or onClickVisualizar. The repository's loader
 * LiveData, reached through the view model, shows and hides a Loader dialog while a request runs.
 * The screen cannot be closed by an outside touch or by back; it closes only after a successful
 * reply or when the user opens the activity list.
 */
package com.veltetra.seif.controller.modulos.actividades.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.components.Loader
import com.veltetra.seif.controller.components.ToastCustom.Companion.ERROR
import com.veltetra.seif.controller.components.ToastCustom.Companion.GRAVITY_BOTTOM
import com.veltetra.seif.controller.components.ToastCustom.Companion.INFO
import com.veltetra.seif.controller.components.ToastCustom.Companion.OK
import com.veltetra.seif.controller.components.ToastCustom.Companion.crear
import com.veltetra.seif.controller.databinding.LayoutNotActividadesBinding
import com.veltetra.seif.controller.databinding.LayoutNotActividadesRecordarBinding
import com.veltetra.seif.controller.modulos.actividades.ActividadesActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityNotificacionActividad : AppCompatActivity(), NotificacionActividadRepository.NotificacionRepository {
    private val actividadesViewModel: NotificacionActividadViewModel by viewModel()
    val context: Context = this

    private var sId = 0
    private var sSede = ""
    private var sDireccion = ""
    private var sFecha = ""
    private var sActividad = ""
    private var sTipo = ""
    lateinit var loader: Loader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the onBackPressed override, this keeps the screen open until the user acts
        // on it.
        setFinishOnTouchOutside(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Each of these string extras must be present, or the !! throws and onCreate fails;
        // idSolicitud falls back to 0 when missing.
        sSede = intent.getStringExtra("sede")!!
        sDireccion = intent.getStringExtra("direccion")!!
        sFecha = intent.getStringExtra("fecha_actividad")!!
        sActividad = intent.getStringExtra("actividad")!!
        sTipo = intent.getStringExtra("tipo")!!
        sId = intent.getIntExtra("idSolicitud", 0)

        Log.v("ActivityNotificacion", intent.extras.toString())

        Log.v(
            "ActivityNotificacion",
            "Tipo : $sTipo"
        )
        // Only "Notificacion" and "Recordatorio" set a layout; any other tipo leaves the activity
        // without content or a binding, though the view model is still filled below.
        when (sTipo) {
            "Notificacion" -> {
                setContentView(R.layout.layout_not_actividades)
                val layout = DataBindingUtil.setContentView<LayoutNotActividadesBinding>(
                    this,
                    R.layout.layout_not_actividades
                )
                // The lifecycle owner lets the layout follow the view model's LiveData fields as
                // they change.
                layout.lifecycleOwner = this
                layout.viewmodel = actividadesViewModel
            }
            "Recordatorio" -> {
                setContentView(R.layout.layout_not_actividades_recordar)
                val layout = DataBindingUtil.setContentView<LayoutNotActividadesRecordarBinding>(
                    this,
                    R.layout.layout_not_actividades_recordar
                )
                layout.lifecycleOwner = this
                layout.viewmodel = actividadesViewModel
            }
            else -> {}
        }
        loader = Loader(this)
        // Registered here so the view model's click handlers can report back to this activity.
        actividadesViewModel.initListener(this)
        // These copies feed the bound layout, and idSolicitud is later sent in the reply JSON.
        actividadesViewModel.sFecha.value = sFecha
        actividadesViewModel.sDireccion.value = sDireccion
        actividadesViewModel.sActividad.value = sActividad
        actividadesViewModel.sSede.value = sSede
        actividadesViewModel.idSolicitud.value = sId
        actividadesViewModel.loader.observe(this, observerLoader)
    }

    /**
     * On error a toast is shown and the screen stays open so the user can answer again; on success
     * it closes after the toast.
     */
    override fun onResponseNotificar(statusMessage: String, error: Boolean) {
        if (error) {
            crear(this, statusMessage, GRAVITY_BOTTOM, ERROR)
        } else {


            crear(this, statusMessage, GRAVITY_BOTTOM, OK)
            finish()
        }
    }

    override fun onClickVisualizar() {
        // Opens ActividadesActivity with the flags set below and then closes this screen.
        val intencion = Intent(this, ActividadesActivity::class.java)
        intencion.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intencion.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intencion.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intencion)
        finish()
    }

    /**
     * super is never called, so back only shows a toast and never leaves the screen.
     */
    override fun onBackPressed() {
        crear(this, "Boton Deshabilitado",  GRAVITY_BOTTOM, INFO)

    }

    /**
     * Follows the repository's loader, which is true only while a reply request is pending.
     */
    private val observerLoader = Observer<Boolean> {

        if (it) {
            loader.mostrarDialog()
        } else {
            loader.ocultarDialog()
        }
    }


}
