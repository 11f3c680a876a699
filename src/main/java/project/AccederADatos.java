package project;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Datos comunes de la aplicación: la configuración (java/configuracion.properties) y el estado compartido.
 */
public class AccederADatos
{
    public static String idioma = leer("h.idioma");
    public static JFrame frameActivo;
    public static String nombreModulo = "";
    public static boolean posible = true;
    public static String username = "";
    public static String nombreUsuario = "";
    public static String apellido1Usuario = "";
    public static String apellido2Usuario = "";
    public static String sfecha = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    static String password = "";

    /** Devuelve el valor de la clave en el fichero de configuración, o "" si no está. */
    public static String leer(String clave)
    {
        Properties configuracion = new Properties();
        try (InputStreamReader lector = new InputStreamReader(new FileInputStream(System.getProperty("user.dir")
                + "/java/configuracion.properties"), "UTF-8"))
        {
            configuracion.load(lector);
        }catch(Exception e){e.printStackTrace();}
        return configuracion.getProperty(clave, "");
    }

    public static void salir(int estado)
    {
        System.exit(estado);
    }

    /** El password con el que se arrancó la aplicación. */
    public static String cambiarElPassword()
    {
        return password;
    }
}
