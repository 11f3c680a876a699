package project;

import repeat.ClaseDelArbol;

/**
 * Arranque de Repeat: args[0] el password del alumno, args[1] el módulo (p. ej. wor).
 */
public class Application1
{
    public static EncriptarDesencriptar crypto;

    public static void main(String[] args)
    {
        AccederADatos.password = args[0];
        crypto = new EncriptarDesencriptar();
        Cargando cargando = new Cargando();
        cargando.setVisible(true);
        ClaseDelArbol claseDelArbol = new ClaseDelArbol(cargando, args[0], args[1]);
        claseDelArbol.setVisible(true);
        cargando.dispose();
    }
}
