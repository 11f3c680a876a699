/*
 * Builds Pregunta objects directly from Modulo data and checks what they derive. This covers the
 * correct answer rebuilt from the module's paths, the test template chosen, the video played and
 * the marks left by an update. One window, opened in @BeforeClass, is shared by every test, so all
 * tests reuse its display screen and template.
 */
package repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.Player;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import project.VideoPlayer;

/** Lo que Pregunta saca del módulo: la respuesta correcta, la plantilla de test y el vídeo. */
public class PreguntaTest
{
    /**
     * Created once for the whole class, so anything one test leaves on its screen is seen by the
     * next.
     */
    static ClaseDelArbol arbol;

    @BeforeClass
    public static void abrir() throws Exception
    {
        Entorno.configurar();
        arbol = Entorno.abrir();
    }

    @Test
    public void laRespuestaCorrectaDeUnaBFalladaSeRehaceConLosCaminos() throws Exception
    {
        // Fallada en el primer nivel (un click); el segundo es de teclas.
        Pregunta pregunta = new Pregunta(arbol, new Modulo("wor", "1"), "1", "1", "0", "B", ",t1p1a.png,(20-15)");
        // The stored wrong click (20-15) does not appear. The answer is rebuilt from the module as
        // image, click, image, a bracketed key step, and the final image.
        assertEquals("t1p1a.png,(220-130),t1p1b.png,[(17-66)],t1p1c.png", pregunta.respuestaCorrecta);
        // Holds the same steps without the leading image name.
        assertEquals("[(220-130), t1p1b.png, [(17-66)], t1p1c.png]", pregunta.vectorCorrecta.toString());

        // El último camino sin marcar como último: se acaba donde no hay más caminos.
        Modulo sinUltimo = new Modulo("wor", "1");
        // buscarPregunta makes nextQuestion the element of question 1, which the test then edits.
        sinUltimo.buscarPregunta("1");
        ((Element) sinUltimo.nextQuestion.getElementsByTagName("camino").item(1)).setAttribute("Ultimo", "No");
        // Walking ends where the paths run out, so without the Ultimo mark the answer comes out
        // the same.
        assertEquals(pregunta.respuestaCorrecta, new Pregunta(arbol, sinUltimo, "1", "1", "0", "B", ",t1p1a.png,(20-15)").respuestaCorrecta);
    }

    @Test
    public void unaPreguntaSinImage1SeCorrigeYSeMuestra() throws Exception
    {
        Modulo modulo = new Modulo("wor", "1");
        modulo.buscarPregunta("1");
        // Without Image1 the answer must still be built and the first image shown. The display
        // call passes if it throws nothing.
        modulo.nextQuestion.removeAttribute("Image1");
        final Pregunta pregunta = new Pregunta(arbol, modulo, "1", "1", "0", "B", ",t1p1a.png,(20-15)");
        assertEquals("t1p1a.png,(220-130),t1p1b.png,[(17-66)],t1p1c.png", pregunta.respuestaCorrecta);
        SwingUtilities.invokeAndWait(() -> {
            arbol.obj = pregunta;
            arbol.ponerImagenEnLaPatalla(pregunta.primeraImagen);
        });
    }

    @Test
    public void lasPreguntasDeTestTomanLaCorrectaDelCaminoYEligenRadioOCheckBox() throws Exception
    {
        Pregunta varias = new Pregunta(arbol, new Modulo("wor", "2"), "2", "2", "0", "C", ",t2p2.png,(1)");
        // Two correct numbers, 1 and 3, give the dash-joined (1-3) and the list [1, 3].
        assertEquals("t2p2.png,(1-3)", varias.respuestaCorrecta);
        assertEquals("[1, 3]", varias.vectorCorrecta.toString());
        PlantillaDeText plantilla = arbol.pantallaDeVisualizacion.plantillaDeText;
        plantilla.cambiarPlantillaDeText(varias);
        // A question with several answers makes the template use its check box array, checked by
        // identity.
        assertSame(plantilla.arrayJCheckBoxs, plantilla.arrayObjetos);
        assertEquals("Esquema", plantilla.resp3.getText());

        Pregunta una = new Pregunta(arbol, new Modulo("wor", "1"), "1", "3", "0", "C", ",t1p3.png,(3)");
        // A single correct option, 2, switches the same template to its radio buttons.
        assertEquals("[2]", una.vectorCorrecta.toString());
        plantilla.cambiarPlantillaDeText(una);
        assertSame(plantilla.arrayRadioButtons, plantilla.arrayObjetos);
    }

    @Test
    public void elVideoDeUnaPreguntaVSeReproduce() throws Exception
    {
        Pregunta pregunta = Entorno.seleccionar(arbol, "6 tema1");
        pregunta.videoPlayer.mostrar();
        // player is package-private in project, so reflection reads it from this package.
        Field campo = VideoPlayer.class.getDeclaredField("player");
        campo.setAccessible(true);
        Player player = (Player) campo.get(pregunta.videoPlayer);
        // Polls every 10 ms for up to 5 s until the player reports Started.
        for (long fin = System.currentTimeMillis() + 5000; player.getState() != Controller.Started && System.currentTimeMillis() < fin; ) Thread.sleep(10);
        assertEquals(Controller.Started, player.getState());

        // Al cerrar su ventana el reproductor se cierra.
        final AtomicBoolean cerrado = new AtomicBoolean();
        player.addControllerListener(evento -> { if (evento instanceof ControllerClosedEvent) cerrado.set(true); });
        final Window ventana = SwingUtilities.getWindowAncestor(player.getVisualComponent());
        // WINDOW_CLOSING on the event thread runs VideoPlayer's window listener, which closes the
        // player and so fires ControllerClosedEvent.
        SwingUtilities.invokeAndWait(() -> ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING)));
        for (long fin = System.currentTimeMillis() + 5000; !cerrado.get() && System.currentTimeMillis() < fin; ) Thread.sleep(10);
        assertTrue(cerrado.get());
    }

    @Test
    public void unaActualizacionSustituyeSuPreguntaYElRestoQuedaSinActualizar() throws Exception
    {
        Modulo tema2 = new Modulo("wor", "2");
        tema2.buscarPregunta("1");
        // Question 1 of tema2 carries the update's marks: updated true, the zip it came from and
        // the new text.
        assertEquals("true", tema2.nextQuestion.getAttribute("updated"));
        assertEquals("actualizacion1.zip", tema2.nextQuestion.getAttribute("Zip"));
        assertEquals("Guarda el documento con otro nombre (actualizada)", tema2.nextQuestion.getAttribute("Text"));
        tema2.buscarPregunta("2");
        // Question 2 is explicitly marked false; a missing attribute would read as an empty string
        // instead.
        assertEquals("false", tema2.nextQuestion.getAttribute("updated"));
    }
}
