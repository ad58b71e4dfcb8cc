package com.veltetra.seif.controller.backup

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ğŸ­ Fabrica de ViewModels personalizados para la clase [BackupViewModel].
 *
 * ğŸ“Œ DescripciÃ³n:
 * Esta fÃ¡brica permite instanciar un ViewModel que requiere parÃ¡metros personalizados
 * en su constructor, como un repositorio ([BackupRepository]) o el contexto de aplicaciÃ³n ([Application]).
 *
 * @param application Instancia de [Application] necesaria para contextos globales dentro del ViewModel.
 * @param repo Repositorio de backup ([BackupRepository]) usado para realizar operaciones de datos.
 */
class VMFactoryBackup(
    private val application: Application,
    private val repo: BackupRepository
) : ViewModelProvider.Factory {

    /**
     * ğŸ› ï¸ Crea una nueva instancia del [ViewModel] con los par√°metros proporcionados.
     *
     * @param modelClass Clase del ViewModel que se desea crear.
     * @return Instancia casteada del ViewModel solicitado.
     *
     * âš ï¸ Lanza una excepciÃ³n si la clase no tiene un constructor que reciba [Application] y [BackupRepository].
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Obtiene el constructor del ViewModel que reciba [Application] y [BackupRepository]
        val constructor = modelClass.getConstructor(
            Application::class.java,
            BackupRepository::class.java
        )
        // Retorna una nueva instancia del ViewModel con los parÃ¡metros necesarios
        return constructor.newInstance(application, repo)
    }
}
