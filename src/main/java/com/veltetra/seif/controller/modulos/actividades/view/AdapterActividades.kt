/*
 * Binds a mutable list of PojoActividades to item_layout_actividad rows and gives each
 * ViewHolderActividades the shared listener and tipo. It can also filter the shown rows by date.
 * pojoActividades is the list on screen, while listFiltrada keeps the unfiltered rows whenever a
 * filter is active, and onFiltrarFecha swaps the two.
 */
package com.veltetra.seif.controller.modulos.actividades.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades

class AdapterActividades(
    val inflater: LayoutInflater,
    val listener: ViewHolderActividades.ListenerHolder,
    var pojoActividades: MutableList<PojoActividades>,
    val tipo : String
) :
    RecyclerView.Adapter<ViewHolderActividades>() {

    var listFiltrada :MutableList<PojoActividades> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderActividades {
        return ViewHolderActividades(
            inflater.inflate(
                R.layout.item_layout_actividad,
                parent,
                false
            ), listener,tipo
        )
    }

    override fun onBindViewHolder(holder: ViewHolderActividades, position: Int) {
        holder.setItem(pojoActividades[position])
    }

    override fun getItemCount(): Int {
        return pojoActividades.size
    }

    /**
     * Example: a call with "05" keeps the full list in listFiltrada and shows only rows whose
     * FechaProgramacion contains "05". A later call first copies the full rows back, and an empty
     * fecha leaves them all shown. The listener gets true when no rows remain and false otherwise.
     */
    fun onFiltrarFecha(fecha: String) {
        // Restore the full list kept from a previous filter before filtering again
        if (listFiltrada.size > 0) {
            pojoActividades.clear()
            pojoActividades.addAll(listFiltrada)
            listFiltrada.clear()

        }
        if (fecha != "") {
         // The full list is kept by reference, and pojoActividades becomes a new filtered copy.
         listFiltrada = pojoActividades
         pojoActividades  = pojoActividades.filter { it.FechaProgramacion.contains(fecha) }.toMutableList()
        }
        notifyDataSetChanged()
        if (pojoActividades.size > 0) {
            listener.onUpdateImageViewData(false)
        } else {
            listener.onUpdateImageViewData(true)

        }


    }


}
