package project;

import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

/** Lee imágenes de un zip de actualización. */
public class EZIPImageLoader
{
    /** Las imágenes de las entradas del zip con esos nombres, en el mismo orden. */
    public ImageIcon[] getPicturesFromZIP(File fichero, String[] nombres) throws Exception
    {
        ImageIcon[] imagenes = new ImageIcon[nombres.length];
        try (ZipFile zip = new ZipFile(fichero))
        {
            for (int i = 0; i < nombres.length; i++)
                imagenes[i] = new ImageIcon(zip.getInputStream(zip.getEntry(nombres[i])).readAllBytes(), nombres[i]);
        }
        return imagenes;
    }
}
