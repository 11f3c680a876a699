package project;

/**
 * Datos del módulo en la configuración: su id, su nombre en el idioma y su número de temas.
 */
public class LeerConfiguracion
{
    public String modulo;
    public String NModulo;
    public int numero;

    /** @param opcion no se usa en Repeat. */
    public LeerConfiguracion(String idioma, String modulo, boolean opcion)
    {
        this.modulo = modulo;
        NModulo = AccederADatos.leer("h.modulo." + modulo + "." + idioma);
        numero = Integer.parseInt(AccederADatos.leer("h.modulo." + modulo + ".temas"));
    }
}
