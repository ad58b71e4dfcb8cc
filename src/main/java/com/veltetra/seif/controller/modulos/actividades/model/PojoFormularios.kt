/*
 * Holds one row of form detail: the ids and names of form, group and question, a field type id,
 * two further ints and a Gson JSON array.
 */
package com.veltetra.seif.controller.modulos.actividades.model

import com.google.gson.JsonArray

/**
 * A copy made with copy shares the same Valor array, because data class copy is shallow.
 */
data class PojoFormularios(
    val idFD_Formulario_Detalle: Int,
    val idFD_Formulario: Int,
    val NombreFormulario: String,
    val idFD_Grupo: Int,
    val NombreGrupo: String,
    val idFD_Pregunta: Int,
    val Pregunta: String,
    val idFD_Tipo_Campo: Int,
    val Modifica_A_ID: Int,
    val Obligatorio: Int,
    val Valor: JsonArray
) {
    override fun toString(): String {
        return "PojoFormularios(idFD_Formulario_Detalle=$idFD_Formulario_Detalle, idFD_Formulario=$idFD_Formulario, NombreFormulario='$NombreFormulario', idFD_Grupo=$idFD_Grupo, NombreGrupo='$NombreGrupo', idFD_Pregunta=$idFD_Pregunta, Pregunta='$Pregunta', idFD_Tipo_Campo=$idFD_Tipo_Campo, Modifica_A_ID=$Modifica_A_ID, Obligatorio=$Obligatorio, Valor=$Valor)"
    }
}
