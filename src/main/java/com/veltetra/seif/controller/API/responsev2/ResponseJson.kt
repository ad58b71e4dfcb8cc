/*
 * Gson model of an API reply, mapping the server's prefixed JSON keys to status code, message,
 * status text and raw data.
 */
package com.veltetra.seif.controller.API.responsev2

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ResponseJson(
    @SerializedName("nStatusCode") var statusCode: Int,

    @SerializedName("sMessage") var statusMessage: String,

    @SerializedName("sStatus") var sStatus: String,

    @SerializedName("aData") var data: JsonElement
)
