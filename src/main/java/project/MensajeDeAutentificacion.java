/*
 * Modal dialog, owned by the active frame, with a field for the user name and one accept button.
 * mensaje builds and shows it. Because the dialog is modal, the call blocks until the button sends
 * the pending question changes through EnviarCambiosPregunta.envialo and closes the dialog. The
 * closing rule set in the constructor leaves that button as the only way out.
 */
package project;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import repeat.EnviarCambiosPregunta;

import traduccion.Traducir;

/**
 * Pide el nombre de usuario del alumno antes de enviar los cambios de la pregunta corregida.
 */
public class MensajeDeAutentificacion extends JDialog
{
    public JTextField usuario = new JTextField(15);

    /**
     * The dialog is modal, owned by the active frame, and titled with the same translated title
     * that the error messages use.
     */
    public MensajeDeAutentificacion()
    {
        super(AccederADatos.frameActivo, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.ClaseDelArbol",
                "200411181440", AccederADatos.idioma), true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // sólo se sale con Aceptar
    }

    /** @param salir no se usa: tras enviar, o no, la aplicación sigue. */
    public void mensaje(boolean salir, final EnviarCambiosPregunta enviarCambiosPregunta)
    {
        JPanel panel = new JPanel(new FlowLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.MensajeDeAutentificacion",
                "200411161445", AccederADatos.idioma)));
        panel.add(usuario);
        Boton aceptar = new Boton(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.MensajeDeAutentificacion",
                "200411161446", AccederADatos.idioma));
        aceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Sending runs on the event thread before dispose, so the dialog stays open until
                // envialo returns.
                enviarCambiosPregunta.envialo();
                dispose();
            }
        });
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(aceptar, BorderLayout.SOUTH);
        // Making it the default button lets Enter in the user field trigger the same send as a
        // click.
        getRootPane().setDefaultButton(aceptar);
        pack();
        setLocationRelativeTo(AccederADatos.frameActivo);
        // Because the dialog is modal, this blocks the caller of mensaje until dispose runs in the
        // button handler.
        setVisible(true);
    }
}
