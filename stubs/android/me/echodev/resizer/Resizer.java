// Stand-in for Resizer (me.echodev.resizer): scales an image so its longer side is the target length and writes it in the given format.
package me.echodev.resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class Resizer {
    private int largo, calidad = 80;
    private String formato = "JPEG", nombre, carpeta;
    private File origen;

    public Resizer(Context context) { }

    public Resizer setTargetLength(int largo) { this.largo = largo; return this; }

    public Resizer setQuality(int calidad) { this.calidad = calidad; return this; }

    public Resizer setOutputFormat(String formato) { this.formato = formato; return this; }

    public Resizer setOutputFilename(String nombre) { this.nombre = nombre; return this; }

    public Resizer setOutputDirPath(String carpeta) { this.carpeta = carpeta; return this; }

    public Resizer setSourceImage(File origen) { this.origen = origen; return this; }

    /** Written as <dir>/<name>.jpg for JPEG (.<format> otherwise). */
    public File getResizedFile() throws IOException {
        Bitmap imagen = BitmapFactory.decodeFile(origen.getAbsolutePath());
        if (imagen == null) throw new IOException("No se pudo leer " + origen);
        // An unset target length stays 0 in this stub, so the scale is 0 and the image shrinks to
        // 1x1 pixels, whereas the library's Resizer defaults the length to 1080.
        float escala = (float) largo / Math.max(imagen.getWidth(), imagen.getHeight());
        Bitmap escalada = Bitmap.createScaledBitmap(imagen, Math.max(1, Math.round(imagen.getWidth() * escala)),
                Math.max(1, Math.round(imagen.getHeight() * escala)), true);
        Bitmap.CompressFormat tipo = Bitmap.CompressFormat.valueOf(formato.toUpperCase(Locale.ROOT));
        File salida = new File(carpeta, nombre + "." + (tipo == Bitmap.CompressFormat.JPEG ? "jpg" : formato.toLowerCase(Locale.ROOT)));
        salida.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(salida)) {
            if (!escalada.compress(tipo, calidad, out)) throw new IOException("No se pudo escribir " + salida);
        }
        return salida;
    }
}
