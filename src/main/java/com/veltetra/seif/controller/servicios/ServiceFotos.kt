/*
 * Uploads a queue of photo files one at a time from a background service. Each start adds uris to
 * the queue. The head of the queue is resized to JPEG, copied into a size-capped backup folder and
 * sent as a multipart request. The upload callback then removes the head and calls InicializarData
 * again, so the queue drains through a chain of callbacks rather than a loop. A photo that fails
 * to resize or upload is recorded in the offline-photos table instead. Once the queue is empty, a
 * final notification chosen from mensaje is shown and the service stops itself.
 */
package com.veltetra.seif.controller.servicios

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService

import com.fenroren.seifmodulos.utilidades.fotografia.Foto
import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.API.ApiCallback
import com.veltetra.seif.controller.API.SafeApiRequest
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDFotosOffline
import com.veltetra.seif.controller.APP.Data.BDLogin
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales
import com.veltetra.seif.controller.APP.TagString.StringConfig
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.backup.EXTENSION_WHITELIST
import com.veltetra.seif.controller.components.Preferences
import com.veltetra.seif.controller.components.notificacion
import com.veltetra.seif.controller.utilidades.GetFecha
import com.veltetra.seif.controller.utilidades.Utilidad

import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.util.Date
import java.util.Locale

import kotlin.io.FileAlreadyExistsException

import me.echodev.resizer.Resizer

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class ServiceFotos :LifecycleService() {

    lateinit var context: Context
    lateinit var fecha: GetFecha
    lateinit var api: ApiAdapter
    private lateinit var pref: Preferences

    var serial: String = ""
    /**
     * Pending uris. Index 0 is the photo being processed, and it is removed only when that photo
     * finishes, whether it was uploaded, filed offline or missing.
     */
    var fotosSubir: MutableList<Uri> =
        mutableListOf()
    var fotosSubir2: MutableList<Foto> =
        mutableListOf()
    lateinit var not: notificacion
    /**
     * Set to 1 when the progress notification is made, so later passes through InicializarData
     * reuse the same notification.
     */
    var Notificacion: Int = 0
    var idRegistro = ""
    /**
     * Original file of the photo at the head of the queue. The upload callback deletes it after a
     * success, so it must not change while a request is in flight.
     */
    var file: File? = null
    var Formulario = ""
    /**
     * Outcome of the latest photo. saveOffline sets it to errorConexion, and a successful upload
     * overwrites it with the server message.
     */
    var mensaje = ""
    /**
     * Queue size when the notification was made; progress is counted against this number.
     */
    var cantidadPendientes: Int = 0
    var cantidadSubidas: Int = 0
    /**
     * Mirrors fotosSubir.size and is refreshed after each add or removal, before InicializarData
     * reads it.
     */
    var sizelista: Int = 0
    var TAG: String = ServiceFotos::class.java.simpleName
    lateinit var dataUser: BDLogin
    /**
     * Backup folder limit in megabytes, read once when the service is created.
     */
    var MaxSizeFolderBackup:Int=0

    override fun onCreate() {
        super.onCreate()
        Log.v(TAG, "onCreate")
        context = applicationContext

        fecha = GetFecha()
        api = ApiAdapter(context)
        pref = Preferences(context)
        MaxSizeFolderBackup= pref.obtenerValor("SizeFolderBackup", "Parametros", "Int") as Int

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Log.v("FOTO", "onStartCommand")

        // Each start appends to the existing queue without clearing it, so a second start while
        // uploads run adds its photos behind the ones already pending and leaves them to that run.
        val enCurso = fotosSubir.isNotEmpty()
        // The extras idRegistro, Formulario and fileUri are required; a null intent, bundle or
        // list throws here.
        idRegistro = intent!!.extras!!.getString("idRegistro").toString()
        Formulario = intent.extras!!.getString("Formulario").toString()
        var result = intent.extras!!.getStringArrayList("fileUri")
        var i = 0
        while (i < result!!.size) {
            fotosSubir.add(Uri.parse(result[i]))
            i++
        }
        sizelista=fotosSubir.size
        Log.v("TAG URI", "INIT:${fotosSubir}")
        if (!enCurso) InicializarData()

        // With START_NOT_STICKY the system does not recreate the service after killing it, so the
        // in-memory queue is not restored.
        return Service.START_NOT_STICKY
    }

    private fun InicializarData() {
        if (sizelista > 0) {
            if (Notificacion == 0) {
                Notificacion = 1
                NotificacionFotos()
            }
            enviarData()
        } else {
            finalizarservicio()
        }
    }

    private fun enviarData() {
        // Example: with 5 pending and 3 still in the queue, this shows "Subiendo 2 de 5", the
        // count already done.
        cantidadSubidas = cantidadPendientes - sizelista
        not.actualizarNotificacion("Subiendo " + cantidadSubidas + " de " + cantidadPendientes, 1)
        Log.v("TAG", "Subiendo " + cantidadSubidas + " de " + cantidadPendientes)
        postDataSubirFoto(fotosSubir[0])

    }

    private fun NotificacionFotos() {
        Log.v("TAG", "Notificacion")
        cantidadPendientes = sizelista

        not = notificacion(
            context,
            "veltetra",
            "Sincronizacion de Fotos",
            "Subiendo Fotos 0 de $cantidadPendientes",
            "Subiendo Fotos 0 de $cantidadPendientes",
            null,
            1,
            R.drawable.icon_update,
            null,
            1,
            false
        )
    }




    private fun postDataSubirFoto(uri: Uri) {
        // A FileProvider uri ("external_files" is the external storage root) names the file under that root.
        file = if (uri.scheme == "content") File(Environment.getExternalStorageDirectory(), uri.path!!.substringAfter("/external_files/")) else File(uri.path)
        if (file!!.exists()) {
            var newfile: File? = null
            try {
                // The resized copy is written to the folder of the original; savebitmap returns
                // null on any failure.
                newfile = savebitmap(file!!, file!!.parentFile!!.path)
            } catch (e: IOException) {
                e.printStackTrace()
            }


            if(newfile!=null){
                // The backup copy is made before the upload, so it exists whatever the upload's
                // outcome.
                onValidarDirectorio(newfile)
                crearJsonEnvia(newfile, file!!.name)

            }else{
                Log.v("FOTO", "NO ENVIA")
                // A photo that cannot be resized is filed for a later upload, and the rest carry on.
                saveOffline(file!!, file!!.name)

            }


        } else {
            // A missing file is dropped without an offline record, and the next photo follows.
            fotosSubir.removeAt(0)
            sizelista = fotosSubir.size
            InicializarData()
        }
    }

    fun onValidarDirectorio(file:File){
        // Only files whose uppercased extension is in EXTENSION_WHITELIST count towards the folder
        // size or can be deleted.
        val files: Array<File>? = File(Utilidad.Strins.onDirectorioBackup(context)).listFiles(object : FileFilter {
            override fun accept(f: File): Boolean {
                return EXTENSION_WHITELIST.contains(f.extension.uppercase(Locale.ROOT))
            }
        })

        var fileList=  files?.sortedDescending()?.toMutableList()
        if (fileList==null){
            fileList = mutableListOf()
        }

        if(fileList!!.size>1){
            // Sorting by last-modified time replaces the descending name order, so index 0 becomes
            // the oldest file.
            fileList.sortBy {
                Date(it.lastModified())
            }
        }

        var size=0L
        var mFileToDeleteFirst:File? = null

        if(fileList.size>0){
            mFileToDeleteFirst = fileList[0]
        }

        for ( file in fileList){
            size+=file.length()
        }

        // Example: with a limit of 50 and files summing to 52,000,000 bytes, 52.0 > 50, so the
        // oldest file is deleted. Only one file goes per call, and the sum is taken before the new
        // copy is added.
        if(size/1000000.0 >MaxSizeFolderBackup && mFileToDeleteFirst!= null){
            mFileToDeleteFirst.delete()
        }


        try {
            // An existing backup with the same name makes copyTo throw FileAlreadyExistsException.
            // The exception is caught, so the older copy is kept and the upload still goes ahead.
            file.copyTo(File("${Utilidad.Strins.onDirectorioBackup(context)}${file.name}"))
        } catch (ex: FileAlreadyExistsException) {
            ex.printStackTrace()
        }

    }

    private fun crearJsonEnvia(fArchivo: File, nameFile: String) {
        /**Conversion de la imagen a envair**/
        var json = JSONObject()
        try {
            json.put("nombre", nameFile)
            json.put("image", fArchivo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val reqFile = RequestBody.create("*/*".toMediaTypeOrNull(), fArchivo)
        // The resized image goes as the multipart part "file", and the file name is sent again as
        // a text part.
        val filesend = MultipartBody.Part.createFormData("file", nameFile, reqFile)
        val nameRequest = RequestBody.create("text/plain".toMediaTypeOrNull(), nameFile)

        val call = api.getApiService().postFoto(filesend, nameRequest, "foto")
        Log.v("FOTO", "SEND FOTO " + call.request().url)
        SafeApiRequest.obtenerRespuesta(
            call,
            call.request().url.toString(),
            fecha.getFechaActual(),
            object : ApiCallback<ResponseJson> {
                override fun onSuccess(res: ResponseJson) {
                    // A server status of "error" is filed offline just like a failed request.
                    if (res.sStatus == "error") {
                        saveOffline(fArchivo, nameFile)
                    } else if (res.sStatus == "success") {
                        mensaje = res.statusMessage
                        // This deletes the original photo held in the field file, not the resized
                        // copy that was sent.
                        file!!.delete()
                        if(fotosSubir.size>0){
                            fotosSubir.removeAt(0)
                        }
                        sizelista = fotosSubir.size
                        InicializarData()
                    }
                }

                override fun onError(responseJson: ResponseJson) {
                    saveOffline(fArchivo, nameFile)
                }
            })

    }

    /**
     * Records the photo against the current user, idRegistro and Formulario so it can be sent
     * later, then advances the queue as a success would. The stored path is the original when
     * resizing failed and the resized copy when the upload failed.
     */
    fun saveOffline(fArchivo: File, nameFile: String) {
        dataUser = BDLogin(context)
        val savefotooff = BDFotosOffline(context)
        savefotooff.addFotosOffline(
            dataUser.ObtenerUsuario()[5],
            idRegistro,
            Formulario,
            fArchivo.path,
            fecha.getFechaActual(),
            nameFile
        )
        // Lets finalizarservicio pick the failure notification unless a later success overwrites
        // this.
        mensaje = StringConfig.errorConexion

        fotosSubir.removeAt(0)
        sizelista=fotosSubir.size
        InicializarData()
    }

    /**
     * Quality comes from the CompresionFotos parameter and falls back to 60 when that value is
     * missing or not a number. Any resizer exception yields null.
     */
    fun savebitmap(file: File, path: String): File? {
        var newImage: File? = null
        val basics = BDParametrosGenerales(context)
        var q = 60
        try {
            q = Integer.parseInt(basics.ObtenerValor("CompresionFotos"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            newImage = Resizer(context)
                .setTargetLength(1080)
                .setQuality(q)
                .setOutputFormat("JPEG")
                .setOutputFilename(file.getName().replace(".jpg", ""))
                .setOutputDirPath(path)
                .setSourceImage(file)
                .getResizedFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newImage
    }



    fun finalizarservicio() {
        // Started with no photos: no progress notification was made, so there is none to show.
        if (!this::not.isInitialized) return stopSelf()
        // Because mensaje holds the latest outcome, the result reported is that of the last photo
        // handled.
        if (mensaje != StringConfig.errorConexion) {
            val builder = NotificationCompat.Builder(context)
                .setAutoCancel(false)
                .setContentTitle("Fotos Sincronizadas")
                .setContentText("Hemos sincronizado las fotos de $Formulario")
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(R.color.secondaryLightColor)
                .setSmallIcon(R.drawable.ic_google_photo)
            not.notificar()
        } else {
            val builder = NotificationCompat.Builder(context)
                .setAutoCancel(false)
                .setContentTitle("Inconvenientes de Sincronización")
                .setContentText("Las fotos se guardaron offline ya que no se puedieron sincronizar")
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(R.color.conect_red)
                .setSmallIcon(R.drawable.ic_google_photo)
            not.notificar()
        }
        // The progress notification is cancelled after the result is shown, and the service then
        // stops.
        not.cancelar()
        stopSelf()
    }
}
