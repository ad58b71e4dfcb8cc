/*
 * Registers the Koin dependencies for the activities screens. The API adapter and both local
 * databases are built from the Android context, the repositories receive them through get(), and
 * each view model gets the application plus, for three of them, a repository. injectFeature adds
 * this module to a Koin instance that must already be started with an Android context.
 */
package com.fenroren.seif.controller

import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.APP.Data.BDFormsDinamicos
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline
import com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel
import com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarRepository
import com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarViewModel
import com.veltetra.seif.controller.modulos.actividades.fragments.PorEjecutarRepository
import com.veltetra.seif.controller.modulos.actividades.fragments.PorEjecutarViewModel
import com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadRepository
import com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

// Loads the module into Koin only once, on first access
private val loadFeature by lazy {
    loadKoinModules(listOf(Modulo))
}

/**
 * Safe to call repeatedly, since the lazy value is evaluated only once.
 */
fun injectFeature() = loadFeature

val Modulo = module {
    single { ApiAdapter(androidContext()) }
    single{BDVisitasOffiline(androidContext())}
    single{BDFormsDinamicos(androidContext()) }
    // Each get() is resolved by its parameter type, so a matching definition must exist in a
    // loaded module.
    single{PorEjecutarRepository(get(),get(),get())}
    single{PorConfirmarRepository(get(),get())}
    single{NotificacionActividadRepository(get(),get())}
    // Declared as single, so every caller shares one view model instance rather than getting a new
    // one per screen.
    single { NotificacionActividadViewModel(androidApplication(),get()) }
    single {ActividadesViewModel(androidApplication())}
    single {PorConfirmarViewModel(androidApplication(),get())}
    single { PorEjecutarViewModel(androidApplication(),get()) }

}
