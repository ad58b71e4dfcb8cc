/*
 * Wraps a single form id as an immutable value with generated equality and copy.
 */
package com.veltetra.seif.controller.modulos.actividades.model

data class PojoNotificacionTabla(
    val idFormulario: Int
)
