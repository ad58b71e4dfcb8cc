/*
 * Binds one inspection element row: its name, a three-state toggle mapped to the element's answer
 * code, and a detail icon shown when a photo is recorded. Choosing the second state opens a dialog
 * that cannot be dismissed by tapping outside it. There the user types observations and requests a
 * photo, and Aceptar closes it only when both are present, while Cancelar clears the answer. All
 * dialog callbacks write straight into the bound ElementoModel and then ask the Listener to
 * refresh row pos. The Listener takes the photo.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.ControlVehiculo.Pojo.ElementoModel;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class ViewHolderElemento extends RecyclerView.ViewHolder {
    Context context;
    TextView tvNombre;
    MultiStateToggleButton mstbEstado;
    CardView mainLayout;
    ImageView ivDetalle;
    Button btnAceptar, btncancelar;
    ElementoModel item;
    /**
     * Adapter position captured at bind time and passed back to the Listener, so the host can
     * refresh that row or attach a photo to it.
     */
    int pos;
    /**
     * This field and the dialog view fields below are looked up again each time a dialog opens, so
     * they always point into the most recently created dialog.
     */
    View alertLayout;
    AlertDialog dialog;
    Listener listener;
    ImageButton btnCam;
    LinearLayout SeccionFoto;
    EditText Observaciones;

    ImageView ivFoto;


    public ViewHolderElemento(@NonNull View itemView, Listener listener) {
        super(itemView);

        context = itemView.getContext();
        tvNombre = itemView.findViewById(R.id.idTextViewNombreParte);
        mstbEstado = itemView.findViewById(R.id.idMultiToggleEstado);
        mainLayout = itemView.findViewById(R.id.idCardViewElemento);
        ivDetalle = itemView.findViewById(R.id.idImageViewDetalle);

        this.listener = listener;
    }

    /**
     * A new toggle listener is installed on every bind, so a recycled holder reports changes
     * against the item it now shows, not a previous one.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setItem(final ElementoModel item, int pos) {
        this.pos = pos;
        this.item = item;
        tvNombre.setText(item.getNombreParte());
        mstbEstado.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int newValue) {
                // Maps toggle index to answer code: 0 to "1", 1 to "2", 2 to "0"; cargarestado
                // applies the reverse. States 0 and 2 also drop any photo data.
                if (newValue == 0) {
                    item.setRespuesta("1");
                    resetdatos();
                } else if (newValue == 1) {
                    item.setRespuesta("2");
                    // The dialog only opens when no photo is recorded yet, so reselecting state 1
                    // on an element that already has one asks nothing.
                    if (!item.isTomaFotografia())
                        mostrarDialog();

                } else if (newValue == 2) {
                    item.setRespuesta("0");
                    resetdatos();
                }
            }
        });
        // cargarestado returns 3 for any unknown code, such as "" after Cancelar. In that case the
        // toggle is cleared (-1 selects no state).
        mstbEstado.setValue(cargarestado() != 3 ? cargarestado() : -1);


        // The detail icon, which opens the read-only view, appears only for elements that have a
        // photo.
        if (item.isTomaFotografia()) {
            ivDetalle.setVisibility(View.VISIBLE);
        } else {
            ivDetalle.setVisibility(View.GONE);
        }


        ivDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarDialogLectura();
            }
        });


    }

    /**
     * Reverse of the toggle mapping, for example answer "0" gives index 2. Any other code,
     * including "", gives 3, which setItem turns into no selection.
     */
    private int cargarestado() {
        if (item.getRespuesta().equals("1")) {
            return 0;
        } else if (item.getRespuesta().equals("2")) {
            return 1;
        } else if (item.getRespuesta().equals("0")) {
            return 2;
        } else return 3;
    }


    /**
     * Read-only view of a saved element. The same layout is reused with the photo section and both
     * buttons hidden and observations disabled, and the dialog is cancelable so a tap outside
     * closes it.
     */
    private void mostrarDialogLectura() {

        //dialogo para cargar desde xml personalizado
        alertLayout = LayoutInflater.from(context).inflate(R.layout.item_elemento_detalle, null);
        Observaciones = alertLayout.findViewById(R.id.idEditTextObservaciones);
        SeccionFoto = alertLayout.findViewById(R.id.idSeccionTomarFoto);
        ivFoto = alertLayout.findViewById(R.id.idImageViewFoto);
        btnAceptar = alertLayout.findViewById(R.id.idBtnEnviar);
        btnCam = alertLayout.findViewById(R.id.idButtonFoto);
        btncancelar = alertLayout.findViewById(R.id.idBtnCancelar);

        SeccionFoto.setVisibility(View.GONE);
        btnAceptar.setVisibility(View.GONE);
        btncancelar.setVisibility(View.GONE);
        Observaciones.setText(item.getObservacion());
        Observaciones.setEnabled(false);


        // Shows the stored photo as a 50x50 circular thumbnail, with the logo drawable used while
        // loading and when loading fails.
        Glide.with(context)
                .load(item.getUri())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(50, 50)
                .centerCrop()
                .dontAnimate()
                .circleCrop()
                .into(ivFoto);
        ivFoto.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertLayout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();

    }

    /**
     * "sinfoto.jpg" is the marker validarCampos treats as no photo taken, so after a reset Aceptar
     * is refused until a new photo is recorded.
     */
    private void resetdatos() {
        item.setTomaFotografia(false);
        item.setFotoNombre("sinfoto.jpg");
        item.setPath("");
        item.setUri(null);
    }

    private void mostrarDialog() {
        // The host is asked to drop focus before the dialog appears.
        listener.clearFocus();

        //dialogo para cargar desde xml personalizado
        alertLayout = LayoutInflater.from(context).inflate(R.layout.item_elemento_detalle, null);
        Observaciones = alertLayout.findViewById(R.id.idEditTextObservaciones);
        SeccionFoto = alertLayout.findViewById(R.id.idSeccionTomarFoto);
        ivFoto = alertLayout.findViewById(R.id.idImageViewFoto);
        btnAceptar = alertLayout.findViewById(R.id.idBtnEnviar);
        btncancelar = alertLayout.findViewById(R.id.idBtnCancelar);
        btnCam = alertLayout.findViewById(R.id.idButtonFoto);
        btncancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer makes cargarestado return 3, so the refreshed row shows the
                // toggle with no state selected and no photo data.
                item.setRespuesta("");
                resetdatos();
                dialog.dismiss();
                listener.onClickActualizaradapter(pos);
            }
        });

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validarCampos returns true when something is missing, so the observation is
                // saved and the dialog closed only when both fields pass.
                if (!validarCampos()) {
                    item.setObservacion(Observaciones.getText().toString());
                    dialog.dismiss();
                    listener.onClickActualizaradapter(pos);
                }

            }
        });


        btnCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A photo can only be requested after observations are typed. The thumbnail is
                // drawn only if isTomaFotografia is already true when onclickTomarFotografia
                // returns; otherwise it stays hidden in this dialog.
                if (!Observaciones.getText().toString().equals("")) {
                    listener.onclickTomarFotografia(pos);

                    if (item.isTomaFotografia()) {
                        Glide.with(context)
                                .load(item.getUri())
                                .placeholder(R.drawable.logo)
                                .error(R.drawable.logo)
                                .override(50, 50)
                                .centerCrop()
                                .dontAnimate()
                                .circleCrop()
                                .into(ivFoto);
                        ivFoto.setVisibility(View.VISIBLE);
                    }
                } else {
                    Observaciones.setError("Primero Ingrese Observaciones");
                }

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertLayout);
        // Not cancelable, so the dialog closes only through Aceptar, which needs valid fields, or
        // Cancelar, which resets the answer.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Collects one line per missing field and shows them together in a single alert. For example,
     * empty observations plus fotoNombre "sinfoto.jpg" give both lines and return true. The result
     * is true when anything is missing.
     */
    private boolean validarCampos() {
        boolean mensaje = false;
        String texto = "";
        if (Observaciones.getText().toString().length() == 0) {
            texto += "- Campo Observaciones vacía. \n";
            mensaje = true;
        }
        if (item.getFotoNombre().equals("sinfoto.jpg")) {
            texto += "- Foto no Tomada. \n";
            mensaje = true;
        }

        if (mensaje) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(texto);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    (dialog, which) -> {
                        dialog.dismiss();

                    });

            // Show the alert
            builder.show();
        }
        return mensaje;
    }

    /**
     * Host callbacks: onClickActualizaradapter after a dialog changes the item at pos,
     * onclickTomarFotografia to capture a photo for that row, and clearFocus before the editing
     * dialog opens.
     */
    public interface Listener {
        void onClickActualizaradapter(int pos);

        void onclickTomarFotografia(int pos);

        void clearFocus();
    }

}
