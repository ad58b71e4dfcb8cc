/*
 * Robolectric tests that log in, take the GPSService start intent the app issued, and run it
 * through a ServiceController while feeding it simulated location fixes. They check the foreground
 * notification, the pending GPSJobService job, the reports posted to the replacement server's
 * "gps" endpoint, buffering in BDGPS when posting fails, the GPS-off screen and a restart by push.
 * `servicio` is shared by the helpers so that fin() can destroy whatever service a test left
 * running. `fix` advances the main looper 61 seconds before each location, so every fix lands
 * after the app's one-minute request interval.
 */
package com.veltetra.seif.controller.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDGPS;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.components.ActivityGPSInactivo;
import com.veltetra.seif.controller.components.Preferences;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.server.ReplacementServer;

/** GPS tracking, started by the main menu after login and kept scheduled. */
@RunWith(RobolectricTestRunner.class)
public class GPSServiceTest {
    /**
     * Set by iniciar(); a test that destroys the service itself sets it back to null so fin() does
     * not destroy it a second time.
     */
    private ServiceController<GPSService> servicio;

    @Test
    public void afterLoginTrackingRunsInForegroundAndPostsDistanceReports() throws Exception {
        ReplacementServer server = AppRun.server();
        Intent inicio = entrar();
        LocationManager lm = AppRun.app().getSystemService(LocationManager.class);
        // Listener count before the service starts, so the last assertion can prove that
        // destroying the service removed what it registered.
        int oyentes = shadowOf(lm).getLocationUpdateListeners().size();
        Service gps = iniciar(inicio);
        assertNotNull(shadowOf(gps).getLastForegroundNotification());
        boolean programado = false;
        // Passes only if some pending job targets GPSJobService, whatever its id.
        for (JobInfo j : AppRun.app().getSystemService(JobScheduler.class).getAllPendingJobs())
            programado |= j.getService().getClassName().equals(GPSJobService.class.getName());
        assertTrue(programado);

        // Baseline of reports already received, so the wait below counts only reports caused by
        // this test's fixes.
        int n = server.received("gps").size();
        // The two fixes differ by 0.001 degrees of latitude, about 111 m at this latitude; the
        // test expects exactly one report after both, with distancia 110.6 m within 1 m.
        fix(4.6097, -74.0817);
        fix(4.6107, -74.0817);
        assertTrue(AppRun.waitFor(() -> server.received("gps").size() == n + 1, 10000));
        JsonObject r = server.received("gps").get(n);
        // Type 0 is the distance report here; the time report in the next test arrives as type 1.
        assertEquals(0, r.get("tiporeporte").getAsInt());
        assertEquals(4.6107, r.get("latitud").getAsDouble(), 1e-6);
        assertEquals("80", r.get("nivelbateria").getAsString());
        assertEquals("1", r.get("_idUser").getAsString());
        assertEquals(110.6, r.get("distancia").getAsDouble(), 1);

        servicio.destroy();
        servicio = null;
        assertEquals(oyentes, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void aTimeReportGoesWithTheFirstFixAfterTheIntervalAndAFailedOneIsBuffered() throws Exception {
        ReplacementServer server = AppRun.server();
        iniciar(entrar());
        int n = server.received("gps").size();
        fix(4.6097, -74.0817);
        fix(4.6098, -74.0817);
        // The always-false condition only lets 500 ms of background work run; fixes about 11 m
        // apart (0.0001 degrees) must not produce a report.
        AppRun.waitFor(() -> false, 500);
        assertEquals(n, server.received("gps").size());
        // Five minutes of looper time pass, so the next small move is reported as a time report,
        // not a distance one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        fix(4.6099, -74.0817);
        assertTrue(AppRun.waitFor(() -> server.received("gps").size() == n + 1, 10000));
        assertEquals(1, server.received("gps").get(n).get("tiporeporte").getAsInt());

        // Port 9 on the loopback address refuses the post; ApiAdapter is reset after the change
        // because the test relies on the next post going to that address.
        new Preferences(AppRun.app()).guardarValor("ServerResponse", "http://127.0.0.1:9/", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        // A 0.01-degree jump, about 1.1 km, makes a distance report; its failed post is expected
        // to be kept in BDGPS under user "1" with tiporeporte 0.
        fix(4.6199, -74.0817);
        BDGPS buffer = new BDGPS(AppRun.app());
        assertTrue(AppRun.waitFor(() -> buffer.getCantidadVisitas("1") == 1, 15000));
        JSONObject guardado = buffer.obtenerGPS("1").getJsonObject().getJSONArray("gps").getJSONObject(0);
        assertEquals(4.6199, guardado.getDouble("latitud"), 1e-6);
        assertEquals(0, guardado.getInt("tiporeporte"));
    }

    @Test
    public void providerTurnedOffShowsTheGpsOffScreen() throws Exception {
        iniciar(entrar());
        LocationManager lm = AppRun.app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppRun.app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // AppRun.next waits up to 5 s for the next activity the app starts.
        assertEquals(ActivityGPSInactivo.class, AppRun.next(5000).getClass());
    }

    @Test
    public void pushCode5StartsTrackingAgain() throws Exception {
        entrar();
        // Drains the started-service queue, so the assertion below sees only a start caused by the
        // push.
        iniciado();
        AppRun.push(Map.of("code", "5", "title", "GPS", "message", "Reinicio"));
        assertNotNull(iniciado());
    }

    @After
    public void fin() {
        if (servicio != null) servicio.destroy();
        ApiAdapter.resetAPISERVICE();
    }

    /** A fresh process: no receivers left in the app-wide LocalBroadcastManager by an earlier test's services. */
    private static Intent entrar() throws Exception {
        // LocalBroadcastManager keeps a static singleton; clearing mInstance by reflection drops
        // receivers registered by earlier tests' services.
        Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        AppRun.login("1234", "guarda1", "clave1");
        return iniciado();
    }

    /** The GPSService intent the app started since the last look, or null. */
    private static Intent iniciado() {
        Intent r = null;
        // Drains every recorded start and keeps the last one aimed at GPSService, so earlier
        // starts are consumed too.
        for (Intent i; (i = shadowOf(AppRun.app()).getNextStartedService()) != null; )
            if (GPSService.class.getName().equals(i.getComponent().getClassName())) r = i;
        return r;
    }

    /** Runs the service from the intent the app started, as Android does. */
    private Service iniciar(Intent intent) {
        // Robolectric only records started services; create() then startCommand(flags 0, startId
        // 1) runs onCreate and onStartCommand as the system would.
        servicio = Robolectric.buildService(GPSService.class, intent).create().startCommand(0, 1);
        return servicio.get();
    }

    /** The device's next fix, a minute after the last one (the app asks for one a minute). */
    private static void fix(double lat, double lng) throws Exception {
        // Moving the looper clock first lets scheduled work run and makes SystemClock's elapsed
        // time advance before the fix is stamped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(AppRun.app().getSystemService(LocationManager.class)).simulateLocation(l);
        // Gives the app 200 ms to handle the location before the test continues.
        AppRun.waitFor(() -> false, 200);
    }
}
