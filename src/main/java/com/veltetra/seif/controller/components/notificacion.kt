/*
 * Holds one notification builder, configured once in init, and a NotificationManager to post it.
 * notificar and cancelar act on the id given to the constructor; actualizarNotificacion rewrites
 * the text on the same builder, so later posts carry the new text too.
 */
package com.veltetra.seif.controller.components

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * One notification on channel canal (created when missing). notificar posts it under id,
 * actualizarNotificacion changes its text and posts it again, cancelar removes it.
 */
class notificacion(
    context: Context,
    canal: String,
    titulo: String,
    texto: String,
    textoLargo: String,
    pendingIntent: PendingIntent?,
    private val id: Int,
    icono: Int,
    sonido: Uri?,
    prioridad: Int,
    fija: Boolean
) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val builder: NotificationCompat.Builder

    init {
        // Channels exist only from Android O; an existing channel with this id is left as it is,
        // and a new one uses the id as its visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(canal) == null) {
            manager.createNotificationChannel(NotificationChannel(canal, canal, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // setOnlyAlertOnce keeps reposts under the same id from sounding or vibrating again, so
        // text updates stay quiet.
        builder = NotificationCompat.Builder(context, canal)
            .setContentTitle(titulo)
            .setContentText(texto)
            .setStyle(NotificationCompat.BigTextStyle().bigText(textoLargo))
            .setSmallIcon(icono)
            .setPriority(prioridad)
            .setOngoing(fija)
            .setOnlyAlertOnce(true)
        pendingIntent?.let { builder.setContentIntent(it) }
        sonido?.let { builder.setSound(it) }
    }

    fun getNotification(): Notification = builder.build()

    fun notificar() {
        manager.notify(id, builder.build())
    }

    /**
     * The id parameter, not the constructor's, picks the notification posted, so cancelar removes
     * it only when both ids match.
     */
    fun actualizarNotificacion(texto: String, id: Int) {
        builder.setContentText(texto).setStyle(NotificationCompat.BigTextStyle().bigText(texto))
        manager.notify(id, builder.build())
    }

    fun cancelar() {
        manager.cancel(id)
    }
}
