package com.veltetra.seif.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.veltetra.seif.controller.APP.AppConfig;
import com.veltetra.seif.controller.APP.Util.GmailSender;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;
import stubs.server.SmtpReplacement;

/** The host's part under Robolectric: the replacement servers, the launcher, started activities, screenshots. */
public final class AppRun {

    private static ReplacementServer server;
    private static SmtpReplacement smtp;

    private AppRun() {}

    /** Starts the replacement servers once on this machine and points the app's settings at them. */
    public static synchronized ReplacementServer server() throws Exception {
        if (server == null) {
            server = ReplacementServer.start(0);
            smtp = SmtpReplacement.start(0, new File(server.dir(), "correo"));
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
        Intent intent = waitFor(() -> shadowOf(app()).getNextStartedActivity(), timeoutMs);
        if (intent == null) throw new AssertionError("no activity started");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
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
