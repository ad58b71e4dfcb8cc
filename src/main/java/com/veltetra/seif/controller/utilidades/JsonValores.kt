package com.veltetra.seif.controller.utilidades

import com.google.gson.JsonArray
import com.veltetra.seif.controller.modulos.forms.pojo.PojoFormulario
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas
import com.veltetra.spinner.Model

/**
 * Reads a question's "Valor" array: options [{ID, DatoMostrar, Indice, Filtro}] in the server's
 * order, or for a sub-form question the sub-form's rows, keyed like the form's own rows.
 */
class JsonValores(private val valores: JsonArray) {

    fun obtenerListaValores(): List<String> = valores.map { it.asJsonObject.get("DatoMostrar").asString }

    fun obtenerListaValoresModel(): List<Model> =
        valores.map { Model(it.asJsonObject.get("ID").asInt, it.asJsonObject.get("DatoMostrar").asString) }

    /**
     * The ID of the option whose text is texto; 0 when no option shows it.
     */
    fun ObtenerID(texto: String): Int =
        valores.map { it.asJsonObject }.firstOrNull { it.get("DatoMostrar").asString == texto }?.get("ID")?.asInt ?: 0

    /**
     * Builds fresh, unanswered groups of questions from rows {idFD_Grupo, NombreGrupo, idFD_Pregunta,
     * Pregunta, idFD_Tipo_Campo, Modifica_A_ID, Obligatorio, Valor}, one group per idFD_Grupo.
     */
    fun ObtenerSubFormulario(): List<PojoFormulario> {
        val grupos = LinkedHashMap<String, MutableList<PojoPreguntas>>()
        val nombres = HashMap<String, String>()
        for (fila in valores) {
            val o = fila.asJsonObject
            val idGrupo = o.get("idFD_Grupo").asString
            nombres[idGrupo] = o.get("NombreGrupo").asString
            grupos.getOrPut(idGrupo) { mutableListOf() }.add(
                PojoPreguntas(
                    o.get("idFD_Tipo_Campo").asInt, o.get("Pregunta").asString, o.get("idFD_Pregunta").asString,
                    o.get("Obligatorio").asInt == 1, o.get("Modifica_A_ID").asString, o.get("Valor").asJsonArray
                )
            )
        }
        return grupos.map { PojoFormulario(it.key, nombres[it.key], it.value) }
    }
}
