/*
 * Shows a notice built from three intent extras: the title goes in the title view, and the body is
 * followed by a closing line signed with the sender. The accept button only closes the activity,
 * and nothing is stored or returned.
 */
package com.veltetra.seif.controller.Configuracion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltetra.seif.controller.R;

public class ActivityNotificacion extends AppCompatActivity {

    Context context =this;
    Button aceptar;
    TextView titulo,contenido;
    String titulo_,cuerpo_,remitente_;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.mensaje_validacion);

            titulo_ = getIntent().getStringExtra("titulo");
            cuerpo_ = getIntent().getStringExtra("cuerpo");
            remitente_ = getIntent().getStringExtra("remitente");

            titulo = (TextView)findViewById(R.id.idTitude);
            contenido = (TextView)findViewById(R.id.idContenido);
            aceptar = (Button) findViewById(R.id.idAceptar);

            titulo.setText(titulo_);
            // A missing extra comes back as null, so the concatenation prints "null" in the body.
            // The blank lines set the signature apart from the message.
            contenido.setText(cuerpo_+"\n \n \n Atentamente, "+remitente_+"\n ");
            aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }
}
