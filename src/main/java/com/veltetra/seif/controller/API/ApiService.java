/*
 * Declares the Retrofit endpoints of the main server, resolved against the base URL that
 * ApiAdapter builds. Most methods send an action name in the Accion header, which ApiAdapter's
 * interceptor reports to analytics. Several methods share the blank_API_REST_V2 path and differ
 * only by that header, the HTTP method and the header or body values. Each method returns either a
 * Call, which the caller runs, or an RxJava Observable. Replies parse into one of two ResponseJson
 * classes: the imported responsev2 one or the fully qualified Response one.
 */
package com.veltetra.seif.controller.API;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.responsev2.ResponseJson;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

	/**
	 * Login, session restore and GPS calls send a JSON body, the action in the Accion header and
	 * the device imei as a query parameter.
	 */
	@Headers("Content-Type: application/json")
	@POST("login-app")
	Call<ResponseJson> postLogin(@Body JsonObject body, @Header("Accion") String accion, @Query("imei") String imei);

	@Headers("Content-Type: application/json")
	@POST("login-app/restaurar-sesion")
	Call<ResponseJson> postRestaurarSesion(@Body JsonObject body, @Header("Accion") String accion, @Query("imei") String imei);

	@Headers("Content-Type: application/json")
	@POST("gps")
	Call<ResponseJson> postGps(@Body  JsonObject body, @Header("Accion") String accion, @Query("imei") String imei);

	/**
	 * Same gps path as postGps, but sent with PUT.
	 */
	@Headers("Content-Type: application/json")
	@PUT("gps")
	Call<ResponseJson> postUpdateGps(@Body  JsonObject body, @Header("Accion") String accion, @Query("imei") String imei);

	@Headers("Content-Type: application/json")
	@POST("gps_All")
	Call<ResponseJson> postGpsAll(@Body  JsonObject body, @Header("Accion") String accion, @Query("imei") String imei);

	@Headers("Content-Type: application/json")
	@POST("form-dinamicos/respuesta")
	Call<ResponseJson> postFormDinamico(@Body  JsonObject body, @Header("Accion") String accion, @Query("imei") String imei);

	/**
	 * Despite its name this is a POST; the backup calls pass imei, app and subdominio as query
	 * parameters and send no Accion header.
	 */
	@Headers("Content-Type: application/json")
	@POST("backup/fotos/validacion")
	Call<ResponseJson> getBackupFotosValidacion(@Body  JsonObject body, @Query("imei")String imei, @Query("app")String app, @Query("subdominio") String subdominio);

	@Headers("Content-Type: application/json")
	@POST("backup/fotos/auditoria")
	Call<ResponseJson> postBackupFotos(@Body  JsonObject body, @Query("imei")String imei, @Query("app")String app, @Query("subdominio") String subdominio);

	@Headers("Content-Type: application/json")
	@POST("blank_API_REST_V2")
	Call<com.veltetra.seif.controller.API.Response.ResponseJson> postApiRestLocation(@Body  JsonObject body, @Header("Accion") String accion);

	@Headers("Content-Type: application/json")
	@POST("subirarchivo/eliminada")
	Call<ResponseJson> postFotoEliminada(@Body  JsonObject body, @Header("Accion") String accion);

	/**
	 * Multipart upload: the file part plus a text part named file. There is no fixed Content-Type
	 * header because Retrofit sets the multipart type with its boundary.
	 */
	@Multipart
	@POST("subirarchivo")
	Call<ResponseJson> postFoto(
		   @Part MultipartBody.Part file,
		   @Part("file") RequestBody name,
		   @Header("Accion") String accion);

	@Headers("Content-Type: application/json")
	@POST("blank_API_REST_V2")
	Call<com.veltetra.seif.controller.API.Response.ResponseJson> postApiFotos(
		   @Body  JsonObject body,@Header("Accion") String accion);

	/**
	 * Same path and body as postApiFotos and postCallApiRest, but returned as an Observable
	 * instead of a Call.
	 */
	@Headers("Content-Type: application/json")
	@POST("blank_API_REST_V2")
	Observable<com.veltetra.seif.controller.API.Response.ResponseJson> postApiRest(
		   @Body  JsonObject body,@Header("Accion") String accion);

	@Headers("Content-Type: application/json")
	@POST("blank_API_REST_V2")
	Call<com.veltetra.seif.controller.API.Response.ResponseJson> postCallApiRest(
		   @Body  JsonObject body,@Header("Accion") String accion);


	/**
	 * The GET variants carry all their inputs as headers (Imei, Accion, App and one extra value),
	 * so the request has no query string or body.
	 */
	@GET("blank_API_REST_V2")
	Observable<com.veltetra.seif.controller.API.Response.ResponseJson> getApiRest(
		   @Header("Imei") String imei,
		   @Header("Accion") String accion,
		   @Header("App") String app,
		   @Header("Tabla") String tabla);
	@GET("blank_API_REST_V2")
	Observable<com.veltetra.seif.controller.API.Response.ResponseJson> getApiRestAgenda(
		   @Header("Imei") String imei,
		   @Header("Accion") String accion,
		   @Header("App") String app,
		   @Header("Dateinicio") String dateInicio);
	@GET("blank_API_REST_V2")
	Observable<com.veltetra.seif.controller.API.Response.ResponseJson> getApiRestInspeccion(
		   @Header("Imei") String imei,
		   @Header("Accion") String accion,
		   @Header("App") String app,
		   @Header("Idpunto") String idPunto);
	@GET("blank_API_REST_V2")
	Observable<com.veltetra.seif.controller.API.Response.ResponseJson> getValidarPlacaApiRest(
		   @Header("Imei") String imei,
		   @Header("Accion") String accion,
		   @Header("App") String app,
		   @Header("Placa") String placa);

	/**
	 * Query names are capitalised as given here; Retrofit leaves out any query parameter whose
	 * value is null.
	 */
	@GET("actividades/solicitudes")
	Call<ResponseJson> getActividades(
		   @Query("Imei") String imei,
		   @Query("App") String app,
		   @Query("Fecha") String fecha,
		   @Query("Tipo") String tipo,
		   @Header("Accion") String accion
	);

	/**
	 * Both actividades calls use PUT, including postActividadRespuesta despite its name.
	 */
	@Headers("Content-Type: application/json")
	@PUT("actividades/iniciar")
	Call<ResponseJson> putIniciarActividad(
			@Body  JsonObject body,
			@Header("Accion") String accion);

	@Headers("Content-Type: application/json")
	@PUT("actividades/respuesta")
	Call<ResponseJson> postActividadRespuesta(
		   @Body  JsonObject body,
		   @Header("Accion") String accion);

	/**
	 * idFormulario is a primitive int, so it is always sent.
	 */
	@GET("form-dinamicos")
	Call<ResponseJson> getFormularioDinamico(
			@Query("Imei") String imei,
			@Query("App") String app,
			@Query("idFormulario") int idFormulario,
			@Header("Accion") String accion
	);

}
