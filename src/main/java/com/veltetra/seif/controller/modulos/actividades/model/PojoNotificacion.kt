/*
 * Holds one notification record for a request as immutable values.
 */
package com.veltetra.seif.controller.modulos.actividades.model

data class PojoNotificacion(
    val idSolicitud: Int,
    val Sede: String,
    val Direccion: String,
    val Fecha: String,
    val Actividad: String,
    val Observacion: String,
    val Tipo: String
) {
    /**
     * Leaves Tipo out of the printed text, though equals and hashCode use it.
     */
    override fun toString(): String {
        return "PojoNotificacion(idSolicitud=$idSolicitud, Sede='$Sede', Direccion='$Direccion', Fecha='$Fecha', Actividad='$Actividad', Observacion='$Observacion')"
    }
}
