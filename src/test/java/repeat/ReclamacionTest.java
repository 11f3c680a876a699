/*
 * Sends a claim about the selected question through the window and checks where it arrives. With
 * the default settings it reaches the substitute SMTP mailbox. When the claim address is set to
 * mail.jsp, it lands in the server's list of web form mails.
 */
package repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import servidor.ServidorRepeat;

/** La reclamación sobre una pregunta, por SMTP o por el formulario web. */
public class ReclamacionTest
{
    /**
     * Selects the question, types the claim and clicks enviar. The null user would only be used if
     * an authentication dialog opened.
     */
    static List<String> reclamar(ClaseDelArbol arbol, String cod_preg, String texto) throws Exception
    {
        Entorno.seleccionar(arbol, cod_preg);
        arbol.reclamacion.texto.setText(texto);
        return Entorno.atender(() -> arbol.reclamacion.enviar.doClick(), null);
    }

    @Test
    public void laReclamacionLlegaPorSmtp() throws Exception
    {
        Entorno.configurar();
        List<String> mensajes = reclamar(Entorno.abrir(), "1 tema1", "Pulsé Ctrl+B");
        assertEquals("[La reclamación se ha enviado.]", mensajes.toString());
        MimeMessage[] correos = ServidorRepeat.correo.getReceivedMessages();
        assertEquals(1, correos.length);
        assertEquals("revisiones@repeat.example", correos[0].getAllRecipients()[0].toString());
        String cuerpo = String.valueOf(correos[0].getContent());
        // The body must name the question code, the claim text, and the student's user and full
        // name.
        assertTrue(cuerpo, cuerpo.contains("(1 tema1)") && cuerpo.contains("Pulsé Ctrl+B") && cuerpo.contains("(jgarcia: Juan García Pérez)"));
    }

    @Test
    public void laReclamacionLlegaPorElFormularioSinAcentos() throws Exception
    {
        Entorno.configurar("h.direccionReclamacionRepeat=mail.jsp");
        // correosWeb is never cleared between tests, so only growth by one is checked.
        int antes = ServidorRepeat.correosWeb.size();
        List<String> mensajes = reclamar(Entorno.abrir(), "3 tema2", "Pulsé el botón");
        assertEquals("[La reclamación se ha enviado.]", mensajes.toString());
        assertEquals(antes + 1, ServidorRepeat.correosWeb.size());
        Properties correo = ServidorRepeat.correosWeb.lastElement();
        assertEquals("revisiones@repeat.example", correo.getProperty("gucmail-to"));
        String cuerpo = correo.getProperty("gucmail-body");
        // Through the form, accented letters in the claim and in the student's surnames arrive
        // plain.
        assertTrue(cuerpo, cuerpo.contains("(3 tema2)") && cuerpo.contains("Pulse el boton") && cuerpo.contains("Garcia Perez"));
        // Nothing goes by SMTP when the form is used.
        assertEquals(0, ServidorRepeat.correo.getReceivedMessages().length);
    }
}
