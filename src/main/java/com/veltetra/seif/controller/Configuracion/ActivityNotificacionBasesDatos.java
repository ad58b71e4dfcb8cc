/*
 * Shows a notice about a database table, records that table through BDSafetytrack as soon as the
 * screen opens, and then lets the user choose when to update. "Actualizar Mas Tarde" closes the
 * screen. "Ir a Menu Principal y Actualizar" opens ActivityMainMenu and finishes this screen. Back
 * asks for confirmation before taking that same main-menu route. The layout is the one shared with
 * the plain notice screen, with its button labels rewritten here.
 */
package com.veltetra.seif.controller.Configuracion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.utilidades.GetFecha;

public class ActivityNotificacionBasesDatos extends AppCompatActivity {

  Context context   = this;
  AppCompatButton aceptar,cancelar;
  TextView     contenido;
  String       titulo_,cuerpo_,remitente_,tabla_;
  BDSafetytrack dataPrincipal = new BDSafetytrack(this);
  GetFecha fecha = new GetFecha();
  TextView titulo;
  @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);

    setContentView(R.layout.mensaje_validacion);

    titulo_     = getIntent().getStringExtra("titulo");
    cuerpo_     = getIntent().getStringExtra("cuerpo");
    remitente_  = getIntent().getStringExtra("remitente");
    tabla_      = getIntent().getStringExtra("tabla");

    // This runs on every creation of the activity, before the user picks either button, so the
    // "tabla" record gets the current date and "0" whichever option follows. A recreated activity,
    // for example after rotation, calls it again.
    dataPrincipal.ActualizarRegistro(tabla_,fecha.getFechaActual(),"0");

    titulo      = (TextView)findViewById(R.id.idTitude);
    contenido   = (TextView)findViewById(R.id.idContenido);
    aceptar     = (AppCompatButton) findViewById(R.id.idAceptar);
    cancelar    = (AppCompatButton) findViewById(R.id.idCancelar);

    // The shared layout is also used without the second button, so here the labels are overridden
    // and the cancel button is made visible. Its text is shrunk to 14 so the longer label fits.
    aceptar.setText("Actualizar Mas Tarde");
    cancelar.setVisibility(View.VISIBLE);
    cancelar.setText("Ir a Menu Principal y Actualizar");
    cancelar.setTextSize(14);
    titulo.setText(titulo_);
    contenido.setText(cuerpo_+"\n \n \n Atentamente, "+remitente_+"\n ");
    // Accept means "update later": it only finishes this screen and returns to whatever was
    // beneath it.
    aceptar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    // The extra logout is passed as the string "false", not a boolean, so the receiver must read
    // it as a string. Calling finish afterwards keeps back from returning to this notice.
    cancelar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent_login = new Intent(context, ActivityMainMenu.class);
            intent_login.putExtra("logout", "false");
            startActivity(intent_login);
            finish();
        }
    });
    }
    private void initToolbar() {
        Toolbar toolbar                     = (Toolbar)    findViewById(R.id.idToolbar);
        TextView textoToolbar               = (TextView)   findViewById(R.id.idTextToolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        textoToolbar.setText(getResources().getString(R.string.text_toolbar_notificacion));
    }
    /**
     * Back is intercepted rather than closing directly. "No" has a null listener and just
     * dismisses the dialog. "Yes" repeats the main-menu navigation of the cancel button, so both
     * exits leave the same extras.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(context)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent_login = new Intent(context, ActivityMainMenu.class);
                        intent_login.putExtra("logout", "false");
                        startActivity(intent_login);
                        finish();
                    }
                }).show();
    }
}
