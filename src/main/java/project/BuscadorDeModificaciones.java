/*
 * Overlays the questions of one module topic with newer versions found in update zips. The caller
 * supplies the topic's question list, the module id and the topic number. createNewNodeList first
 * marks every question as not updated. It then scans java/updates under the working directory and,
 * for each zip holding that topic's XML, swaps each question whose id matches for an imported copy
 * from the zip. The replacements change the caller's document in place, and the method returns the
 * same list object it was given.
 */
package project;

import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sustituye las preguntas de un tema por las que traen las actualizaciones (java/updates/*.zip).
 */
public class BuscadorDeModificaciones
{
    NodeList lista;
    String idModulo;
    String tema;

    public BuscadorDeModificaciones(NodeList lista, String idModulo, String tema)
    {
        this.lista = lista;
        this.idModulo = idModulo;
        this.tema = tema;
    }

    /**
     * Marca las preguntas con updated="false", salvo las que trae un zip con el fichero modulo<id>tema<t>.xml:
     * éstas quedan sustituidas por la del zip, con updated="true" y Zip="<nombre del zip>".
     */
    public NodeList createNewNodeList() throws Exception
    {
        for (int i = 0; i < lista.getLength(); i++) ((Element) lista.item(i)).setAttribute("updated", "false");

        File[] zips = new File(System.getProperty("user.dir") + "/java/updates/").listFiles();
        // listFiles gives null when the folder is absent or unreadable; the questions then come
        // back only marked updated="false".
        if (zips == null) return lista;
        // listFiles has no guaranteed order, so sorting by name makes the zips apply in a fixed
        // file-name order.
        Arrays.sort(zips);
        for (int z = 0; z < zips.length; z++)
        {
            if (!zips[z].getName().endsWith(".zip")) continue;
            try (ZipFile zip = new ZipFile(zips[z]))
            {
                // The entry name is built from the module id and the topic, e.g.
                // modulowortema3.xml for module wor, topic 3; zips without it are skipped.
                ZipEntry entrada = zip.getEntry("modulo" + idModulo + "tema" + tema + ".xml");
                if (entrada == null) continue;
                NodeList nuevas = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(zip.getInputStream(entrada)).getElementsByTagName("question");
                for (int n = 0; n < nuevas.getLength(); n++)
                {
                    for (int i = 0; i < lista.getLength(); i++)
                    {
                        Element vieja = (Element) lista.item(i);
                        // Questions are paired only by their id attribute; every old question
                        // carrying that id gets replaced.
                        if (vieja.getAttribute("id").compareTo(((Element) nuevas.item(n)).getAttribute("id")) != 0) continue;
                        // A deep importNode is needed because the new element belongs to the
                        // document parsed from the zip and cannot be inserted into the old
                        // document directly.
                        Element nueva = (Element) vieja.getOwnerDocument().importNode(nuevas.item(n), true);
                        nueva.setAttribute("updated", "true");
                        nueva.setAttribute("Zip", zips[z].getName());
                        vieja.getParentNode().replaceChild(nueva, vieja);
                    }
                }
            }
        }
        return lista;
    }
}
