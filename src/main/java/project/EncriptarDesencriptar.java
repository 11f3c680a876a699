package project;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.ImageIcon;

/**
 * Cifrado simétrico (XOR con una clave fija: aplicarlo dos veces devuelve el original) de los textos que
 * se intercambian con el servidor y de los módulos e imágenes que se distribuyen cifrados.
 */
public class EncriptarDesencriptar
{
    private static final byte[] CLAVE = {82, 101, 112, 101, 97, 116, 50, 48, 48, 52};

    /** Los bytes UTF-8 del texto, cifrados y en Base64; sólo si h.encriptar es "Sí". */
    public static String encriptar(String texto) throws IOException
    {
        if (AccederADatos.leer("h.encriptar").compareTo("Sí") != 0) return texto;
        return Base64.getEncoder().encodeToString(new EncriptarDesencriptar().decrypt(getInputStreamFromString(texto)).readAllBytes());
    }

    public static String desencriptar(String texto) throws IOException
    {
        if (AccederADatos.leer("h.encriptar").compareTo("Sí") != 0) return texto;
        return getStringFromInputStream(new EncriptarDesencriptar().decrypt(new ByteArrayInputStream(Base64.getDecoder().decode(texto.trim()))));
    }

    public static String getStringFromInputStream(InputStream is) throws IOException
    {
        return new String(is.readAllBytes(), StandardCharsets.UTF_8);
    }

    public static InputStream getInputStreamFromString(String texto)
    {
        return new ByteArrayInputStream(texto.getBytes(StandardCharsets.UTF_8));
    }

    /** El flujo pasado por el cifrado. */
    public InputStream decrypt(InputStream is)
    {
        return new FilterInputStream(is)
        {
            long posicion = 0;

            public int read() throws IOException
            {
                int b = super.read();
                return b < 0 ? b : (b ^ CLAVE[(int)(posicion++ % CLAVE.length)]) & 0xff;
            }

            public int read(byte[] datos, int inicio, int longitud) throws IOException
            {
                int leidos = super.read(datos, inicio, longitud);
                for (int i = inicio; i < inicio + leidos; i++) datos[i] ^= CLAVE[(int)(posicion++ % CLAVE.length)];
                return leidos;
            }
        };
    }

    /** Lee la imagen del flujo. */
    public ImageIcon convert(InputStream is, String nombre) throws IOException
    {
        return new ImageIcon(is.readAllBytes(), nombre);
    }
}
