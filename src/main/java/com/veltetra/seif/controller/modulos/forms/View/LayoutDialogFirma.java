/*
 * Shows a non-cancelable dialog where the user draws a signature and types a name, then saves the
 * drawing as a JPEG. The save button checks that the name field is filled. It then flattens the
 * compressed signature onto white and writes it under the public Pictures/SignaturePad directory.
 * Finally it broadcasts a media scan and passes the file, its Uri, the generated file name and the
 * typed name to ListenerFirma. The fields photo, contentUri and NameFirma carry results from
 * addJpgSignatureToGallery and scanMediaFile to that listener call, so their getters reflect the
 * most recent save attempt.
 */
package com.veltetra.seif.controller.modulos.forms.View;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.seif.controller.R;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class LayoutDialogFirma {
    /**
     * Each instance keeps its own views, so its listeners act on its own dialog.
     */
    private Button btnGuardar, btnLimpiar;
    private SignaturePad firma;
    private TextInputLayout etNombre;
    public Context context;
    public AlertDialog dialog;
    public AlertDialog.Builder alert;
    public LayoutInflater inflater;
    public View alertLayout;
    ListenerFirma listener;
    private Activity activity;
    /**
     * Stays "sinfoto.jpg" until addJpgSignatureToGallery replaces it with a timestamped name; the
     * listener receives whichever value is current.
     */
    String NameFirma = "sinfoto.jpg";
    /**
     * Assigned by addJpgSignatureToGallery before the write, so after a failed write it names a
     * file that may not exist.
     */
    File photo;
    /**
     * Filled only through setContentUri from scanMediaFile, so it holds the Uri of the last
     * scanned file, JPEG or SVG.
     */
    Uri contentUri;

    public interface ListenerFirma{
        void guardarDatos(File archivo, Uri content, String nombre, String persona);
    }

    /**
     * Builds the views, listeners and AlertDialog but does not show it; callers must call
     * showDialog. Each instance owns exactly one dialog.
     */
    public LayoutDialogFirma(Context ctx, Activity act, ListenerFirma escuchaTotal)
    {
        context = ctx;
        activity = act;
        listener = escuchaTotal;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        alertLayout = inflater.inflate(R.layout.alert_layout_firma_dinamica, null);

        firma       = (SignaturePad) alertLayout.findViewById(R.id.signature_pad);
        btnGuardar  = (Button) alertLayout.findViewById(R.id.save_button);
        btnLimpiar  = (Button) alertLayout.findViewById(R.id.clear_button);
        etNombre    = (TextInputLayout) alertLayout.findViewById(R.id.idEditTextItem);

        // Save and clear are enabled by onSigned and disabled by onClear, including the clear
        // triggered by the clear button.
        firma.setOnSignedListener(new SignaturePad.OnSignedListener()
        {
            @Override
            public void onStartSigning() {
                Toast.makeText(activity, "Firmando...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSigned() {
                btnGuardar.setEnabled(true);
                btnLimpiar.setEnabled(true);
            }

            @Override
            public void onClear() {
                btnGuardar.setEnabled(false);
                btnLimpiar.setEnabled(false);
            }
        });

        btnLimpiar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                firma.clear();
            }
        });

        btnGuardar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // validarCamposAsistentes returns true when the name is empty and shows its own
                // alert, so saving proceeds only when text was typed, and the dialog stays open
                // otherwise.
                if(!validarCamposAsistentes())
                {
                    Bitmap signatureBitmap = firma.getCompressedSignatureBitmap(50);

                    if(addJpgSignatureToGallery(signatureBitmap))
                    {
                        // The generated file name goes in as "nombre", and the typed name goes in
                        // as "persona".
                        listener.guardarDatos(getPhoto(), getContentUri(), getNameFirma(), etNombre.getEditText().getText().toString());

                        Toast.makeText(activity, "Se ha Guardado firma", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Any IOException from creating or writing the file ends up here, not only
                        // a missing permission.
                        Toast.makeText(activity, "No se han dado permisos de almacenamiento", Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both success and failure, so only a failed name check keeps the
                    // dialog open.
                    dismissDialog();
                }
            }
        });

        alert = new AlertDialog.Builder(ctx);
        alert.setView(alertLayout);
        alert.setCancelable(false);
        dialog = alert.create();
    }

    /**
     * Returns the directory whether or not mkdirs succeeded; mkdirs also returns false when the
     * directory already exists, and a real failure surfaces later as an IOException when the file
     * is opened.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);

        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Draws the signature onto an opaque white ARGB_8888 canvas before encoding, because JPEG
     * stores no alpha and transparent background pixels must end up white. Encodes at quality 80.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;

        // Example: currentTimeMillis 12345 gives "Signature_12345.jpg"; two saves within the same
        // millisecond would share a name.
        NameFirma = String.format("Signature_%d.jpg", System.currentTimeMillis());

        try {
            photo = new File(getAlbumStorageDir("SignaturePad"), NameFirma);
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);

        setContentUri(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    public String getNameFirma() {
        return NameFirma;
    }

    public void setNameFirma(String nameFirma) {
        NameFirma = nameFirma;
    }

    /**
     * Follows the JPEG path but writes text through an OutputStreamWriter. It updates contentUri
     * through scanMediaFile, while photo and NameFirma are left unchanged.
     */
    public boolean addSvgSignatureToGallery(String signatureSvg) {
        boolean result = false;
        try {
            File svgFile = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.svg", System.currentTimeMillis()));
            OutputStream stream = new FileOutputStream(svgFile);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(signatureSvg);
            writer.close();
            stream.flush();
            stream.close();
            scanMediaFile(svgFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public File getPhoto() {
        return photo;
    }

    public void setPhoto(File photo) {
        this.photo = photo;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public void showDialog(){
        dialog.show();
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    /**
     * Returns true when there is an error, meaning the name field is empty, and shows a modal
     * alert listing the problems. Whitespace-only input counts as filled because only the length
     * is checked.
     */
    private boolean validarCamposAsistentes()
    {
        boolean criterio = false;
        String mensajeError = "";

        if (etNombre.getEditText().getText().length() == 0)
        {
            criterio = true;
            mensajeError = mensajeError+"- Campo Nombre Vacio. \n";
        }

        if (criterio){

            final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(mensajeError);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();

        }
        return criterio;
    }

}
