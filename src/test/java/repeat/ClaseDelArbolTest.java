/*
 * Runs the main window end to end against the substitute server. Each test resets the server with
 * Entorno.configurar, starts the program with Entorno.abrir, and then reads tree nodes or screen
 * labels. The first test checks which answered questions sit under the root node and in what
 * state. The second asks for the correct answer of a failed question and waits for the replay to
 * finish.
 */
package repeat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Element;

import javax.swing.SwingUtilities;

import servidor.ServidorRepeat;

/** La ventana principal: el árbol de las preguntas contestadas y la repetición de una respuesta. */
public class ClaseDelArbolTest
{
    @Test
    public void elArbolListaLasPreguntasContestadasConSuEstado() throws Exception
    {
        Entorno.configurar();
        // Una pregunta que no está en el módulo no sale en el árbol (ni con los datos de otra).
        Element ajena = ServidorRepeat.alumnos.createElement("question");
        ajena.setAttribute("datos", "0,C,9,t1p3.png,(1)");
        ajena.setAttribute("id", "9 tema1");
        // The question is added to the first history element before Entorno.abrir, so the window
        // is built with it in the student's history.
        ServidorRepeat.alumnos.getElementsByTagName("history").item(0).appendChild(ajena);
        ClaseDelArbol arbol = Entorno.abrir();
        assertEquals("Microsoft Word", ((Pregunta) arbol.nodoPrincipal.getUserObject()).texto);
        StringBuilder preguntas = new StringBuilder();
        // Only direct children of the root are read, one line each with code, type, state and
        // text, so the string below fixes both order and content.
        for (int i = 0; i < arbol.nodoPrincipal.getChildCount(); i++)
        {
            Pregunta pregunta = (Pregunta) ((javax.swing.tree.DefaultMutableTreeNode) arbol.nodoPrincipal.getChildAt(i)).getUserObject();
            preguntas.append(pregunta.cod_preg + " " + pregunta.tipo + " " + pregunta.estado + " " + pregunta.texto + "\n");
        }
        // There are eleven lines and none is 9 tema1. The tema2 question 1 line shows the updated
        // wording.
        assertEquals("1 tema1 B false Busca la palabra del documento con el teclado\n"
                + "2 tema1 B true Abre el cuadro Fuente del menú Formato\n"
                + "3 tema1 C false ¿Qué extensión tienen los documentos de Word?\n"
                + "4 tema1 I true ¿Para qué sirve el botón de la imagen?\n"
                + "5 tema1 R true Relaciona cada combinación de teclas con su acción\n"
                + "6 tema1 V false ¿Qué se hace en el vídeo?\n"
                + "1 tema2 B true Guarda el documento con otro nombre (actualizada)\n"
                + "2 tema2 C true ¿Qué vistas tiene Word?\n"
                + "3 tema2 I false ¿Qué hace el botón de la imagen?\n"
                + "4 tema2 R false Relaciona cada menú con una de sus opciones\n"
                + "5 tema2 V true ¿Qué se hace en el vídeo?\n", preguntas.toString());
    }

    @Test
    public void verLaRespuestaCorrectaDeUnaPreguntaFalladaLaRepiteHastaCorrecto() throws Exception
    {
        Entorno.configurar();
        final ClaseDelArbol arbol = Entorno.abrir();
        Entorno.seleccionar(arbol, "1 tema1");
        // Ticking the option and clicking ver both happen on the event thread, as a real click
        // would.
        SwingUtilities.invokeAndWait(() -> {
            arbol.panelOpciones.correcta.setSelected(true);
            arbol.panelOpciones.ver.doClick();
        });
        String teclas = "";
        // Polls every 50 ms for up to 20 s until labelTexto shows. Meanwhile it keeps the last
        // text of the key window, which may be hidden again by the time the replay ends.
        for (long fin = System.currentTimeMillis() + 20000; System.currentTimeMillis() < fin
                && !arbol.pantallaDeVisualizacion.labelTexto.isVisible(); Thread.sleep(50))
        {
            MostrarTeclas mostrarTeclas = ((Pregunta) arbol.nodoActual.getUserObject()).threadRepeticionPreguntaCorrecta.mostrarTeclas;
            if (mostrarTeclas.isVisible()) teclas = mostrarTeclas.labelMensaje.getText();
        }
        assertEquals(" Ctrl B", teclas);
        assertEquals("CORRECTO", arbol.pantallaDeVisualizacion.labelTexto.getText());
    }
}
