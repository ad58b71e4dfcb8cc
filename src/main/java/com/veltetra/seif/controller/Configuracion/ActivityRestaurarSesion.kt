/*
 * Screen where the saved user types a password again to restore the session, or gives it up and
 * logs out. onCreate reads the stored user from BDLogin, shows its first entry in a locked
 * username field, and sets up two buttons and the toolbar. The restore button builds a JSON body
 * with the username, a fixed app tag and the MD5 of the typed password. It then checks
 * connectivity, sends the body through ApiAdapter with the device ANDROID_ID, and shows the
 * server's message in a snackbar. The loader dialog opened before the request is hidden in both
 * the connectivity callback and the API callbacks. The other button opens the main menu with
 * logout extras and closes this screen.
 */
package com.veltetra.seif.controller.Configuracion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veltetra.seif.controller.API.ApiAdapter
import com.veltetra.seif.controller.API.ApiCallback
import com.veltetra.seif.controller.API.SafeApiRequest
import com.veltetra.seif.controller.API.responsev2.ResponseJson
import com.veltetra.seif.controller.APP.Data.BDLogin
import com.veltetra.seif.controller.Menu.ActivityMainMenu
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.components.AlertDialog
import com.veltetra.seif.controller.components.ConexionInternet
import com.veltetra.seif.controller.components.Loader
import com.veltetra.seif.controller.components.TextInputView
import com.veltetra.seif.controller.components.ToastCustom
import com.veltetra.seif.controller.servicios.GPSService
import com.veltetra.seif.controller.utilidades.GetFecha
import com.veltetra.seif.controller.utilidades.PermisosCheck
import com.veltetra.seif.controller.utilidades.Utilidad
import de.mateware.snacky.Snacky
import org.json.JSONException
import org.json.JSONObject

class ActivityRestaurarSesion : AppCompatActivity() {

    /**
     * The fields below use this activity as their Context, and they are built when the activity is
     * constructed, before onCreate runs.
     */
    var context: Context = this
    var dataLogin: BDLogin = BDLogin(context)
    private val classapi = ApiAdapter(context)
    /**
     * onCreate fills this with Settings.Secure.ANDROID_ID, and it is sent as the last argument of
     * postRestaurarSesion.
     */
    private var imei = ""
    private var fecha: GetFecha = GetFecha()
    private lateinit var loader: Loader
    private lateinit var conexionInternet: ConexionInternet
    /**
     * Stored user record from BDLogin. Index 0 is used as the username both in the form and in the
     * request body, so the array must have at least one entry or indexing throws.
     */
    lateinit var listLogin: Array<String>
    lateinit var parentLayout: View
    val activity: Activity = this
    /**
     * Permission checker tied to this activity. onCreate dereferences it with !!, so getInstance
     * must return a non-null instance here.
     */
    var permisosCheck: PermisosCheck? = PermisosCheck.getInstance(activity)



    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurar_sesion)

        // Permissions are checked before any view lookup or helper setup.
        permisosCheck!!.validarPermisos()

        parentLayout = findViewById(android.R.id.content)
        conexionInternet = ConexionInternet(context)
        imei = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        //Datalogin
        listLogin = dataLogin.ObtenerUsuario()

        //Obtener Usuario
        val tietUsuario = findViewById<TextInputEditText>(R.id.idEditTxtUsuario)
        // The username is filled in from storage and its field is disabled, so a restore can only
        // target the saved account.
        tietUsuario.setText(listLogin[0])
        val tilUsuario = findViewById<TextInputView>(R.id.tilUsuario)
        tilUsuario.isEnabled = false

        // A single loader is shown when a restore starts and hidden on each reply path.
        loader = Loader(context)

        findViewById<AppCompatButton>(R.id.btnRestaurar).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val tietPass = findViewById<TextInputEditText>(R.id.idEditTxtPasswd)
                    // An empty password sends nothing and only shows a toast, handled in the else
                    // branch below.
                    if (tietPass.text!!.isNotEmpty()){
                        loader.mostrarDialog()
                        val objJsonRestartSesion = JSONObject()
                        try {
                            //Hashear contraseña a MD5
                            val utilidad = Utilidad()
                            objJsonRestartSesion.put("username", listLogin[0])
                            objJsonRestartSesion.put("app", "ActivityRestaurarSesion")
                            // Only the MD5 hash of the typed password goes into the body. The
                            // plain text is never put into the JSON.
                            objJsonRestartSesion.put(
                                "psswd",
                                utilidad.md5(tietPass.text!!.toString())
                            )

                            // The org.json object is turned into a string and parsed again into a
                            // Gson JsonObject, the type postRestaurarSesion takes. Errors from
                            // JSONObject.put go to the catch below.
                            val jsonElement = JsonParser().parse(objJsonRestartSesion.toString()) as JsonObject

                            conexionInternet.onValidarConexion(object : ConexionInternet.ConexionCallBack<Boolean>{
                                override fun onResponse(response: Boolean) {
                                    // The Retrofit call is built only after connectivity is
                                    // confirmed. Otherwise the loader is hidden and a fixed
                                    // network-error snackbar is shown.
                                    if (response){
                                        val call = classapi.apiService.postRestaurarSesion(
                                            jsonElement, "RestaurarSesion",imei)
                                        // SafeApiRequest gets the call, its request URL and the
                                        // current date, and reports back through onError or
                                        // onSuccess with a parsed ResponseJson.
                                        SafeApiRequest.obtenerRespuesta(
                                            call, call.request().url.toString(),
                                            fecha.getFechaActual(), object: ApiCallback<ResponseJson>{
                                                // Both callbacks hide the loader and show
                                                // statusMessage. Only this error path also logs the
                                                // message, under GPSService.TAG.
                                                override fun onError(responseJson: ResponseJson) {
                                                    loader.ocultarDialog()
                                                    Log.v(GPSService.TAG, "print ERROR: ${responseJson.statusMessage}")
                                                    Snacky.builder()
                                                        .setView(parentLayout)
                                                        .setBackgroundColor(R.color.primaryColor)
                                                        .info()
                                                        .setText(responseJson.statusMessage)
                                                        .show()
                                                }

                                                // On success the message is only shown. The screen
                                                // stays open and the stored login is not changed.
                                                override fun onSuccess(responseJson: ResponseJson) {
                                                    loader.ocultarDialog()
                                                    Snacky.builder()
                                                        .setView(parentLayout)
                                                        .setBackgroundColor(R.color.primaryColor)
                                                        .info()
                                                        .setText(responseJson.statusMessage)
                                                        .show()
                                                }
                                            })
                                    } else {
                                        loader.ocultarDialog()
                                        Snacky.builder()
                                            .setView(parentLayout)
                                            .setBackgroundColor(R.color.primaryColor)
                                            .info()
                                            .setText("Error de conexión a la red")
                                            .show()
                                    }
                                }

                            })

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        ToastCustom.crear(this@ActivityRestaurarSesion, "No ha escrito contraseña", ToastCustom.GRAVITY_BOTTOM, ToastCustom.INFO)
                    }
                }
            })

        findViewById<AppCompatButton>(R.id.btnLimpiar).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The main menu receives logout as the String "true" and force as a Boolean
                    // true, so it must read each extra with the matching type.
                    val intent = Intent(this@ActivityRestaurarSesion, ActivityMainMenu::class.java)
                    intent.putExtra("logout", "true")
                    intent.putExtra("force", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // CLEAR_TOP removes any activities above an existing main menu in the task.
                    // finish() then closes this screen so Back does not return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
            }
        )
        configToolbar()
    }

    /**
     * Sets the layout's toolbar as the action bar and shows the up arrow. Taps on that arrow reach
     * onOptionsItemSelected as android.R.id.home.
     */
    private fun configToolbar(){
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow is passed to AlertDialog.onbackPressed with the main menu as target.
            // Returning true consumes the event, so the default up handling does not run.
            AlertDialog.onbackPressed(this, ActivityMainMenu::class)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
