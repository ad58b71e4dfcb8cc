/*
 * Shows the splash screen by animating the motto and logo together, then opens the login screen
 * after a four-second wait on a background thread. It then finishes itself so that back navigation
 * doesn't return here.
 */
package com.veltetra.seif.controller.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLogin;

public class Splah extends AppCompatActivity {

    //variables
    private TextView textViewLema;
    private ImageView imageViewLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splah);


        textViewLema = findViewById(R.id.idTextviewLema);
        imageViewLogo = findViewById(R.id.idImageViewLogo);

        // One Animation instance is shared by both views, so they play the same loaded animation.
        Animation splash = AnimationUtils.loadAnimation(this, R.anim.splashanimation);

        textViewLema.startAnimation(splash);
        imageViewLogo.startAnimation(splash);

        final Intent intent = new Intent(this, ActivityLogin.class);

        // The wait runs on its own thread so the UI thread stays free to play the animation.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so an interrupted sleep still moves on to login;
                    // startActivity and finish are called from the timer thread, not the UI
                    // thread.
                    startActivity(intent);
                    finish();
                }
            }
        };
        timer.start();

    }

}
