package com.veltetra.seif.controller.backup

import android.app.Application
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veltetra.seif.controller.API.Model.EntidadLogin
import com.veltetra.seif.controller.components.Preferences
import com.veltetra.seif.controller.utilidades.GetFecha
import com.veltetra.seif.controller.utilidades.JsonDinamico
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * ğŸ§  Clase: BackupViewModel
 *
 * ğŸ“Œ DescripciÃ³n:
 * ViewModel encargado de gestionar la lÃ³gica de datos relacionados con
 * la copia de seguridad (backup) dentro de la aplicaciÃ³n.
 *
 * ğŸ”„ Funcionalidades:
 * - Se comunica con el repositorio ([BackupRepository]) para realizar operaciones de red y en base de datos.
 * - Consultar archivos existentes, validar su existencia en modo offline y subir nuevos archivos al servidor.
 * - Notificar a la vista los resultados de las operaciones mediante [BackupRepository.NotificacionRepository].
 *
 * @param application Instancia de la aplicaciÃ³n necesaria para acceder al contexto.
 * @param repo Repositorio que centraliza la lÃ³gica de datos y las llamadas a servicios.
 */
class BackupViewModel(application: Application, val repo: BackupRepository) :
    AndroidViewModel(application) {

    /**
     * Must be set with initListener before onRegistrarAuditoria, onConsultarArchivos or
     * onSubirFoto run; reading it earlier throws.
     */
    lateinit var listener: BackupRepository.NotificacionRepository
    var fecha: GetFecha = GetFecha()
    val sSubdominio = ""

    var preferences: Preferences = Preferences(application)
    val context = application
    val sImei: MutableLiveData<String> = MutableLiveData("")

    /**
     * Read from the repository once, when the ViewModel is built.
     */
    val dataUsers: EntidadLogin = repo.obtenerUsuario()

    init {
        // ANDROID_ID is read once here and passed as sImei with every audit and query request.
        sImei.value = Settings.Secure.getString(
            application.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    private val trigger = MutableLiveData<Unit>(Unit)

    val loader: MutableLiveData<Boolean> get() = repo.loader


    fun initListener(listener: BackupRepository.NotificacionRepository) {
        this.listener = listener
    }

    /**
     * ğŸ”„ Dispara un evento simple actualizando el valor interno del disparador.
     */
    fun onTrigger() {
        // LiveData notifies observers on every assignment, so setting Unit again still fires.
        trigger.value = Unit
    }

    /**
     * ğŸ“ Registra una auditorÃ­a con los nombres de archivos subidos.
     *
     * @param aNombreArchivo Lista de nombres de archivos a auditar.
     */
    fun onRegistrarAuditoria(aNombreArchivo: MutableList<String>) {
        val dinamico = JsonDinamico()

        try {
            var vsNombreArchivo = ""

            for (data in aNombreArchivo)
                // Builds one line per name, e.g. ["a.jpg", "b.jpg"] gives "- a.jpg \n- b.jpg \n";
                // an empty list still sends the audit.
                vsNombreArchivo += "- $data \n"

            dinamico.agregar("Fecha", fecha.getFechaActual())
            dinamico.agregar("NombreArchivo", vsNombreArchivo)
            repo.conRegistro(
                jsonBody = dinamico.getJson(),
                fecha = fecha.getFechaActual(),
                app = listener,
                viewModelScope = viewModelScope,
                context = context,
                sImei = sImei.value!!,
                sApp = "BackupActivity",
                sSubdominio = sSubdominio
            )

        } catch (e: Exception) {

        }

    }

    /**
     * ğŸŒ Consulta al servidor la existencia de los archivos en una lista.
     *
     * @param archivos Lista de archivos locales a validar en el servidor.
     */
    fun onConsultarArchivos(archivos: MutableList<File>) {
        val dinamico = JsonDinamico()
        try {
            val jsConsultar = JSONArray()

            for (data in archivos) {
                val jObject = JSONObject()
                try {
                    // Only the file name is sent, not its path, e.g. [{"fotoNombre":"x.jpg"}].
                    jObject.put("fotoNombre", data.name)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // An object is appended even if put failed, so the array keeps one entry per file.
                jsConsultar.put(jObject)
            }


            dinamico.agregar("Archivos", jsConsultar)

            repo.conConsultar(
                jsonBody = dinamico.getJson(),
                fecha = fecha.getFechaActual(),
                app = listener,
                viewModelScope = viewModelScope,
                context = context,
                sImei = sImei.value!!,
                sApp = "BackupActivity",
                sSubdominio = sSubdominio
            )

        } catch (e: Exception) {

        }
    }

    /**
     * ğŸ—ƒï¸ Valida si un archivo existe en el almacenamiento offline.
     *
     * @param sNombreArchivo Nombre del archivo a validar.
     * @return true si el archivo ya existe, false en caso contrario.
     */
    suspend fun onValidarArchivoOffline(sNombreArchivo: String): Boolean =
        repo.onValidarArchivoOffline(sNombreArchivo).isNotEmpty()


    /**
     * â˜ï¸ Sube un archivo al servidor.
     *
     * @param fArchivo Instancia del archivo local que serÃ¡ enviado.
     */
    fun onSubirFoto(fArchivo: File) {
        // OkHttp reads the file only when the body is written, so it must still exist when the
        // upload runs.
        val fotoFile = RequestBody.create("*/*".toMediaTypeOrNull(), fArchivo)
        // "file" is the multipart field name; the file name travels as the part's filename.
        val foto = MultipartBody.Part.createFormData("file", fArchivo.name, fotoFile)
        // The same name is also sent as a separate plain-text part.
        val fotoName = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            fArchivo.name
        )

        repo.conSubirFoto(
            fileToUpload = foto,
            filename = fotoName,
            context = context,
            fecha = fecha.getFechaActual(),
            sSubdominio = sSubdominio,
            sNombreArchivo = fArchivo.name,
            listener = listener
        )
    }


}
