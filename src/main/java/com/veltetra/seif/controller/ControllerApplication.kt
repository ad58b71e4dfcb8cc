/*
 * Application subclass that starts Koin dependency injection when the application object is
 * created and stops it on termination.
 */
package com.veltetra.seif.controller

import android.app.Application
import android.util.Log
import com.fenroren.seif.controller.injectFeature
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class ControllerApplication: Application(),
    KoinComponent{

    override fun onCreate() {
        super.onCreate()
        Log.v("APP", "onCreate")
        configureDi()
    }

    private fun configureDi(): KoinApplication {
        return startKoin {
            // Registers this Application as Koin's Android context before the injectFeature setup
            // runs.
            androidContext(this@ControllerApplication)
            injectFeature()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        Log.v("APP", "onTerminate")
        // Stops the global Koin context started in configureDi.
        stopKoin()
    }
}
