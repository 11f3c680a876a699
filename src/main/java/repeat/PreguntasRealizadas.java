package repeat;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.AccederADatos;
import project.EncriptarDesencriptar;
import project.MensajeDeError;

import traduccion.Traducir;

/**
 * Recorre las preguntas realizadas por el alumno desde el programa y las dibuja en el árbol de preguntas.
 */

public class PreguntasRealizadas {
    
    Vector modulos = new Vector();
    String arrayPreguntas[][];
    ClaseDelArbol claseDelArbol;
    NodeList historyLevelList;
    Element nextQuestion;
    
    /**
     * Constructor: Recorre las preguntas realizadas por el alumno y las dibuja en el árbol.
     * @param arbol Clase "ClaseDelArbol", en la que se desea mostrar las preguntas.
     */
    
    public PreguntasRealizadas(ClaseDelArbol arbol){
	claseDelArbol = arbol;
  claseDelArbol.cargando.lFondoCentro.setText(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PreguntasRealizadas","200411161628",AccederADatos.idioma));
    Element historyRootElement;
      try {
          // The administrador value selects which base address serves history.jsp. Both requests
          // send the password in the "password" header.
          if (AccederADatos.leer("h.administrador").compareToIgnoreCase("600000000") == 0)
            historyRootElement = getDocumentFromServer(AccederADatos.leer("h.repeatAddress") + "history.jsp",new String[]{"password"},new String[]{AccederADatos.cambiarElPassword()});
          else
            historyRootElement = getDocumentFromServer(AccederADatos.leer("h.proxyAddress") + "history.jsp",new String[]{"password"},new String[]{AccederADatos.cambiarElPassword()});
          // Each "question" element is one question answered by the student.
          historyLevelList = historyRootElement.getElementsByTagName("question");
      } catch (IOException e) {
          e.printStackTrace ();
          MensajeDeError mensaje = new MensajeDeError();
          mensaje.mensaje(true,Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PreguntasRealizadas","200411161629",AccederADatos.idioma));
          mensaje = null;
      }	
	int encontrado=0;
	arrayPreguntas = new String[historyLevelList.getLength()][3];    
        //el número del array es igual al número de preguntas que hay
	for(int i=0; i<historyLevelList.getLength()&&encontrado!=1;i++){
	    nextQuestion = (Element) historyLevelList.item(i);
	    // Attributes are read by position, not by name: index 1 gives the "id temaN" key and index
	    // 0 gives the answer string.
	    arrayPreguntas[i][0] = nextQuestion.getAttribute(nextQuestion.getAttributes().item(1).getNodeName());
	    arrayPreguntas[i][1] = claseDelArbol.password;	
            arrayPreguntas[i][2] = nextQuestion.getAttribute(nextQuestion.getAttributes().item(0).getNodeName());
            arrayPreguntas[i][0] = nextQuestion.getAttribute(nextQuestion.getAttributes().item(1).getNodeName());
	}
	// One Modulo per tema, stored so that tema N sits at index N-1, as recorrerPreguntas expects.
	for(int i=0; i<claseDelArbol.leerConfiguracion.numero;i++){
	    modulos.insertElementAt(new Modulo(claseDelArbol.leerConfiguracion.modulo,String.valueOf(i+1)),i);
	}
        recorrerPreguntas();
    }
    
    /**
     * Recorre todas las preguntas realizadas que se han ido recibiendo y las busca en el módulo correspondiente
     * con el fin de buscar la pregunta así podemos devorlver el tipo, estado y respuesta de la misma.
     */
    private void recorrerPreguntas(){
        claseDelArbol.cargando.lFondoCentro.setText(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PreguntasRealizadas","200411161630",AccederADatos.idioma));
        for(int i=0;i<arrayPreguntas.length;i++){
            String modulo = claseDelArbol.leerConfiguracion.modulo;
            String tema = calcularTema(arrayPreguntas[i][0]);
            String identificativo = calcularID(arrayPreguntas[i][0]);
            String estado = calcularEstado(arrayPreguntas[i][2]);
            String tipo = calcularTipo(arrayPreguntas[i][2]);
            // The prefix repeats estado, tipo and id with their commas, so calcularRespuesta can
            // cut them off by length.
            String respuesta = calcularRespuesta(arrayPreguntas[i][2],estado+","+tipo+","+identificativo+",");
            Modulo moduloDelTema = (Modulo)modulos.elementAt(Integer.parseInt(tema)-1);
            moduloDelTema.buscarPregunta(identificativo);
            if(moduloDelTema.nextQuestion!=null) // la pregunta que no está en el módulo no se puede mostrar.
	        claseDelArbol.añadirRama(new Pregunta(claseDelArbol,moduloDelTema,tema,identificativo,estado,tipo,respuesta),false);            
        }
    }
    
    /**
     * Obtiene mediante @param el tema al cuál corresponde la pregunta.
     */
    private String calcularTema(String param){
       // Takes only the last character, so it assumes a single-digit tema. "12 tema3" gives "3".
       return param.charAt(param.length()-1)+"";
    }

    /**
     * Obtiene mediante @param la identificación de la pregunta.
     */    
    private String calcularID(String param){
       // Cuts before the space that precedes "tema": "12 tema3" gives "12".
       return param.substring(0,param.indexOf("tema")-1);
    }

    /**
     * Obtiene mediante @param el estado de la pregunta: Fallada o acertada.
     */        
    private String calcularEstado(String param){
       // First character of the answer string, for example "0" in "0,B,12,a,b".
       return param.substring(0,1);
    }
    
    /**
     * Obtiene mediante @param el tipo de la pregunta.
     */    
    private String calcularTipo(String param){
       // Text between the first two commas, assuming a one-character estado: "0,BT,12,..." gives
       // "BT".
       return param.substring(2,param.indexOf(",",2));
    }

    /**
     * Obtiene mediante @param la respuesta de la pregunta.
     */    
    private String calcularRespuesta(String param1,String param2){
       // Keeps the comma that ends the prefix. With "0,B,12," (length 7), "0,B,12,a,b" gives
       // ",a,b", and Pregunta later drops that leading comma.
       return param1.substring(param2.length()-1);
    }
    
    /**
     * Conecta con el servidor y obtiene el fichero.
     * @param address Dirección completa del fichero que solicitamos.
     * @param paramNames Nombre de los parametros.
     * @param params Valores de los parametros.
     */
  public static Element getDocumentFromServer(String address,String [] paramNames,String [] params)throws java.io.IOException{
    URL url = new URL(address);
    URLConnection connection = url.openConnection();
    // Headers are set only on HTTP connections, and they must be set before getInputStream opens
    // the connection.
    if (connection instanceof HttpURLConnection) {
        HttpURLConnection httpConnection = (HttpURLConnection)connection;
        httpConnection.setRequestProperty ("encriptar", AccederADatos.leer("h.encriptar"));
        for(int i=0;i<paramNames.length;i++){
          // Each parameter value is encrypted before sending. The "encriptar" header value comes
          // from configuration.
          httpConnection.setRequestProperty (paramNames[i], EncriptarDesencriptar.encriptar(params[i]));
        }
    }
    DOMParser parser = new DOMParser();
    Document doc=null;
    try{
        BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
        String textoEncriptado = EncriptarDesencriptar.getStringFromInputStream(bis);
        String textoDesencriptado = EncriptarDesencriptar.desencriptar(textoEncriptado);
        // The whole body is read and decrypted before parsing. Trimming removes whitespace that
        // would otherwise come before the XML declaration and make the document invalid.
        InputSource stream = new InputSource (EncriptarDesencriptar.getInputStreamFromString(textoDesencriptado.trim()));
        // External entities and external DTDs are not loaded, so the parse reads nothing beyond
        // the received text.
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        parser.parse (stream);
        doc = parser.getDocument();
        Element element = doc.getDocumentElement();
        return element;
    }catch(SAXException ex) {
        ex.printStackTrace ();
        // Parse errors are rethrown as IOException so callers handle a single exception type.
        throw new IOException (ex.getMessage());
    }finally{
        parser  = null;
        doc     = null;
    }  
  }
}
