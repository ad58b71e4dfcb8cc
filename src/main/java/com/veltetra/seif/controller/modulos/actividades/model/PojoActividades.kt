/*
 * Holds one activity request record as immutable values; as a data class it gets equality, hashing
 * and copy from all eleven properties, while its own toString prints only eight.
 */
package com.veltetra.seif.controller.modulos.actividades.model

data class PojoActividades(
    val idSolicitud: Int,
    val NombreActividad: String,
    val Fecha_Registro: String,
    val FechaProgramacion: String,
    val Sede: String,
    val Direccion: String,
    val idEstado: Int,
    val ObservacionSolicitud: String,
    val Latitud: String,
    val Longitud: String,
    val idFormularioDinamico: Int
) {
    /**
     * Leaves out Latitud, Longitud and idFormularioDinamico, though equals and hashCode still
     * compare them.
     */
    override fun toString(): String {
        return "PojoActividades(idSolicitud=$idSolicitud, NombreActividad='$NombreActividad', Fecha_Registro='$Fecha_Registro', FechaProgramacion='$FechaProgramacion', Sede='$Sede', Direccion='$Direccion', idEstado=$idEstado, ObservacionSolicitud='$ObservacionSolicitud')"
    }
}
