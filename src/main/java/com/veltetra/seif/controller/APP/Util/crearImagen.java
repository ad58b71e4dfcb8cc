/*
 * Creates an empty, uniquely named .jpg file in a given folder and keeps its absolute path for
 * later reads.
 */
package com.veltetra.seif.controller.APP.Util;

import java.io.File;
import java.io.IOException;

public class crearImagen {
    String mCurrentPhotoPath = "";
    public crearImagen() {

    }

    public File createImageFile(String nombrefoto, String ruta) throws IOException {

        File storageDir = new File(ruta);

        // Creates missing parent folders too. If the folder still doesn't exist, createTempFile
        // throws IOException to the caller.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        // createTempFile adds a random part between prefix and suffix. A prefix shorter than three
        // characters throws IllegalArgumentException.
        File image = File.createTempFile(nombrefoto, ".jpg" , storageDir  );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public String getmCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
        this.mCurrentPhotoPath = mCurrentPhotoPath;
    }
}
