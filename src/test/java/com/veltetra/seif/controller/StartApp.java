package com.veltetra.seif.controller;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): the replacement server, then the launcher as Android starts it, through the splash
 * to the login screen, with a screenshot of each screen under target/start/. The host's part only, no user steps.
 * With -Dstart.login=CODE,USER,PASSWORD it goes on as that user to the screen that login opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server at " + AppRun.server().baseUrl());
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            String[] c = login.split(",");
            Activity next = AppRun.login(c[0], c[1], c[2]);
            System.out.println("screen: " + next.getClass().getName() + " -> " + AppRun.screenshot(next, "3-after-login"));
            return;
        }
        Activity splash = AppRun.launch();
        System.out.println("screen: " + splash.getClass().getName() + " -> " + AppRun.screenshot(splash, "1-splash"));
        Activity next = AppRun.next(10000);
        System.out.println("screen: " + next.getClass().getName() + " -> " + AppRun.screenshot(next, "2-login"));
    }
}
