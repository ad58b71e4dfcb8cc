/*
 * Declares the single configuration endpoint, a JSON POST resolved against AppConfig.SERVER_CONF
 * whose reply parses into ConfiguracionResponse.
 */
package com.veltetra.seif.controller.API;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.Response.ConfiguracionResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiServiceConf {

	@Headers("Content-Type: application/json")
	@POST("GetDataConfiguracion/GetDataConfiguracion.php")
	Observable<ConfiguracionResponse> getConfiguracion(
		   @Body  JsonObject body
	);


}
