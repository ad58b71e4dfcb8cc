/*
 * Looks up the row's views once in the constructor. setItem, called for each item shown, fills the
 * five texts and chooses which buttons to show by comparing tipo with
 * PorConfirmarViewModel.TIPO_C. Button clicks go to the ListenerHolder together with the row's
 * item.
 */
package com.veltetra.seif.controller.modulos.actividades.view

import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarViewModel
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades

/**
 * One activity row. Rows of tipo TIPO_C offer accept and reject, the others offer start.
 */
class ViewHolderActividades(itemView: View, val listener: ListenerHolder, val tipo: String) : RecyclerView.ViewHolder(itemView) {
    private val tvActividad: AppCompatTextView = itemView.findViewById(R.id.idTextViewActividad)
    private val tvFecha: AppCompatTextView = itemView.findViewById(R.id.idTextViewFecha)
    private val tvSede: AppCompatTextView = itemView.findViewById(R.id.idTextViewSede)
    private val tvDireccion: AppCompatTextView = itemView.findViewById(R.id.idTextViewDireccion)
    private val tvObservacion: AppCompatTextView = itemView.findViewById(R.id.idTextViewObservacion)
    private val btnAceptar: AppCompatButton = itemView.findViewById(R.id.idBtnAceptar)
    private val btnRechazar: AppCompatButton = itemView.findViewById(R.id.idBtnRechazar)
    private val btnIniciar: AppCompatButton = itemView.findViewById(R.id.idBtnIniciar)

    /**
     * A recycled holder keeps its old state, so visibility and all three listeners are set on
     * every call, replacing the previous item's.
     */
    fun setItem(item: PojoActividades) {
        tvActividad.text = item.NombreActividad
        tvFecha.text = item.FechaProgramacion
        tvSede.text = item.Sede
        tvDireccion.text = item.Direccion
        tvObservacion.text = item.ObservacionSolicitud
        val porConfirmar = tipo == PorConfirmarViewModel.TIPO_C
        btnAceptar.visibility = if (porConfirmar) View.VISIBLE else View.GONE
        // Reject copies accept's visibility, so the two always show or hide together.
        btnRechazar.visibility = btnAceptar.visibility
        btnIniciar.visibility = if (porConfirmar) View.GONE else View.VISIBLE
        // Each lambda captures this item, so a click reports the item bound at that time; true
        // means accept and false means reject.
        btnAceptar.setOnClickListener { listener.onClickNotificarRespuesta(item, true) }
        btnRechazar.setOnClickListener { listener.onClickNotificarRespuesta(item, false) }
        btnIniciar.setOnClickListener { listener.onClickIniciarActividad(item) }
    }

    interface ListenerHolder {
        fun onClickIniciarActividad(item: PojoActividades)
        fun onClickNotificarRespuesta(item: PojoActividades, respuesta: Boolean)
        /**
         * Not called by this holder.
         */
        fun onUpdateImageViewData(bool: Boolean)
    }
}
