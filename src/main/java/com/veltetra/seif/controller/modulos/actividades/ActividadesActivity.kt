/*
 * Sets up the two-page ViewPager and its tabs, then reacts to the view model. When vDialogFecha
 * turns true, the activity resets it and shows the date picker. Each value of sFechaFiltro is
 * passed to every fragment whose viewcreated is true. onDateSet builds that filter from the chosen
 * date, and onClickRefrescar, reached through the listener registered with initListener, refreshes
 * the same fragments.
 */
package com.veltetra.seif.controller.modulos.actividades

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.widget.DatePicker

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.bravetix.simpledatepicker.Picker
import com.google.android.material.tabs.TabLayoutMediator
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.databinding.ActivityActividadesBinding
import com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarFragment
import com.veltetra.seif.controller.modulos.actividades.fragments.PorEjecutarFragment
import com.veltetra.seif.controller.utilidades.FragmentAdapter
import com.veltetra.seif.controller.utilidades.GetFecha

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The activities screen: one tab of requests to confirm and one of requests to run. The date
 * filter ("yyyy-MM-dd", "" for none) and the refresh go to each fragment whose view exists.
 */
class ActividadesActivity : AppCompatActivity(), ActividadesViewModel.Listener, DatePickerDialog.OnDateSetListener {
    private val actividadesViewModel: ActividadesViewModel by viewModel()
    private lateinit var binding: ActivityActividadesBinding
    /**
     * Both fragments are kept as fields so that the filter and refresh calls reach the same
     * instances that FragmentAdapter shows.
     */
    private val porConfirmar = PorConfirmarFragment()
    private val porEjecutar = PorEjecutarFragment()
    var fecha = GetFecha()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_actividades)
        // The binding needs a lifecycle owner for LiveData used in the layout to update the views.
        binding.lifecycleOwner = this
        binding.viewmodel = actividadesViewModel
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.viewpager.adapter = FragmentAdapter(supportFragmentManager, lifecycle, listOf(porConfirmar, porEjecutar))
        // Both pages are built at once, so a filter or refresh reaches both lists.
        binding.viewpager.offscreenPageLimit = 1
        TabLayoutMediator(binding.tablayout, binding.viewpager) { tab, position ->
            tab.text = if (position == 0) "Por Confirmar" else "Por Ejecutar"
        }.attach()

        actividadesViewModel.initListener(this)
        actividadesViewModel.vDialogFecha.observe(this) {
            if (it) {
                // Reset before showing because LiveData hands its last value to each new observer;
                // a true left in place would reopen the picker, for example after the activity is
                // recreated.
                actividadesViewModel.vDialogFecha.value = false
                Picker().show(supportFragmentManager, null)
            }
        }
        actividadesViewModel.sFechaFiltro.observe(this) { filtro ->
            if (porConfirmar.viewcreated) porConfirmar.FiltrarFecha(filtro)
            if (porEjecutar.viewcreated) porEjecutar.FiltrarFecha(filtro)
        }
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The day is padded to two digits, so day 5 becomes "05"; the month text comes from
        // convertirformatoMes.
        actividadesViewModel.sFechaFiltro.value = "$year-${fecha.convertirformatoMes(month)}-" + String.format("%02d", dayOfMonth)
    }

    override fun onClickRefrescar() {
        // As with the filter, only fragments whose view exists are refreshed.
        if (porConfirmar.viewcreated) porConfirmar.onRefrescarInfo()
        if (porEjecutar.viewcreated) porEjecutar.onRefrescarInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow enabled in onCreate closes the screen.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
