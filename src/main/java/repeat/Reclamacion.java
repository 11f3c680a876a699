/*
 * Panel with a prompt, a wrapping text area and a send button, used for a student complaint about
 * the question currently selected in ClaseDelArbol. Pressing the button builds an HTML body from
 * translated fragments, the student's user name and full name from AccederADatos, the question
 * code and the module name. It then sends the body with a translated subject. The recipient and
 * the way of sending are read from the configuration on each send.
 */
package repeat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import project.AccederADatos;
import project.Boton;

import traduccion.Traducir;

/**
 * Panel en el que el alumno escribe una reclamación sobre la pregunta seleccionada y la envía por correo.
 */
public class Reclamacion extends JPanel
{
    ClaseDelArbol claseDelArbol;
    JTextArea texto = new JTextArea(4, 40);
    /**
     * The label is translated when the field is initialised, using the language set in
     * AccederADatos at that moment.
     */
    Boton enviar = new Boton(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.Reclamacion", "200411161621", AccederADatos.idioma));

    public Reclamacion(ClaseDelArbol claseDelArbol)
    {
        this.claseDelArbol = claseDelArbol;
        setLayout(new BorderLayout());
        setOpaque(false);
        add(new JLabel(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.Reclamacion", "200411161620", AccederADatos.idioma)), BorderLayout.NORTH);
        texto.setLineWrap(true);
        texto.setWrapStyleWord(true);
        add(new JScrollPane(texto), BorderLayout.CENTER);
        JPanel panelBoton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelBoton.setOpaque(false);
        panelBoton.add(enviar);
        add(panelBoton, BorderLayout.SOUTH);

        enviar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enviarReclamacion();
            }
        });
    }

    /** Envía la reclamación a h.toReclamacionRepeat, por SMTP o, si está h.direccionReclamacionRepeat, por el formulario web. */
    void enviarReclamacion()
    {
        String to = AccederADatos.leer("h.toReclamacionRepeat");
        // The body shape is: fragment, (user: name surname1 surname2), fragment, (question code),
        // fragment, (module):<br>, then the typed text with each newline turned into <br>, all
        // inside BODY tags.
        String body = "<BODY>" + Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.Reclamacion", "200411161625", AccederADatos.idioma)
                + "(" + AccederADatos.username + ": " + AccederADatos.nombreUsuario + " " + AccederADatos.apellido1Usuario + " " + AccederADatos.apellido2Usuario + ")"
                + Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.Reclamacion", "200411161626", AccederADatos.idioma) + "(" + claseDelArbol.obj.cod_preg + ")"
                + Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.Reclamacion", "200411161627", AccederADatos.idioma) + "(" + AccederADatos.nombreModulo + "):<br>"
                + texto.getText().replaceAll("\n", "<br>") + "</BODY>";
        String subject = Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.Reclamacion", "200411161624", AccederADatos.idioma);
        // An empty h.direccionReclamacionRepeat, which is also what leer returns for a missing
        // key, selects the mail sender; any other value selects the web form. Both senders receive
        // the recipient address as their first two arguments.
        if (AccederADatos.leer("h.direccionReclamacionRepeat").compareToIgnoreCase("") == 0)
            new EnviarMailReclamacion().enviar(to, to, body, subject, true);
        else new EnviarMailReclamacionViaWeb().enviar(to, to, body, subject, true);
    }
}
