package com.veltetra.seif.controller.API.Response;

import com.google.gson.JsonObject;

/**
 * The older reply envelope, read by Gson: {"statusMessage": "OK" | "BAD", "data": {...}}.
 */
public class ResponseJson {

    String statusMessage;
    JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
