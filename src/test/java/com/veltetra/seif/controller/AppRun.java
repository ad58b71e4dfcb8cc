package com.veltetra.seif.controller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.fenroren.seif.controller.ModulesKt;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.AppConfig;
import com.veltetra.seif.controller.APP.Util.GmailSender;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ReplacementServer;
import stubs.server.SmtpReplacement;

/** The host's part under Robolectric: the replacement servers, the launcher, started activities, screenshots. */
public final class AppRun {

    private static ReplacementServer server;
    private static SmtpReplacement smtp;
    private static Application servedApp;

    private AppRun() {}

    /** Starts the replacement servers on this machine (fresh for each test) and points the app's settings at them. */
    public static synchronized ReplacementServer server() throws Exception {
        // As on a device, Retrofit and OkHttp see Android and hand their callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        if (servedApp != app()) {
            // Each test (a new application) meets servers fresh from the seed.
            // The same port as before, since the app keeps its Retrofit services for the process.
            int puerto = 0;
            if (server != null) { puerto = server.port(); server.stop(); }
            server = ReplacementServer.start(puerto);
            if (smtp == null) smtp = SmtpReplacement.start(0, new File(server.dir(), "correo"));
            servedApp = app();
            // A new process, as each test's application is: the statics that the app and its libraries keep for the
            // process start empty, and Koin (stopped with the last application) gets the app's module again.
            ApiAdapter.resetAPISERVICE();
            ReflectionHelpers.setStaticField(ApiAdapter.class, "API_SERVICECONF", null);
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
            ContextFunctionsKt.unloadKoinModules(ModulesKt.getModulo());
            ContextFunctionsKt.loadKoinModules(ModulesKt.getModulo());
            Glide.tearDown();
            ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        }
        AppConfig.SERVER_CONF = server.baseUrl();
        GmailSender.SMTP_HOST = "127.0.0.1";
        GmailSender.SMTP_PORT = String.valueOf(smtp.port());
        return server;
    }

    public static SmtpReplacement smtp() { return smtp; }

    public static Application app() { return RuntimeEnvironment.getApplication(); }

    /** Starts the activity the manifest's launcher intent resolves to, as Android does. */
    public static Activity launch() throws Exception {
        // The device's sticky battery state, which Android always holds.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo ri = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(app(), ri.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    /** Runs the main looper until the app starts an activity, then creates and shows it. */
    public static Activity next(long timeoutMs) throws Exception {
        Intent intent = waitFor(() -> { Intent i = shadowOf(app()).getNextStartedActivity(); return permisos(i) ? null : i; }, timeoutMs);
        if (intent == null) throw new AssertionError("no activity started");
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        while (permisos(shadowOf(app()).peekNextStartedActivity())) shadowOf(app()).getNextStartedActivity();
        return a;
    }

    /** The system's permission prompt, which the device of device() answers: it has granted them all. */
    private static boolean permisos(Intent i) {
        return i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction());
    }

    /** The device as a user leaves it for the app: its id, permissions granted at their prompts, location on with a fix. */
    public static void device(double lat, double lng) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** From the start: the connection code, then user and password typed and sent; gives the screen that follows. */
    public static Activity login(String codigo, String usuario, String clave) throws Exception {
        server();
        device(4.6097, -74.0817);
        launch();
        Activity login = next(10000);
        ((EditText) login.findViewById(R.id.idEditTxtConexion)).setText(codigo);
        login.findViewById(R.id.idImageViewConexion).performClick();
        View boton = login.findViewById(R.id.idButtonLogin);
        waitFor(() -> boton.getVisibility() == View.VISIBLE, 10000);
        ((EditText) login.findViewById(R.id.idEditTxtUserName)).setText(usuario);
        ((EditText) login.findViewById(R.id.idEditTxtPassword)).setText(clave);
        boton.performClick();
        return next(10000);
    }

    /** A push as Google Play services hands it over: MESSAGING_EVENT with the data as extras, to the app's service. */
    public static void push(Map<String, String> data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        ResolveInfo ri = app().getPackageManager().resolveService(intent, 0);
        intent.setClassName(app(), ri.serviceInfo.name);
        try {
            Robolectric.buildService(Class.forName(ri.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the supplier gives something other than null or false. */
    public static <T> T waitFor(Supplier<T> check, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = check.get();
            if ((v != null && !Boolean.FALSE.equals(v)) || System.currentTimeMillis() > end) return v;
            Thread.sleep(25);
        }
    }

    /** waitFor with the clock moving on half a second a round, as the app's timers (snackbars, splash) need. */
    public static <T> T waitForAsTimePasses(Supplier<T> check, long timeoutMs) throws InterruptedException {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return check.get();
        }, timeoutMs);
    }

    /** The next start of this service in the host's queue, skipping the other services started before it; null when none. */
    public static Intent startedService(Class<? extends Service> service) {
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; )
            if (service.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    /** The first view under v, in tree order, that shows exactly this text; null when none does. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = withText(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** Once the dialog shown last is up, taps its button with this text, then runs the main looper a little. */
    public static void tapDialogButton(String text) throws InterruptedException {
        waitFor(() -> false, 100);
        Dialog d = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null, 5000);
        View b = withText(d.getWindow().getDecorView(), text);
        if (!(b instanceof Button)) throw new AssertionError("no button " + text);
        b.performClick();
        waitFor(() -> false, 100);
    }

    /** The first text on the dialog shown last: its title, or "" when it shows none. */
    public static String dialogTitle() {
        shadowOf(Looper.getMainLooper()).idle();
        String t = firstText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        return t == null ? "" : t;
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** Draws the activity's window into target/start/NAME.png. */
    public static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/start/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
