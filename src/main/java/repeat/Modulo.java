/*
 * Loads one module's questions. It reads a classpath XML resource, decrypts it through
 * Application1.crypto, parses it into a DOM and converts it with ConvertirXML for the current
 * language and topic. BuscadorDeModificaciones then swaps in its own question list. buscarPregunta
 * later searches that list and leaves the match, or null, in nextQuestion. Callers therefore
 * depend on the constructor having filled listOfQuestions first.
 */
package repeat;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import project.AccederADatos;
import project.Application1;
import project.BuscadorDeModificaciones;
import project.ConvertirXML;
import project.MensajeDeError;

import traduccion.Traducir;

public class Modulo {

    String scontinuo = "";
    int num = 1;
    DocumentBuilderFactory m_dbf;
    DocumentBuilder db1;
    Document doc;
    NodeList listOfQuestions;
    Element nextQuestion;
    InputStream stream;
    String fichero;
    String idModulo;

    /**
     * For modulo "3", the resource read is "/project/modulo3.xml".
     */
    public Modulo(String modulo, String tema) {

        idModulo = modulo;

        fichero = "/project/modulo" + idModulo + ".xml";
        // The resource stream is handed to the decryptor before parsing, so the DOM parser only
        // ever sees the decrypted stream.
        stream = Application1.crypto.decrypt(Modulo.class.getResourceAsStream(fichero));

        try {
            //Inicializo el objeto doc
            m_dbf = DocumentBuilderFactory.newInstance();
            db1 = m_dbf.newDocumentBuilder();
            doc = db1.parse(stream);

            //La conversión principal se hace aquí
            doc = ConvertirXML.aFormatoAntiguo(doc, AccederADatos.idioma, idModulo, tema);

            //la lista de preguntas
            listOfQuestions = doc.getElementsByTagName("question");

            //inicializar el buscadorDeModificaciones
            BuscadorDeModificaciones buscadorDeModificaciones = new BuscadorDeModificaciones(listOfQuestions, idModulo, tema);
            //buscar las preguntas que han de ser modificadas
            //y establecer una nueva lista de ellas
            listOfQuestions = buscadorDeModificaciones.createNewNodeList();

        } catch (Exception e) {
            // Any failure in parsing, conversion or filtering ends up here. The user sees a
            // translated error through MensajeDeError, and no exception is rethrown.
            e.printStackTrace();
            MensajeDeError mensaje = new MensajeDeError();
            mensaje.mensaje(true, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.Modulo","200411171823", AccederADatos.idioma));
            mensaje = null;
        }
    }

    public void buscarPregunta(String id) {
        boolean encontrado = false;
        // The encontrado flag stops the loop at the first question whose id attribute matches,
        // ignoring case.
        for (int i = 0; i < listOfQuestions.getLength() && encontrado == false; i++) {
            nextQuestion = (Element) listOfQuestions.item(i);
            if (nextQuestion.getAttribute("id").compareToIgnoreCase(id) == 0) {
                encontrado = true;
            }
        }
        // Without this reset, a failed search would leave nextQuestion pointing at the last
        // question examined instead of null.
        if (!encontrado) nextQuestion = null;
    }
}
