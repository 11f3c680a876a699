package project;

import javax.swing.JOptionPane;

import traduccion.Traducir;

/** Mensaje modal sobre el frame activo; si salir, la aplicación termina después. */
public class MensajeDeError
{
    public void mensaje(boolean salir, String texto)
    {
        JOptionPane.showMessageDialog(AccederADatos.frameActivo, texto, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),
                "project.ClaseDelArbol", "200411181440", AccederADatos.idioma), JOptionPane.INFORMATION_MESSAGE);
        if (salir) AccederADatos.salir(1);
    }
}
