/*
 * Shows backup photo files as cards in a RecyclerView, each with its name, last-modified time,
 * thumbnail, status icons and a delete action. onBindViewHolder reads the PojoBackupFotos at each
 * position and sets the status from isValidando and isExiste. It then starts a main-thread
 * coroutine that asks the Listener whether the file is pending offline, and greys the card when
 * the answer is true. Delete taps go back through the Listener, and tapping a thumbnail opens the
 * image enlarged in a dialog.
 */
package com.veltetra.seif.controller.backup.view

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.veltetra.seif.controller.R
import com.veltetra.seif.controller.backup.pojo.PojoBackupFotos
import com.veltetra.seif.controller.utilidades.Utilidad

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Positions index straight into pojoArchivos, so the list and getItemCount must stay in step.
 */
class AdapterGaleriaBackup(private val pojoArchivos: List<PojoBackupFotos>, private val listener: Listener):RecyclerView.Adapter<AdapterGaleriaBackup.ViewHolder>() {

    /**
     * Parent of every coroutine launched from onBindViewHolder; the Main dispatcher lets those
     * coroutines touch views directly.
     */
    private var job = Job()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    /**
     * Holds the builder from the most recent thumbnail tap; each tap replaces it.
     */
    var alert: AlertDialog.Builder? = null

    interface Listener{
        fun onEliminarArchivo(fArchivo: File)
        /**
         * Suspends inside a Main-dispatcher coroutine; only a true result changes the card.
         */
        suspend fun onValidarArchivoOffline(sNombreArchivo: String) : Boolean
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup throws at creation if item_layout_backup_foto lacks the id.
         */
        var imageViewArchivo = itemView.findViewById<ImageView>(R.id.idIvArchivo)!!
        var textViewNombreArchivo = itemView.findViewById<TextView>(R.id.idTvNombreArchivo)!!
        var textViewFechaArchivo = itemView.findViewById<TextView>(R.id.idTvFechaArchivo)!!
        var imageViewOK = itemView.findViewById<ImageView>(R.id.idIvArchivoOK)!!
        var imageViewError = itemView.findViewById<ImageView>(R.id.idIvArchivoError)!!
        var imageViewEliminar = itemView.findViewById<ImageView>(R.id.idIvArchivoDelete)!!
        var cvMain = itemView.findViewById<CardView>(R.id.mainLayout)!!

        var context: Context = itemView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_layout_backup_foto,
                    parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pojoBackupFotos = pojoArchivos[position]
        holder.textViewNombreArchivo.text = pojoBackupFotos.fArchivo.name
        // File.lastModified returns 0 for a missing file, so such an item shows the epoch time.
        holder.textViewFechaArchivo.text = SimpleDateFormat("dd-MM-yyyy HH:mm").format(Date(pojoBackupFotos.fArchivo.lastModified()))

        if(!pojoBackupFotos.isValidando){
            // A recycled holder may still be greyed or orange, with its delete icon hidden.
            holder.imageViewEliminar.visibility=VISIBLE
            if(pojoBackupFotos.isExiste){
                Log.v("DATA","EXISTE ${pojoBackupFotos.fArchivo.name}")
                holder.imageViewOK.visibility=VISIBLE
                holder.imageViewError.visibility=GONE
                // Context.getColor needs API 23, so on older devices the card keeps its previous
                // background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.cvMain.setCardBackgroundColor(holder.context.getColor(R.color.white))
                }
            }else{
                Log.v("DATA","NO EXISTE ${pojoBackupFotos.fArchivo.name}")
                holder.imageViewOK.visibility=GONE
                holder.imageViewError.visibility=VISIBLE

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.cvMain.setCardBackgroundColor(holder.context.getColor(R.color.naranja_claro))
                }
            }

            // Greys out the item and hides its actions when the file is pending offline
            scope.launch {
                // The coroutine resumes on the main thread after the synchronous bind has
                // finished, so a true result overrides the OK or error state set above. A false
                // result leaves that state unchanged.
                when(listener.onValidarArchivoOffline(pojoBackupFotos.fArchivo.name)){
                    true->{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.cvMain.setCardBackgroundColor(holder.context.getColor(R.color.gray_claro))
                        }
                        holder.imageViewOK.visibility=GONE
                        holder.imageViewError.visibility=GONE
                        holder.imageViewEliminar.visibility=GONE
                    }
                    else -> {}
                }
            }
        }else{
            // While validating, only the status icons are hidden; the card colour and delete icon
            // are left as they were.
            holder.imageViewError.visibility=GONE
            holder.imageViewOK.visibility=GONE
        }

        // The thumbnail loads for every item whatever its status: a progress drawable shows while
        // loading, and the logo appears if loading fails.
        Glide.with(holder.context)
            .load(pojoBackupFotos.fArchivo)
            .placeholder(Utilidad.Strins.onCargarCirularProgress(holder.context))
            .error(R.drawable.logo)
            .centerCrop()
            .into(holder.imageViewArchivo)

        // The listener is reassigned on each bind so it captures this item's file, not one from a
        // recycled holder.
        holder.imageViewEliminar.setOnClickListener {
            listener.onEliminarArchivo(pojoBackupFotos.fArchivo)
        }

        holder.imageViewArchivo.setOnClickListener {
            val inflaterfoto: LayoutInflater = holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The null root is used because the dialog supplies the container for the view.
            val view: View = inflaterfoto.inflate(R.layout.imagedialog, null)

            val imageDialog: ImageView = view.findViewById<ImageView>(R.id.image_dialog)
            // Unlike the thumbnail, this load has no centerCrop.
            Glide.with(holder.context)
                .load(pojoBackupFotos.fArchivo)
                .placeholder(Utilidad.Strins.onCargarCirularProgress(holder.context))
                .error(R.drawable.logo)
                .into(imageDialog)

            alert = AlertDialog.Builder(holder.context)
            alert!!.setView(view)
            val dialog: AlertDialog = alert!!.create()
            dialog.show()
            // Tapping the enlarged image closes the dialog.
            imageDialog.setOnClickListener { dialog.dismiss() }
        }
    }

    override fun getItemCount(): Int {
        return pojoArchivos.size
    }
}
