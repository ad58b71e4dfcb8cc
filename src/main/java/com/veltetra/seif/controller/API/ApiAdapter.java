/*
 * Builds and caches two Retrofit clients and wraps the server calls the app makes through them.
 * The main service reads its base URL from stored configuration preferences. It reports the size
 * of each request and response to Firebase Analytics through CustomIntercepter. The configuration
 * service uses the fixed AppConfig.SERVER_CONF URL and reports nothing. Both services are static,
 * so one instance serves every ApiAdapter until resetAPISERVICE clears the main one. The
 * constructor must run before any call goes through the main service, because it sets the static
 * context and analytics instance that the interceptor and the error path use.
 */
package com.veltetra.seif.controller.API;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.Response.ConfiguracionResponse;
import com.veltetra.seif.controller.API.Response.ResponseJson;
import com.veltetra.seif.controller.APP.AppConfig;
import com.veltetra.seif.controller.APP.Util.SessionManager;
import com.veltetra.seif.controller.BuildConfig;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLogin;
import com.veltetra.seif.controller.components.Preferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class ApiAdapter {

	/**
	 * Cached main service; it is null until the first successful getApiService call and again
	 * after resetAPISERVICE.
	 */
	private static ApiService API_SERVICE;
	private static ApiServiceConf API_SERVICECONF;
	/**
	 * These static fields are shared by all instances: each constructor call replaces cn,
	 * customIntercepter and mFirebaseAnalytics for every adapter.
	 */
	static Context cn;
	private static FirebaseAnalytics mFirebaseAnalytics;

	static CustomIntercepter customIntercepter;
	/**
	 * Measures each call after it completes and logs two analytics events, request and response,
	 * each carrying the Accion header as URL and a byte size.
	 */
	public static  class CustomIntercepter implements Interceptor {


		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			// The request is sent first, so if proceed throws an IOException it passes straight up
			// and no event is logged.
			Response response = chain.proceed(request);

			//test size del request
			long request_size    = 0;
			request_size = request.headers().byteCount();
			// Only POST bodies are counted; GET and PUT requests report header bytes alone. For a
			// POST with 120 header bytes and a 380-byte body, the size is 500.
			if(request.method().equals("POST")){
				request_size = request_size + request.body().contentLength();
			}
			//agregar datos al firebase
			Bundle params_request = new Bundle();
			// request.header returns null when there is no Accion header, as in the backup calls,
			// so the event then carries a null URL.
			params_request.putString("URL", request.header("Accion"));
			params_request.putLong("size", request_size);
			mFirebaseAnalytics.logEvent("request", params_request);

			//test size del response
			long response_size    = 0;
			// Reads only the declared body length and the header bytes, so the body is not
			// consumed before the response is returned.
			response_size = response.body().contentLength() + response.headers().byteCount();

			//agregar datos al firebase
			Bundle params_response = new Bundle();
			params_response.putString("URL", request.header("Accion"));
			params_response.putLong("size", response_size);
			mFirebaseAnalytics.logEvent("response", params_response);

			return response;
		}
	}

	/**
	 * Supplies the ServerResponse and Proyecto values from the Configuracion preferences when the
	 * main service is built.
	 */
	Preferences variables;
	static String PREFS_KEY = "ConfigServer";
	public ApiAdapter(Context cn) {

		this.cn = cn;
		this.customIntercepter = new CustomIntercepter();
		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(cn);
		this.variables = new Preferences(cn);


	}



	/**
	 * Forces the next getApiService call to rebuild the main service, so new server or project
	 * values in preferences take effect.
	 */
	public static void resetAPISERVICE(){
		ApiAdapter.API_SERVICE = null;
	}

	/**
	 * Returns the cached main service and builds it on first use; the OkHttp builder is set up on
	 * every call but is used only when a new service is created.
	 */
	public ApiService getApiService() {
		try {



			// Add logging as last interceptor
			HttpLoggingInterceptor interceptor =  new HttpLoggingInterceptor();


			// Request and response bodies (login credentials included) are only logged in debug builds
			interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
			// Add the interceptor to OkHttpClient
			OkHttpClient.Builder builder = new OkHttpClient.Builder();

			// Logging runs first, then the size interceptor; both are application interceptors, so
			// each sees a call once.
			builder.addInterceptor(interceptor);
			builder.addInterceptor(customIntercepter);

			// Connecting fails after 10 seconds, and reading fails after 30 seconds without data.
			builder.connectTimeout(10, TimeUnit.SECONDS);
			builder.readTimeout(30, TimeUnit.SECONDS);


			if (API_SERVICE == null) {

				// The base URL is the ServerResponse value, then the Proyecto value, then a slash,
				// so ApiService paths resolve under the project. Retrofit throws on an unparsable
				// URL or one without a trailing slash, which lands in the catch below.
				Retrofit retrofit = new Retrofit.Builder()
					   .baseUrl((String)variables.obtenerValor("ServerResponse","Configuracion","String")+(String)variables.obtenerValor("Proyecto","Configuracion","String")+"/")
					   .addConverterFactory(GsonConverterFactory.create()) // Gson
					   .addCallAdapterFactory(RxJavaCallAdapterFactory.create())  // RxJava
					   .client(builder.build())
					   .build();

				API_SERVICE = retrofit.create(ApiService.class);
			}
		}catch(Exception e){
			// Any failure while building the service, such as a malformed stored URL, logs the
			// user out and opens the login screen, and finishes cn when it is an Activity.
			// API_SERVICE may still be null when it is returned.
			SessionManager session = new SessionManager(cn);
			session.setLogin(false);
			// Launching the login activity
			Intent intent = new Intent(cn, ActivityLogin.class);
			intent.putExtra("logout","false");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// setFlags replaces every flag set so far and leaves only NEW_TASK, which lets a
			// non-Activity context start the screen; CLEAR_TOP is then added.
			intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			cn.startActivity(intent);
			if (cn instanceof Activity) ((Activity)cn).finish();
		}
		return API_SERVICE;
	}

	/**
	 * Static and independent of any instance: the configuration service always logs full bodies,
	 * has no size interceptor and has no reset, so it is built once with its fixed base URL.
	 */
	public static ApiServiceConf getApiServiceConf(){

		HttpLoggingInterceptor interceptor =  new HttpLoggingInterceptor();


		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		// Add the interceptor to OkHttpClient
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		builder.addInterceptor(interceptor);
		builder.connectTimeout(10, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS);

		if (API_SERVICECONF == null) {

			Retrofit retrofit = new Retrofit.Builder()
				   .baseUrl(AppConfig.SERVER_CONF)
				   .addConverterFactory(GsonConverterFactory.create()) // Gson
				   .addCallAdapterFactory(RxJavaCallAdapterFactory.create())  // RxJava
				   .client(builder.build())
				   .build();

			API_SERVICECONF = retrofit.create(ApiServiceConf.class);
		}

		return API_SERVICECONF;

	}

	/**
	 * The Observable wrappers return RxJava streams whose request runs when subscribed; the Call
	 * wrappers return Retrofit calls the caller must execute or enqueue.
	 */
	public Observable<ResponseJson> postApiRest(JsonObject params, String accion) {
		ApiService apiService = getApiService();
		return apiService.postApiRest(params, accion);
	}

	public Observable<ResponseJson> getApiRest(String imei, String accion, String app, String tabla) {
		ApiService apiService = getApiService();
		return apiService.getApiRest(imei, accion, app, tabla);
	}
	public Observable<ResponseJson> getApiRestAgenda(String imei, String accion, String app, String dateInicio) {
		ApiService apiService = getApiService();
		return apiService.getApiRestAgenda(imei, accion, app,dateInicio);
	}

	/**
	 * Goes through the configuration service, so it does not depend on the stored server
	 * preferences.
	 */
	public Observable<ConfiguracionResponse> getConfiguracion(JsonObject params) {
		ApiServiceConf apiService = getApiServiceConf();
		return apiService.getConfiguracion(params);
	}

	public Observable<ResponseJson> getValidarPlacaApiRest(String imei, String accion, String app, String placa) {
		ApiService apiService = getApiService();
		return apiService.getValidarPlacaApiRest(imei, accion, app, placa);
	}

	public Observable<ResponseJson> getApiRestInspeccion(String imei, String accion, String app, String idPunto) {
		ApiService apiService = getApiService();
		return apiService.getApiRestInspeccion(imei, accion, app, idPunto);
	}

	/**
	 * Parameters arrive as imei, fecha, app, tipo and are passed in the service's order imei, app,
	 * fecha, tipo, with the fixed action solicitud-actividad.
	 */
	public Call<com.veltetra.seif.controller.API.responsev2.ResponseJson> getActividades(String imei, String fecha, String app, String tipo){
		ApiService apiService = getApiService();
		return apiService.getActividades(imei, app, fecha, tipo,"solicitud-actividad");
	}

	/**
	 * Each Call wrapper fixes the Accion value for its endpoint, so callers pass only the body or
	 * the query values.
	 */
	public Call<com.veltetra.seif.controller.API.responsev2.ResponseJson> postActividadRespuesta(JsonObject params){
		ApiService apiService = getApiService();
		return apiService.postActividadRespuesta(params,"respuesta-actividad");
	}

	public Call<com.veltetra.seif.controller.API.responsev2.ResponseJson> putIniciarActividad(JsonObject params){
		ApiService apiService = getApiService();
		return apiService.putIniciarActividad(params,"iniciar-actividad");
	}
	public Call<com.veltetra.seif.controller.API.responsev2.ResponseJson> getFormularioDinamico(String imei, String app, int idFormulario){
		ApiService apiService = getApiService();
		return apiService.getFormularioDinamico(imei, app, idFormulario, "dinamicos");
	}

}
