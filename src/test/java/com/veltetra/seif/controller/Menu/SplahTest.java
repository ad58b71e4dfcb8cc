/*
 * Launches the app with the server up and checks that the splash shows a non-empty motto and a
 * logo drawable. It then waits for the splash to hand over to the login screen and finish itself.
 */
package com.veltetra.seif.controller.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher shows the splash with its motto and logo, which hands over to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplahTest {

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        // The returned server is not used; the call is made before launch so that a server is
        // ready.
        AppRun.server();
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof Splah);
        TextView lema = splash.findViewById(R.id.idTextviewLema);
        assertTrue(lema.getText().length() > 0);
        assertNotNull(((ImageView) splash.findViewById(R.id.idImageViewLogo)).getDrawable());

        Activity login = AppRun.next(10000);
        assertEquals(ActivityLogin.class, login.getClass());
        // Handing over to the login finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
