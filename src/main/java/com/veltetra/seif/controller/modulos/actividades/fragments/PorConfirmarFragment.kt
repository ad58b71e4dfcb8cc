/*
 * Shows the activities awaiting confirmation in a RecyclerView, driven by a PorConfirmarViewModel
 * tagged with TIPO_C. The fragment hands itself to the view model as repository callback and to
 * each adapter as holder callback, so item actions go down to the view model and results come back
 * as toasts. Lists arrive through the dataList LiveData and get a freshly built adapter, while the
 * loader LiveData toggles a progress dialog.
 */
package com.veltetra.seif.controller.modulos.actividades.fragments

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.components.Loader
import com.veltetra.seif.controller.components.ToastCustom
import com.veltetra.seif.controller.databinding.FragmentActividadPorConfirmarBinding
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades
import com.veltetra.seif.controller.modulos.actividades.view.AdapterActividades
import com.veltetra.seif.controller.modulos.actividades.view.ViewHolderActividades

import org.koin.androidx.viewmodel.ext.android.viewModel

class PorConfirmarFragment : Fragment(),
    PorConfirmarRepository.NotificacionRepository,
    ViewHolderActividades.ListenerHolder {

    /**
     * Both fields are this fragment seen through each callback interface: listener goes to the
     * view model, and listenerAdapter goes to every adapter built in observerDataList.
     */
    private val listener: PorConfirmarRepository.NotificacionRepository = this
    private val listenerAdapter: ViewHolderActividades.ListenerHolder = this
    private val actividadesViewModel by viewModel<PorConfirmarViewModel>()
    private lateinit var binding: FragmentActividadPorConfirmarBinding
    lateinit var loader: Loader
    lateinit var adapter: AdapterActividades
    var viewcreated = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_actividad_por_confirmar,
            container,
            false
        )

        // Set before the binding receives the view model, so any bound expression on sTipo sees
        // TIPO_C first.
        actividadesViewModel.sTipo.value = PorConfirmarViewModel.TIPO_C
        binding.viewmodel = actividadesViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        viewcreated = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loader is created before the observers are registered, because observerLoader calls
        // it as soon as a value is delivered.
        loader = Loader(requireContext())
        actividadesViewModel.initListener(listener)
        actividadesViewModel.dataList.observe(viewLifecycleOwner, observerDataList)
        actividadesViewModel.loader.observe(viewLifecycleOwner, observerLoader)
    }

    /**
     * Each emission builds a new layout manager and adapter over a mutable copy of the list,
     * replacing the adapter field that FiltrarFecha uses.
     */
    private val observerDataList = object : Observer<List<PojoActividades>> {
        override fun onChanged(list: List<PojoActividades>) {
            Log.v("DATA FR", list.toString())
            requireView().findViewById<RecyclerView>(R.id.id_recycler_view_empaques).setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.id_recycler_view_empaques).layoutManager = layoutManager
            adapter = AdapterActividades(layoutInflater, listenerAdapter, list.toMutableList(), PorConfirmarViewModel.TIPO_C)
            requireView().findViewById<RecyclerView>(R.id.id_recycler_view_empaques).adapter = adapter
            adapter.notifyDataSetChanged()
            // vData is true only for an empty list: 0 items gives true, 3 items gives false.
            actividadesViewModel.vData.value = !(list.size > 0)
        }
    }

    private val observerLoader = object : Observer<Boolean> {
        override fun onChanged(bool: Boolean) {
            if (bool)
                loader.mostrarDialog()
            else
                loader.ocultarDialog()
        }
    }

    /**
     * An error only shows an ERROR toast; a success shows an OK toast and downloads the data again
     * through onDescargarInfo.
     */
    override fun onResponseNotificar(statusMessage: String, error: Boolean) {
        if (error) ToastCustom.crear(context as Activity, statusMessage, ToastCustom.GRAVITY_BOTTOM, ToastCustom.ERROR)
        else {
            ToastCustom.crear(context as Activity, statusMessage, ToastCustom.GRAVITY_BOTTOM, ToastCustom.OK)
            actividadesViewModel.onDescargarInfo()
        }
    }

    override fun mostrarMensaje(statusMessage: String, error: Boolean) {
       if (error) ToastCustom.crear(context as Activity, statusMessage, ToastCustom.GRAVITY_BOTTOM, ToastCustom.ERROR)
       else ToastCustom.crear(context as Activity, statusMessage, ToastCustom.GRAVITY_BOTTOM, ToastCustom.OK)
    }


    override fun onClickIniciarActividad(item: PojoActividades) {
        TODO("Not yet implemented")
    }

    override fun onClickNotificarRespuesta(item: PojoActividades, respuesta: Boolean) {
        actividadesViewModel.onNotificarRespuesta(item, respuesta)
    }


    /**
     * Writes the holder's flag straight into vData, overriding the value observerDataList derived
     * from the list size.
     */
    override fun onUpdateImageViewData(bool: Boolean) {
        actividadesViewModel.vData.value = bool
    }

    /**
     * Needs adapter to be set, which happens on the first dataList emission; calling earlier
     * throws on the lateinit field.
     */
    fun FiltrarFecha(fecha: String){
        adapter.onFiltrarFecha(fecha)
    }

    /**
     * Only asks the view model to download again; any new list is shown when dataList emits.
     */
    fun onRefrescarInfo(){
        actividadesViewModel.onDescargarInfo()
    }

}
