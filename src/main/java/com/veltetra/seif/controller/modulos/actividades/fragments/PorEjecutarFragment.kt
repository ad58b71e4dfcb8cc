/*
 * Shows the view model's activity list in a RecyclerView, mirrors its loading flag as a dialog,
 * and serves as the callback target for both the repository and the list rows. Data flows one way:
 * the view model emits dataList and loader, and the fragment's observers rebuild the list and
 * toggle the dialog. User actions flow back: a row's start click goes to onValidarFormulario, a
 * non-error reply's accept button calls onIniciarFormulario, and irAFormulario opens the form
 * screen. initListener must run before the view model can reach these callbacks, and the adapter
 * only exists after the first list emission.
 */
package com.veltetra.seif.controller.modulos.actividades.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.components.AlertDialog
import com.veltetra.seif.controller.components.Loader
import com.veltetra.seif.controller.components.ToastCustom
import com.veltetra.seif.controller.databinding.FragmentActividadAprobadasBinding
import com.veltetra.seif.controller.modulos.actividades.model.PojoActividades
import com.veltetra.seif.controller.modulos.actividades.view.AdapterActividades
import com.veltetra.seif.controller.modulos.actividades.view.ViewHolderActividades
import com.veltetra.seif.controller.modulos.forms.View.ActivityFormulario
import org.koin.androidx.viewmodel.ext.android.viewModel

class PorEjecutarFragment :
    Fragment(),
    PorEjecutarRepository.NotificacionRepository,
    ViewHolderActividades.ListenerHolder {
    private lateinit var binding: FragmentActividadAprobadasBinding
    lateinit var adapter: AdapterActividades
    var viewcreated: Boolean = false
    /**
     * Both aliases point at the fragment, which is passed as the repository notifier and as the
     * row listener.
     */
    private val listener = this
    private val listenerAdapter = this
    lateinit var loader: Loader

    private val actividadesViewModel: PorEjecutarViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_actividad_aprobadas,
                container,
                false,
            )
        // The type is set before the view model is bound, so the layout sees it from its first
        // binding pass.
        actividadesViewModel.sTipo.value = PorConfirmarViewModel.TIPO_E
        binding.viewmodel = actividadesViewModel
        // Binding to the view's lifecycle stops LiveData updates to views once they are destroyed,
        // even if the fragment instance survives.
        binding.lifecycleOwner = viewLifecycleOwner
        viewcreated = true
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The loader is created before observing, because LiveData delivers a current value on
        // observe and observerLoader would otherwise touch an uninitialised loader.
        loader = Loader(requireContext())
        actividadesViewModel.initListener(listener)
        actividadesViewModel.dataList.observe(viewLifecycleOwner, observerDataList)
        actividadesViewModel.loader.observe(viewLifecycleOwner, observerLoader)
    }

    /**
     * Each emission rebuilds the layout manager and the adapter from a mutable copy of the list,
     * so the adapter can change its own copy without touching the emitted list. vData becomes true
     * only for an empty list; for example, 0 items gives true and 3 items give false.
     */
    private val observerDataList =
        Observer<List<PojoActividades>> {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.id_recycler_view_empaques)
            recyclerView.setHasFixedSize(true)
            val manager = LinearLayoutManager(context)
            manager.orientation = RecyclerView.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.id_recycler_view_empaques).layoutManager = manager
            adapter =
                AdapterActividades(
                    layoutInflater,
                    listenerAdapter,
                    it.toMutableList(),
                    PorConfirmarViewModel.TIPO_E,
                )
            requireView().findViewById<RecyclerView>(R.id.id_recycler_view_empaques).adapter = adapter
            adapter.notifyDataSetChanged()
            actividadesViewModel.vData.value = it.size <= 0
        }

    private val observerLoader =
        Observer<Boolean> {
            if (it) {
                loader.mostrarDialog()
            } else {
                loader.ocultarDialog()
            }
        }

    /**
     * The error flag only chooses the toast style, ERROR or OK, at the bottom of the screen. The
     * cast requires the fragment to be attached to an Activity.
     */
    override fun mostrarMensaje(
        statusMessage: String,
        error: Boolean,
    ) {
        if (error) {
            ToastCustom.crear(context as Activity, statusMessage, ToastCustom.GRAVITY_BOTTOM, ToastCustom.ERROR)
        } else {
            ToastCustom.crear(context as Activity, statusMessage, ToastCustom.GRAVITY_BOTTOM, ToastCustom.OK)
        }
    }

    override fun onResponseDescargaFormulario(
        response: ResponseJson,
        item: PojoActividades,
    ) {
        // Only the exact status "error" counts as a failure; any other status takes the success
        // branch. Both dialogs are not cancelable, so the accept button is the only way to close
        // them.
        if (response.sStatus == "error") {
            AlertDialog.crear(context as Activity, AlertDialog.ALERT, "Error de Consulta", response.statusMessage)
                .addButton(
                    getString(R.string.btn_aceptar),
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#b71c1c"),
                    AlertDialog.BTN_POSITIVE,
                    AlertDialog.END,
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        } else {
            AlertDialog.crear(context as Activity, AlertDialog.ALERT, "Respuesta Consulta", response.statusMessage)
                .addButton(
                    getString(R.string.btn_aceptar),
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#b71c1c"),
                    AlertDialog.BTN_POSITIVE,
                    AlertDialog.END,
                ) { dialog, _ ->
                    actividadesViewModel.onIniciarFormulario(item)
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        }
    }

    override fun irAFormulario(
        idFormularioDinamico: Int,
        idSolicitud: Int,
    ) {
        val intent = Intent(context as Activity, ActivityFormulario::class.java)
        intent.putExtra("idFormulario", idFormularioDinamico)
        intent.putExtra("idSolicitud", idSolicitud)
        // CLEAR_TOP reuses an existing form activity in the task instead of stacking another.
        // Finishing the host removes the list screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        requireContext().startActivity(intent)
        requireActivity().finish()
    }

    override fun onClickIniciarActividad(item: PojoActividades) {
        // Only starts the view model's check; the reply comes back later through
        // onResponseDescargaFormulario.
        actividadesViewModel.onValidarFormulario(item)
    }

    override fun onClickNotificarRespuesta(
        item: PojoActividades,
        respuesta: Boolean,
    ) {
        TODO("Not yet implemented")
    }

    override fun onUpdateImageViewData(bool: Boolean) {
        // Lets the adapter report an empty state, for example after a filter, without a new list
        // emission.
        actividadesViewModel.vData.value = bool
    }

    // Metodos del fragment
    fun FiltrarFecha(fecha: String) {
        // Requires at least one dataList emission first, because the adapter is lateinit.
        adapter.onFiltrarFecha(fecha)
    }

    fun onRefrescarInfo() {
        // A reload goes through the view model, so any results reach the screen through the same
        // observers.
        actividadesViewModel.onDescargarInfo()
    }
}
