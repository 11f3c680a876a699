/*
 * Tests the teacher correcting a failed question through the corregir button and the
 * authentication dialog. It then checks what the substitute server stores for that question and
 * for the student's figures, and which mails arrive. The @Before method gives each test fresh
 * student data and a new window. The two helpers read answers and figures straight from
 * ServidorRepeat.alumnos.
 */
package repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import servidor.ServidorRepeat;

/** Corregir: el profesor da por buena una pregunta fallada. */
public class CorregirTest
{
    ClaseDelArbol arbol;

    /**
     * Runs before each test, so every test starts from data reloaded from stubs/alumnos.xml and an
     * emptied mailbox.
     */
    @Before
    public void abrir() throws Exception
    {
        Entorno.configurar();
        arbol = Entorno.abrir();
    }

    /**
     * Returns the datos of the first question with that id anywhere in the document, or null when
     * none has it.
     */
    static String respuestaGuardada(String cod_preg)
    {
        NodeList preguntas = ServidorRepeat.alumnos.getElementsByTagName("question");
        for (int i = 0; i < preguntas.getLength(); i++)
            if (((Element) preguntas.item(i)).getAttribute("id").equals(cod_preg)) return ((Element) preguntas.item(i)).getAttribute("datos");
        return null;
    }

    /**
     * Reads from the first backup element. A missing attribute gives an empty string, as in DOM.
     */
    static String cifra(String nombre)
    {
        return ((Element) ServidorRepeat.alumnos.getElementsByTagName("backup").item(0)).getAttribute(nombre);
    }

    @Test
    public void corregirGuardaLaRespuestaYLasCifrasYEnviaLosCorreos() throws Exception
    {
        // Pregunta de grado 3: con ella el alumno pasa del nivel 2 al 3.
        Pregunta pregunta = Entorno.seleccionar(arbol, "6 tema1");
        List<String> mensajes = Entorno.atender(() -> arbol.panelOpciones.corregir.doClick(), "jgarcia");

        assertEquals("1,V,6,t1p6.png,(2)", respuestaGuardada("6 tema1"));
        // 73 and 26 match 11 correct and 4 incorrect answers out of 15, with the fraction dropped.
        // cod_nivel moves from 2 to 3.
        assertEquals("11 4 73 26 7 3 1 3", cifra("correctas") + " " + cifra("incorrectas") + " " + cifra("porcentajecorrectas") + " "
                + cifra("porcentajeincorrectas") + " " + cifra("acwor") + " " + cifra("fawor") + " " + cifra("acg3") + " " + cifra("cod_nivel"));
        assertEquals(1, mensajes.size());
        assertTrue(mensajes.get(0).startsWith("El alumno (Juan García Pérez) ha alcanzado el nivel (3"));
        MimeMessage[] correos = ServidorRepeat.correo.getReceivedMessages();
        // The certificate for the new level comes first, then the review mail naming the question
        // code.
        assertEquals(2, correos.length);
        assertEquals("Certificado de Repeat", correos[0].getSubject());
        assertEquals("Revisión de una pregunta de Repeat", correos[1].getSubject());
        assertTrue(String.valueOf(correos[1].getContent()).contains("(6 tema1)"));
        assertTrue(pregunta.estado);
        assertEquals("CORRECTO", arbol.pantallaDeVisualizacion.labelTexto.getText());
    }

    @Test
    public void unUsuarioErroneoNoEnviaNadaYRestauraLasCifras() throws Exception
    {
        Pregunta pregunta = Entorno.seleccionar(arbol, "3 tema1");
        List<String> mensajes = Entorno.atender(() -> arbol.panelOpciones.corregir.doClick(), "otro");
        // With a wrong user there is one message, and the answer and its state stay as they were.
        assertEquals("[El usuario no es correcto: no se ha enviado la corrección.]", mensajes.toString());
        assertFalse(pregunta.estado);
        assertEquals("0,C,3,t1p3.png,(3)", respuestaGuardada("3 tema1"));

        // Con el usuario bueno sólo cuenta este acierto: las cifras de antes se restauraron.
        mensajes = Entorno.atender(() -> arbol.panelOpciones.corregir.doClick(), "jgarcia");
        // No messages this time: the level stays at 2, and only the review mail reaches the
        // mailbox.
        assertEquals("[]", mensajes.toString());
        assertEquals("1,C,3,t1p3.png,(2)", respuestaGuardada("3 tema1"));
        assertEquals("11 4 4 2", cifra("correctas") + " " + cifra("incorrectas") + " " + cifra("acg1") + " " + cifra("cod_nivel"));
        assertEquals(1, ServidorRepeat.correo.getReceivedMessages().length);
    }
}
