/*
 * Builds a new document whose root, modulo, holds copies of the questions from every tema element
 * whose numero equals the requested topic. Each copied question, and each camino inside it, has
 * its attributes for the chosen language renamed to the bare name. Its non-empty Image1 or Imagen
 * values get the topic's image folder prepended. The source document is left untouched, because
 * every change is made on imported copies.
 */
package project;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Pasa las preguntas de un tema del fichero del módulo al formato que leen Modulo y Pregunta.
 */
public class ConvertirXML
{
    /**
     * Copia las preguntas del tema: cada atributo X_idioma pasa a llamarse X, y Image1 e Imagen llevan
     * la ruta Imagenes/idModulotemaN/.
     */
    public static Document aFormatoAntiguo(Document doc, String idioma, String idModulo, String tema) throws Exception
    {
        Document nuevo = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element raiz = (Element) nuevo.appendChild(nuevo.createElement("modulo"));
        // Example: module wor, topic 3 gives Imagenes/wortema3/.
        String ruta = "Imagenes/" + idModulo + "tema" + tema + "/";
        NodeList temas = doc.getElementsByTagName("tema");
        for (int i = 0; i < temas.getLength(); i++)
        {
            // Topics are matched by exact string comparison, so "3" and "03" are different topics.
            if (((Element) temas.item(i)).getAttribute("numero").compareTo(tema) != 0) continue;
            NodeList preguntas = ((Element) temas.item(i)).getElementsByTagName("question");
            for (int j = 0; j < preguntas.getLength(); j++)
            {
                // appendChild returns the appended node, which is the imported copy, so the
                // conversion works on the node inside the new document.
                Element pregunta = (Element) raiz.appendChild(nuevo.importNode(preguntas.item(j), true));
                convertirAtributos(pregunta, idioma, ruta);
                NodeList caminos = pregunta.getElementsByTagName("camino");
                for (int k = 0; k < caminos.getLength(); k++)
                    convertirAtributos((Element) caminos.item(k), idioma, ruta);
            }
        }
        return nuevo;
    }

    private static void convertirAtributos(Element elemento, String idioma, String ruta)
    {
        NamedNodeMap mapa = elemento.getAttributes();
        // The attributes are copied to an array first because the NamedNodeMap is live, and
        // removing or adding attributes while walking it would shift its indices.
        Attr[] atributos = new Attr[mapa.getLength()];
        for (int i = 0; i < atributos.length; i++) atributos[i] = (Attr) mapa.item(i);
        for (int i = 0; i < atributos.length; i++)
        {
            String nombre = atributos[i].getName();
            if (nombre.endsWith("_" + idioma))
            {
                elemento.removeAttribute(nombre);
                // Example: with idioma es, the attribute text_es becomes text, since 7 minus 2
                // minus 1 keeps the first 4 characters. Attributes that carry another language's
                // suffix are left as they are.
                elemento.setAttribute(nombre.substring(0, nombre.length() - idioma.length() - 1), atributos[i].getValue());
            }
            else if ((nombre.compareTo("Image1") == 0 || nombre.compareTo("Imagen") == 0) && atributos[i].getValue().length() > 0)
                elemento.setAttribute(nombre, ruta + atributos[i].getValue());
        }
    }
}
