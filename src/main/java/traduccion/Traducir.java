package traduccion;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Textos y nombres de imágenes de la aplicación: la entrada clase.clave del fichero traduccion/proyecto_idioma.properties.
 */
public class Traducir
{
    public static String getTraduccion(String proyecto, String clase, String clave, String idioma)
    {
        return ResourceBundle.getBundle("traduccion." + proyecto, new Locale(idioma)).getString(clase + "." + clave);
    }
}
