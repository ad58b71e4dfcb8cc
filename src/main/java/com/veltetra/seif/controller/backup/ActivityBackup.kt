/*
 * Lists the JPG photos in the backup folder, shows their total size, and lets the user upload
 * pending photos or delete them, with each deletion recorded for audit. onCreate builds
 * BackupViewModel over a BackupRepository that wraps the local login, offline-photo and
 * offline-visit stores. onInit registers this activity as the repository's callback target, then
 * loads the screen and hands the files to the view model. Results come back through the
 * NotificacionRepository callbacks. These update flags on the PojoBackupFotos items shared with
 * the adapter and redraw the list on the main-thread scope. onCargarData rebuilds both file lists
 * after every deletion.
 */
package com.veltetra.seif.controller.backup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.API.Model.EntidadLogin
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDFotosOffline
import com.veltetra.seif.controller.APP.Data.BDLogin
import com.veltetra.seif.controller.APP.Data.BDPermisos
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline
import com.veltetra.seif.controller.Menu.ActivityMainMenu
import com.veltetra.seif.controller.backup.pojo.PojoBackupFotos
import com.veltetra.seif.controller.backup.view.AdapterGaleriaBackup
import com.veltetra.seif.controller.components.AlertDialog
import com.veltetra.seif.controller.components.Loader
import com.veltetra.seif.controller.databinding.ActivityBackupBinding
import com.veltetra.seif.controller.utilidades.StringsUtil
import com.veltetra.seif.controller.utilidades.Utilidad
import java.io.File
import java.io.FileFilter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Extensions are uppercased with Locale.ROOT before the check, so "a.jpg" and "a.JPG" both pass,
 * while "a.jpeg" is skipped because "JPEG" is not in the array.
 */
val EXTENSION_WHITELIST = arrayOf("JPG")

class ActivityBackup : AppCompatActivity(),AdapterGaleriaBackup.Listener,BackupRepository.NotificacionRepository {
    companion object{
        val TAG: String = ActivityBackup::class.java.simpleName

        /**
         * Assigned from backupViewModel.dataUsers in onInit; because it is lateinit and static,
         * reading it before the first onInit throws UninitializedPropertyAccessException.
         */
        lateinit var aLogin:EntidadLogin


        lateinit var bateria: HashMap<String, Any>
    }

    private lateinit var backupViewModel: BackupViewModel
    lateinit var loader: Loader
    lateinit var adapter: AdapterGaleriaBackup
    val listener: AdapterGaleriaBackup.Listener = this
    val context: Context = this
    // Raw files and their wrappers are filled together in onCargarData, one PojoBackupFotos per
    // File in the same order; the adapter is built on pojoArchivosBackup, so flag changes on its
    // items appear after notifyDataSetChanged.
    var pojoArchivos: MutableList<File> = mutableListOf()
    var pojoArchivosBackup: MutableList<PojoBackupFotos> = mutableListOf()

    // Coroutines launched on this scope run on the main dispatcher; onDestroy cancels the job so
    // pending callback work stops with the activity.
    private var job: Job = Job()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    val dataPerfil = BDLogin(context)
    val datapermisos = BDPermisos(context)
    val dataVisitasOffline = BDVisitasOffiline(context)
    val dataFotosOffline = BDFotosOffline(context)
    val dataLogin = BDLogin(context)
    val activity: Activity = this


    lateinit var listLogin:Array<String>
    var isConnect = false
    var networkState = 0
    var parentLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_backup)

        /** Configuracion del VIEWMODEL */
        backupViewModel = ViewModelProvider(this, VMFactoryBackup(this.application,
            BackupRepository(this.dataPerfil, this.dataFotosOffline,this.dataVisitasOffline))).get(BackupViewModel::class.java)
        // Inflates the layout through data binding so it can read backupViewModel, which must
        // already exist here; lifecycleOwner lets bound LiveData refresh the views.
        val binding = DataBindingUtil.setContentView<ActivityBackupBinding>(this, R.layout.activity_backup)
        binding.lifecycleOwner = this
        binding.viewmodel = backupViewModel

        // onInit must run after the binding because it calls findViewById and needs
        // backupViewModel.
        this.onInit()
        this.onEvents()
        this.configToolbar()
    }

    // loader is only read when a value arrives, so it must be assigned before observe is called;
    // onInit does this in that order.
    val observerLoader: Observer<Boolean> = Observer {
        if(it) loader.mostrarDialog() else loader.ocultarDialog()
    }

    // The listener is registered before onTrigger so any callback the trigger causes already has a
    // target.
    private fun onInit() {
        this.loader = Loader(this.context)

        /** Iniciar el CallBack */
        backupViewModel.initListener(this)

        /** Configurar variables a utilizar*/
        aLogin = backupViewModel.dataUsers

        /** Hacer trigger al view model*/
        backupViewModel.onTrigger()

        /** Observador del loader*/
        backupViewModel.loader.observe(this,observerLoader)

        /** Cargar Data*/
        this.onCargarData()


        // This local list shadows the field and keeps the path-descending order; e.g. files b.jpg
        // and a.jpg are sent as [b.jpg, a.jpg], and nothing is sent when the folder is empty or
        // unreadable (listFiles null).
        val pojoArchivos = File(Utilidad.Strins.onDirectorioBackup(this.context)).listFiles(FileFilter { it.extension.uppercase(Locale.ROOT) in EXTENSION_WHITELIST })?.sortedDescending()?.toMutableList() ?: mutableListOf()
        if(pojoArchivos.size > 0)  backupViewModel.onConsultarArchivos(pojoArchivos)
    }

    // Rebuilds the screen from disk: refills both lists, writes the size label, attaches a new
    // adapter and switches between the empty and data layouts.
    private fun onCargarData() {
        /** Limpiar Variables **/
        this.pojoArchivos.clear()
        this.pojoArchivosBackup.clear()

        /** Obtener Archivos del Backup **/
        this.pojoArchivos = File(Utilidad.Strins.onDirectorioBackup(this.context)).listFiles(FileFilter { it.extension.uppercase(Locale.ROOT) in EXTENSION_WHITELIST })?.sortedDescending()?.toMutableList() ?: mutableListOf()


        var peso = 0.0
        if (this.pojoArchivos.isNotEmpty()) {
            // sortBy is stable and replaces the earlier path order, so the list ends
            // oldest-modified first and files with equal times keep their path-descending order.
            if (this.pojoArchivos.size > 1) this.pojoArchivos.sortBy { Date(it.lastModified()) }
            this.pojoArchivos.forEach {
                peso += it.length().toDouble()
                this.pojoArchivosBackup.add(PojoBackupFotos(it))

            }
        }


        if(peso > 0) {
            // Uses decimal units on the summed byte count: 2,500,000 bytes shows "2500.0 KB - 2.5
            // MB"; the Doubles are printed unrounded.
            findViewById<AppCompatTextView?>(R.id.idTvEspacio).text ="Tamaño de la Copia de Seguridad ${peso/1000} KB - ${peso/1000000} MB"
        }else{
            // Also reached when files exist but every one has length 0, since peso then stays 0.0.
            findViewById<AppCompatTextView?>(R.id.idTvEspacio).text ="Tamaño del Copia de Seguridad 0 KB - 0 MB"
        }

        findViewById<RecyclerView?>(R.id.idRecyclerViewArchivos).setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this.context)
        linearLayoutManager.orientation = LinearLayout.VERTICAL
        findViewById<RecyclerView?>(R.id.idRecyclerViewArchivos).layoutManager = linearLayoutManager
        // A new adapter is created on every reload, so it always holds the freshly built
        // pojoArchivosBackup list.
        this.adapter = AdapterGaleriaBackup(this.pojoArchivosBackup, this)
        findViewById<RecyclerView?>(R.id.idRecyclerViewArchivos).adapter = this.adapter
        this.adapter.notifyDataSetChanged()

        if (this.pojoArchivos.size > 0) {
            findViewById<ConstraintLayout?>(R.id.idLayoutNoData).visibility = View.GONE
            findViewById<ConstraintLayout?>(R.id.idLayoutData).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout?>(R.id.idLayoutNoData).visibility = View.VISIBLE
            findViewById<ConstraintLayout?>(R.id.idLayoutData).visibility = View.GONE
        }
    }

    /** Toolbar  */
    private fun configToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id: Int = item.itemId

        // The toolbar up arrow goes through the same AlertDialog.onbackPressed path as the
        // hardware back key, targeting ActivityMainMenu.
        if (id == android.R.id.home) {
            AlertDialog.onbackPressed(this,ActivityMainMenu::class)
            return true
        }

        return super.onOptionsItemSelected(item)
    }
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        AlertDialog.onbackPressed(this,ActivityMainMenu::class)
    }

    /** Resultados de la peticion al servidor */
    override fun onResponse(response: ResponseJson) {
        // The work is launched on the main scope so the dialog is shown on the UI thread whatever
        // thread the repository calls from.
        this.scope.launch {
            val sMensaje = response.statusMessage
            // Only the exact status "error" gets the offline-error title; any other value, null
            // included, gets "Respuesta Registro".
            when (response.sStatus) {
                "error" -> {
                    AlertDialog.crear(
                        this@ActivityBackup.context as Activity, AlertDialog.ALERT, "Error - Registro Almacenado OFFLINE",
                        sMensaje,
                    ).addButton(
                        this@ActivityBackup.getString(R.string.btn_aceptar), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                        AlertDialog.BTN_POSITIVE, AlertDialog.END
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }.setCancelable(false).show()
                }
                else -> {
                    AlertDialog.crear(
                        this@ActivityBackup.context as Activity, AlertDialog.ALERT, "Respuesta Registro",
                        sMensaje,
                    ).addButton(
                        this@ActivityBackup.getString(R.string.btn_aceptar), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                        AlertDialog.BTN_POSITIVE, AlertDialog.END
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }.setCancelable(false).show()
                }
            }
        }
    }

    /** Resultados de la validacion de archivos en el servidor */
    override fun onResponseValidacion(response: ResponseJson) {
        // The success branch expects data to be a JSON array of objects, each holding a file name
        // and an existence flag; Gson's asJsonArray throws IllegalStateException if data is not an
        // array.
        this.scope.launch {
            val sMensaje = response.statusMessage
            when (response.sStatus) {
                "error" -> {
                    AlertDialog.crear(
                        this@ActivityBackup.context as Activity, AlertDialog.ALERT, "Error - Registro Almacenado OFFLINE",
                        sMensaje,
                    ).addButton(
                        this@ActivityBackup.getString(R.string.btn_aceptar), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                        AlertDialog.BTN_POSITIVE, AlertDialog.END
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }.setCancelable(false).show()

                }
                else -> {
                    val data = response.data
                    /** Registros de nuestros archivos*/
                    data.asJsonArray.forEach { archivo ->
                        val sNombreArchivo = archivo.asJsonObject.get(StringsUtil.obj_NombreArchivo).asString
                        val iExiste = archivo.asJsonObject.get(StringsUtil.obj_IsExiste).asInt
                        this@ActivityBackup.pojoArchivosBackup.forEach {
                            // Every item with a matching name is updated, and any nonzero flag
                            // counts as existing: {name "a.jpg", flag 1} sets isExiste true and
                            // clears isValidando. Files missing from the response keep their
                            // earlier flags.
                            if (it.fArchivo.name == sNombreArchivo) {
                                it.isExiste = iExiste != 0
                                it.isValidando = false
                            }
                        }
                    }
                    Log.v("DATA", this@ActivityBackup.pojoArchivosBackup.toString())

                    findViewById<RecyclerView?>(R.id.idRecyclerViewArchivos).setHasFixedSize(true)
                    val linearLayoutManager = LinearLayoutManager(this@ActivityBackup.context)
                    linearLayoutManager.orientation = LinearLayout.VERTICAL
                    findViewById<RecyclerView?>(R.id.idRecyclerViewArchivos).layoutManager =
                        linearLayoutManager
                    // Rebuilt with a new adapter over the same mutated list, so the updated flags
                    // are drawn.
                    this@ActivityBackup.adapter = AdapterGaleriaBackup(this@ActivityBackup.pojoArchivosBackup, this@ActivityBackup.listener)
                    findViewById<RecyclerView?>(R.id.idRecyclerViewArchivos).adapter = this@ActivityBackup.adapter
                    this@ActivityBackup.adapter.notifyDataSetChanged()

                    AlertDialog.crear(
                        this@ActivityBackup.context as Activity, AlertDialog.ALERT, "Respuesta Registro",
                        sMensaje,
                    ).addButton(
                        this@ActivityBackup.getString(R.string.btn_aceptar), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                        AlertDialog.BTN_POSITIVE, AlertDialog.END
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }.setCancelable(false).show()
                }
            }
        }
    }

    /** Evento Click del Boton Limpiar */
    fun onClickLimpiar(view : View) {
        AlertDialog.crear(
            this, AlertDialog.ALERT, "¿Esta seguro de borrar la información?",
            "Si borra la información,se eliminaran las fotos del backup.",
        ).addButton(
            this.getString(R.string.btn_SI), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
            AlertDialog.BTN_POSITIVE, AlertDialog.END
        ) { dialog, _ ->
            val listNombreArchivo: MutableList<String> = mutableListOf()
            // The delete result is ignored, so a file that fails to delete is still reported to
            // the audit; the reload below shows whatever is left on disk.
            this.pojoArchivos.forEach {
                listNombreArchivo.add(it.name)
                File("${it.absolutePath}").delete()
            }

            this.onCargarData()

            dialog.dismiss()

            // The audit receives every file name collected before the reload, in the order of
            // pojoArchivos.
            backupViewModel.onRegistrarAuditoria(listNombreArchivo)
        }.addButton(
            this.getString(R.string.btn_NO), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
            AlertDialog.BTN_POSITIVE, AlertDialog.END
        ) { dialog, _ ->
            dialog.dismiss()

        }.setCancelable(false).show()
    }

    /** Evento Click del Boton Subir */
    fun onClickSubir(view : View) {
        /** Mostrar Loading */
        backupViewModel.loader.value = true

        if(this.pojoArchivosBackup.isNotEmpty()) {
            this.pojoArchivosBackup.forEach {
                // Only files not yet on the server and not already in flight are sent. Marking
                // isValidando blocks repeat uploads on later taps; among the shown callbacks, only
                // onResponseValidacion clears it.
                if(!it.isExiste && !it.isValidando){
                    this.backupViewModel.onSubirFoto(it.fArchivo)
                    it.isValidando = true
                }
            }
        }

        /** Ocultar Loading */
        backupViewModel.loader.value = false

        AlertDialog.crear(
            this, AlertDialog.ALERT, "Subida de Fotos pendientes",
            "El proceso ha iniciado y las fotos se subiran dependiendo de la cantidad pendiente a subir, ingresa al modulo nuevamente para validar.",
        ).addButton(
            this.getString(R.string.btn_aceptar), Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
            AlertDialog.BTN_POSITIVE, AlertDialog.END
        ) { dialog, _ ->
            dialog.dismiss()
        }.setCancelable(false).show()
    }


    // Delegates to the view model so the repository can check a file name through this activity.
    override suspend fun onValidarArchivoOffline(sNombreArchivo: String): Boolean {
        return backupViewModel.onValidarArchivoOffline(sNombreArchivo)
    }

    override fun onResponseFoto(response: BackupRepository.responseArchivo) {
        this.scope.launch {
            /** Registros de nuestros archivos*/
            this@ActivityBackup.pojoArchivosBackup.forEach {
                if (response.sNombre == it.fArchivo.name) {
                    // The flag is the negation of bRespuesta: a response with bRespuesta false
                    // marks the file as existing, and true marks it as not existing. Items are
                    // matched by file name.
                    it.isExiste = !response.bRespuesta

                }
            }

            this@ActivityBackup.activity.runOnUiThread {
                this@ActivityBackup.adapter.notifyDataSetChanged()
            }
        }
    }

    // Single-file form of onClickLimpiar with no confirmation: it deletes, reloads the list and
    // sends a one-name audit list.
    override fun onEliminarArchivo(fArchivo: File) {
        val listNombreArchivo: MutableList<String> = mutableListOf()
        listNombreArchivo.add(fArchivo.name)
        File("${fArchivo.absolutePath}").delete()

        this.onCargarData()

        backupViewModel.onRegistrarAuditoria(listNombreArchivo)
    }
    /** Funciones Especiales */
    private fun onEvents() {}
}
