/*
 * Keeps the activities screen state as LiveData for data binding, with date and time defaults from
 * GetFecha, and passes refresh clicks on to a registered Listener.
 */
package com.veltetra.seif.controller.modulos.actividades

import android.app.Application
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.veltetra.seif.controller.utilidades.GetFecha

class ActividadesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must be set through initListener before onClickRefrescar runs, otherwise the lateinit access
     * throws.
     */
    lateinit var listener: Listener
    var fecha = GetFecha()

    val context = application

    val sSede = MutableLiveData("")
    val sDireccion = MutableLiveData("")
    val sFecha = MutableLiveData(fecha.getFechaActualSinHora())
    val sHora = MutableLiveData(fecha.getHoraActual())
    val sFechaFiltro = MutableLiveData<String>()
    val vDialogFecha = MutableLiveData(false)


    fun initListener(listener: Listener) {
        this.listener = listener
    }

    fun onClickFiltroFecha(view: View) {
        vDialogFecha.value = true
    }

    fun onCLickEliminarFiltro(view: View) {
        sFechaFiltro.value = ""
        // Assigning the value to itself makes LiveData dispatch the empty filter to observers a
        // second time, since each set notifies them.
        sFechaFiltro.value = sFechaFiltro.value
    }

    fun onClickRefrescar(view: View) {
        listener.onClickRefrescar()
    }

    interface Listener {
        fun onClickRefrescar()
    }

}
