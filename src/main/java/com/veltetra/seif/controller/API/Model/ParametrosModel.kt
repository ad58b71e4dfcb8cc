/*
 * Parameter and observation, read by Gson from the JSON keys Parametro and Observacion.
 */
package com.veltetra.seif.controller.API.Model

import com.google.gson.annotations.SerializedName

data class ParametrosModel(
    @SerializedName("Parametro") var sParametro: String,
    @SerializedName("Observacion") var sObservacion: String)
