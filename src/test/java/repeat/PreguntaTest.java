package repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.media.Controller;
import javax.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import project.VideoPlayer;

/** Lo que Pregunta saca del módulo: la respuesta correcta, la plantilla de test y el vídeo. */
public class PreguntaTest
{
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
        assertEquals("t1p1a.png,(220-130),t1p1b.png,[(17-66)],t1p1c.png", pregunta.respuestaCorrecta);
        assertEquals("[(220-130), t1p1b.png, [(17-66)], t1p1c.png]", pregunta.vectorCorrecta.toString());
    }

    @Test
    public void lasPreguntasDeTestTomanLaCorrectaDelCaminoYEligenRadioOCheckBox() throws Exception
    {
        Pregunta varias = new Pregunta(arbol, new Modulo("wor", "2"), "2", "2", "0", "C", ",t2p2.png,(1)");
        assertEquals("t2p2.png,(1-3)", varias.respuestaCorrecta);
        assertEquals("[1, 3]", varias.vectorCorrecta.toString());
        PlantillaDeText plantilla = arbol.pantallaDeVisualizacion.plantillaDeText;
        plantilla.cambiarPlantillaDeText(varias);
        assertSame(plantilla.arrayJCheckBoxs, plantilla.arrayObjetos);
        assertEquals("Esquema", plantilla.resp3.getText());

        Pregunta una = new Pregunta(arbol, new Modulo("wor", "1"), "1", "3", "0", "C", ",t1p3.png,(3)");
        assertEquals("[2]", una.vectorCorrecta.toString());
        plantilla.cambiarPlantillaDeText(una);
        assertSame(plantilla.arrayRadioButtons, plantilla.arrayObjetos);
    }

    @Test
    public void elVideoDeUnaPreguntaVSeReproduce() throws Exception
    {
        Pregunta pregunta = Entorno.seleccionar(arbol, "6 tema1");
        pregunta.videoPlayer.mostrar();
        Field campo = VideoPlayer.class.getDeclaredField("player");
        campo.setAccessible(true);
        Player player = (Player) campo.get(pregunta.videoPlayer);
        for (long fin = System.currentTimeMillis() + 5000; player.getState() != Controller.Started && System.currentTimeMillis() < fin; ) Thread.sleep(10);
        assertEquals(Controller.Started, player.getState());
    }

    @Test
    public void unaActualizacionSustituyeSuPreguntaYElRestoQuedaSinActualizar() throws Exception
    {
        Modulo tema2 = new Modulo("wor", "2");
        tema2.buscarPregunta("1");
        assertEquals("true", tema2.nextQuestion.getAttribute("updated"));
        assertEquals("actualizacion1.zip", tema2.nextQuestion.getAttribute("Zip"));
        assertEquals("Guarda el documento con otro nombre (actualizada)", tema2.nextQuestion.getAttribute("Text"));
        tema2.buscarPregunta("2");
        assertEquals("false", tema2.nextQuestion.getAttribute("updated"));
    }
}
