package repeat;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import project.VideoPlayer;

/**
 * Clase pregunta.
 */

public class Pregunta {
    
    //atributos que corresponden con los parametros que llegan del servidor
    
    String solucion = "";
    String tema;
    String identificativo;
    boolean estado = false;
    String tipo;
    String texto = "";
    String respuesta,respuestaCompleta;
    String primeraImagen = PantallaDeVisualizacion.stringImagenPorDefecto;
    Vector vectorRespondida = new Vector();
    Vector vectorCorrecta = new Vector();
    Modulo modulo;
    ClaseDelArbol claseDelArbol;
    
    ThreadRepeticionPreguntaEfectuada threadRepeticionPreguntaEfectuada;
    ThreadRepeticionPreguntaEfectuada threadRepeticionPreguntaCorrecta;
    
    //variables para el parseo del nextQuestion.
    String respuestaCorrecta = "";
    NodeList listOfWays = null;
    Element nextQuestion;
    
    //varibles para guaradar las respuestas en el caso de ser test
    String resp1,resp2,resp3,resp4,resp5,resp6,resp7,resp8;
    
    //variable en caso de ser un video
    VideoPlayer videoPlayer;
    
    //modificador es la variable que se usa para localizar la correcta respuesta de las preguntas test de 2ºciclo
    String modificador = "";
    String primeraImagenEnElXML = "";
    
    String cod_preg;
    String grado;
    
    /**
     * Only sets the text. Every other field keeps its default, so such an instance has no answer
     * vectors and no repetition threads.
     */
    public Pregunta(String re) {
        texto = re;
    }
    
    /**
     * Constructor: Obtiene todos los datos de la pregunta desde el propio fichero XML y los almacena en la clase.
     */    
    public Pregunta(ClaseDelArbol arbol, Modulo moduloNuevo, String te, String id, String es, String ti, String re) {
	
        claseDelArbol = arbol;
	modulo = moduloNuevo;
        tema = te;
	identificativo = id;
        // Builds the same "id temaN" form that the history list uses: id "12" and tema "3" give
        // "12 tema3".
        cod_preg= identificativo + " tema" + tema;
        if(es.compareToIgnoreCase("1")==0){estado=true;}else{estado=false;}
	tipo = ti;
        respuestaCompleta = re;
        // The answer arrives with a leading comma (see calcularRespuesta), so the first character
        // is dropped. re must not be empty.
        respuesta = re.substring(1,re.length());
	// Must run before the reads of modulo.nextQuestion below, because this lookup positions it on
	// the question.
	modulo.buscarPregunta(identificativo);
        if(respuesta.indexOf(",")!=-1)
            primeraImagen = "Imagenes/"+modulo.idModulo+"tema"+tema+"/"+respuesta.substring(0,respuesta.indexOf(','));
        if(tipo.compareToIgnoreCase("I")==0)
            primeraImagen = "Imagenes/"+modulo.idModulo+"tema"+tema+"/"+respuesta.substring(0,respuesta.indexOf('(')-1);
        if(tipo.compareToIgnoreCase("V")==0){
            // Video questions always show the default image, whatever the answer holds.
            primeraImagen =  PantallaDeVisualizacion.stringImagenPorDefecto;
            listOfWays = modulo.nextQuestion.getElementsByTagName("camino");
            nextQuestion = (Element) listOfWays.item(0);
            resp1 = nextQuestion.getAttribute(modificador+"resp1");
            videoPlayer = new VideoPlayer(nextQuestion.getAttribute("video"));
        }
	texto = modulo.nextQuestion.getAttribute(modificador+"Text");
        // Must be read before calcularRespuestaCorrecta, because mirarSiExiste compares against
        // it.
        primeraImagenEnElXML = modulo.nextQuestion.getAttribute("Image1");
        grado = modulo.nextQuestion.getAttribute("Grado");
        //aquí tenemos que saber calcular la respuesta correcta a la pregunta.
        //en el xml no se indica cual es, por lo tanto hay que hacerlo nosotros.
	
        vectorRespondida = fragmentarRespuesta(vectorRespondida,respuesta);
        calcularRespuestaCorrecta();
        // calcularRespuestaCorrecta works on respuestaCompleta, which still has the leading
        // character. Dropping it here puts both vectors in the same form as respuesta.
        respuestaCorrecta = respuestaCorrecta.substring(1,respuestaCorrecta.length());
        vectorCorrecta = fragmentarRespuesta(vectorCorrecta,respuestaCorrecta);
        
        // One thread replays what the student did, the other replays the computed correct answer.
        threadRepeticionPreguntaEfectuada = new ThreadRepeticionPreguntaEfectuada(vectorRespondida,this,claseDelArbol);
        threadRepeticionPreguntaCorrecta = new ThreadRepeticionPreguntaEfectuada(vectorCorrecta,this,claseDelArbol);
        
    }
    /**
     * Pasa cada una de las respuesta que se ha seleccionado en la pantalla de preguntas a un vector para su posterior visualización en 
     * la repetición.
     * @param vector Vector donde se guardarán las respuestas.
     * @param respuestaAFragmentar Respuesta seleccionada o correcta de un usuario.
     */
    public Vector fragmentarRespuesta(Vector vector,String respuestaAFragmentar){
        int indice=0,antiguoIndice=0;
        if((tipo.compareToIgnoreCase("B")==0)||(tipo.compareToIgnoreCase("BT")==0)){
            indice=respuestaAFragmentar.indexOf(",",indice);
            while(indice!=-1){
                antiguoIndice=indice;
                indice=respuestaAFragmentar.indexOf(",",indice+1);
                if(indice!=-1){
                    // A segment that opens '[' holds keys that may contain commas, so the cut is
                    // moved past the next ']'.
                    if(respuestaAFragmentar.substring(antiguoIndice+1,indice).indexOf("[")!=-1){
                        indice=respuestaAFragmentar.indexOf("]",antiguoIndice)+1;
                    }
                    vector.add(respuestaAFragmentar.substring(antiguoIndice+1,indice).trim());
                }else{
                    if(antiguoIndice<respuestaAFragmentar.length()){
                        vector.add(respuestaAFragmentar.substring(antiguoIndice+1).trim());
                    }
                }
            }           
        }
        if((tipo.compareToIgnoreCase("C")==0)||(tipo.compareToIgnoreCase("I")==0)||(tipo.compareToIgnoreCase("R")==0)||(tipo.compareToIgnoreCase("V")==0)){
            indice=respuestaAFragmentar.indexOf("(",indice);
            while(indice!=-1){
                antiguoIndice=indice;
                indice=respuestaAFragmentar.indexOf("-",indice+1);
                if(indice!=-1){
                    vector.add(respuestaAFragmentar.substring(antiguoIndice+1,indice).trim());
                }else{
                    // The last value ends at the first ')' in the whole string.
                    vector.add(respuestaAFragmentar.substring(antiguoIndice+1,respuestaAFragmentar.indexOf(")")).trim());
                    
                }
            }
        }
        return vector;
    }
    
    /**
     * En el caso de que sea una pregunta de tipo botón, se calcula buscando la última pregunta del primer ciclo, para el caso
     * de las preguntas test, se usa el next question para guardarla.
     */    
    public void calcularRespuestaCorrecta(){
        // For a failed button question, the final step, which was the wrong one, is cut off at the
        // last comma.
        if((estado==false)&&(tipo.compareToIgnoreCase("C")!=0)&&(tipo.compareToIgnoreCase("I")!=0)&&(tipo.compareToIgnoreCase("R")!=0)&&(tipo.compareToIgnoreCase("V")!=0)){
            respuestaCorrecta = respuestaCompleta.substring(0,respuestaCompleta.lastIndexOf(','));
            // If that cut leaves an unclosed '[', the last step was a key list containing commas.
            // The text is then cut before that '[' and the comma in front of it.
            if(respuestaCorrecta.lastIndexOf(']')<respuestaCorrecta.lastIndexOf('[')){
                respuestaCorrecta = respuestaCompleta.substring(0,respuestaCompleta.lastIndexOf('[')-1);
            }
        }else{
            respuestaCorrecta = respuestaCompleta;
        }
        // llamamos al corrector adecuado.
	if((tipo.compareToIgnoreCase("B")==0)||(tipo.compareToIgnoreCase("BT")==0)){
	    if(estado==false){
		// The remaining prefix is extended with the path from the XML, starting at the level it
		// had reached.
		respuestaCorrecta = corregirRespuestaCorrecta(respuestaCorrecta,calcularNivel(respuestaCorrecta),darUltimaImagen(respuestaCorrecta));	
            }
	}
        //o else si es test
	else if((tipo.compareToIgnoreCase("C")==0)||(tipo.compareToIgnoreCase("I")==0)||(tipo.compareToIgnoreCase("R")==0)||(tipo.compareToIgnoreCase("V")==0)){	    
	    respuestaCorrecta = corregirPreguntasDeTest(respuestaCorrecta);
	}
    }
    
    /**
     * Calcula el nivel al que se encuentra la pregunta en su respuesta.
     * @param textoCorrecto Texto de la respuesta correcta.
     */
    public int calcularNivel(String textoCorrecto){
	int nivelADevolver = 0;
	int indiceNivel=0;
	indiceNivel = textoCorrecto.indexOf(",",indiceNivel);
	while(indiceNivel!=-1){
	    indiceNivel = textoCorrecto.indexOf(",",indiceNivel+1);
	    if(indiceNivel!=-1){
		nivelADevolver++;
	    }
	}
	return (nivelADevolver/2)+1;
    }
    
    /**
     *Obtiene el nombre guardado de la última imagen y devuelve ésta con su path.
     * @param textoCorrecto Texto de la respuesta correcta.
     */    
    public String darUltimaImagen(String textoCorrecto){
	int indiceUltimaImagen = 0;
	indiceUltimaImagen = textoCorrecto.lastIndexOf(",");	
	// The last comma-separated item is the image that was reached. mirarSiExiste may replace it
	// with the path as spelled in the XML.
	return mirarSiExiste("Imagenes/"+modulo.idModulo+"tema"+tema+"/"+textoCorrecto.substring(indiceUltimaImagen+1).trim());
	      
    }
    
    /**
     * Corrige en el caso de ser una pregunta de tipo botón la respuesta buscándola en el actual módulo.
     * @param textoCorrecto Texto de la respuesta correcta.
     */
    public String corregirRespuestaCorrecta(String textoCorrecto,int nivel,String ultimaImagen){
	boolean encontrado = false;
	//obtenemos la instancia de todos los caminos de este fichero xml.
	listOfWays = modulo.nextQuestion.getElementsByTagName("camino");
	// intentamos encontrar el camino adecuado.
	for(int i=0; i<listOfWays.getLength()&&!encontrado;i++){
	    nextQuestion = (Element) listOfWays.item(i);
	    if((nextQuestion.getAttribute("nivel").compareToIgnoreCase(String.valueOf(nivel))==0)&&(nextQuestion.getAttribute("Image1").compareToIgnoreCase(ultimaImagen)==0)){
		encontrado = true;
		// All four coordinates at zero mark a keyboard step, and its keys are appended in
		// brackets. Otherwise the centre of the click rectangle is appended using integer
		// division: cxp=10, cxg=30, cyp=5, cyg=15 give "(20-10)". Non-numeric values throw
		// NumberFormatException.
		if((nextQuestion.getAttribute("cxp").compareToIgnoreCase("0")==0)&&
		   (nextQuestion.getAttribute("cxg").compareToIgnoreCase("0")==0)&&
		   (nextQuestion.getAttribute("cyp").compareToIgnoreCase("0")==0)&&
		   (nextQuestion.getAttribute("cyg").compareToIgnoreCase("0")==0)){
		    textoCorrecto = textoCorrecto+",["+nextQuestion.getAttribute("Teclas")+"],"+laImagenSinElPath(nextQuestion.getAttribute("Imagen"));
		}else{
		    textoCorrecto = textoCorrecto+",("+ (Integer.parseInt(nextQuestion.getAttribute("cxp")) + ((Integer.parseInt(nextQuestion.getAttribute("cxg"))-Integer.parseInt(nextQuestion.getAttribute("cxp")))/2))+
	                                                "-"+(Integer.parseInt(nextQuestion.getAttribute("cyp")) + ((Integer.parseInt(nextQuestion.getAttribute("cyg"))-Integer.parseInt(nextQuestion.getAttribute("cyp")))/2))+
	                                         "),"+ laImagenSinElPath(nextQuestion.getAttribute("Imagen"));
                    
		}
	    }
	}
	// nextQuestion still holds the matched camino because the loop stops on a match. The path
	// continues one level deeper from its Imagen until a camino's Ultimo is not "No" or nothing
	// matches.
	if(encontrado&&(nextQuestion.getAttribute("Ultimo").compareToIgnoreCase("No")==0)){
	    textoCorrecto = corregirRespuestaCorrecta(textoCorrecto,nivel+1,nextQuestion.getAttribute("Imagen"));
	}
	return textoCorrecto;
    }
    
    /**
     * Elimina el path de las imágenes, que se obtienen del xml y nos da el nombre exacto de la imagen.
     * @param img Imagen a la cual queremos eliminarle el path.
     */    
    public String laImagenSinElPath(String img){
	String imgSinPath = img.substring(img.lastIndexOf("/")+1);
	return imgSinPath.trim();
    }
    
    /**
     * Corrige la pregunta en el caso de ser una pregunta test.
     * @param textoCorrecto Texto de la respuesta correcta.
     */   
    public String corregirPreguntasDeTest(String textoCorrecto){
	boolean encontrado = false;
	
	//obtenemos la instancia de todos los caminos de este fichero xml.
	listOfWays = modulo.nextQuestion.getElementsByTagName("camino");
	// al ser preguntas test, solo hay un camino.
	    nextQuestion = (Element) listOfWays.item(0);
	    // Kept in fields so the question template can display them.
	    resp1 = nextQuestion.getAttribute(modificador+"resp1");
	    resp2 = nextQuestion.getAttribute(modificador+"resp2");
	    resp3 = nextQuestion.getAttribute(modificador+"resp3");
	    resp4 = nextQuestion.getAttribute(modificador+"resp4");
	    resp5 = nextQuestion.getAttribute(modificador+"resp5");
	    resp6 = nextQuestion.getAttribute(modificador+"resp6");
	    resp7 = nextQuestion.getAttribute(modificador+"resp7");
	    resp8 = nextQuestion.getAttribute(modificador+"resp8");
	    solucion = nextQuestion.getAttribute("correctas");
	    // Replaces everything after the last comma with the correct options in parentheses.
	    // textoCorrecto must contain a comma.
	    return textoCorrecto.substring(0,textoCorrecto.lastIndexOf(","))+",("+nextQuestion.getAttribute("correctas")+")";
    }

    /**
     * Método que lanza la POPUP de la pregunta con todos los datos calculados.
     */   
    public void enviarDatosAPlantillaDeText(){
	// Relation questions (R) use their own template.
	if(tipo.compareToIgnoreCase("R")==0){
	    claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.cambiarPlantillaDeTextRelacion(this);
	}else{
	    claseDelArbol.pantallaDeVisualizacion.plantillaDeText.cambiarPlantillaDeText(this);
	}
    }
    
    /**
     * Método que verifica que la imagen existe y se encuentra en la pregunta.
     * @param imagen Imagen que queremos comprobar
     */
    public String mirarSiExiste(String imagen){
	boolean encontrado = false;
	// Checks run from most to least exact: full path against Image1, file name against Image1,
	// full path against each camino's Imagen, then the trailing name. When only the name matches,
	// the XML's spelling is returned. With no match, the argument comes back unchanged.
	if(primeraImagenEnElXML.compareToIgnoreCase(imagen)==0){
	    encontrado = true;
	    return imagen;
	}
	// se compara también solo el nombre del fichero, sin el path.
	if(primeraImagenEnElXML.substring(primeraImagenEnElXML.lastIndexOf("/")+1).compareToIgnoreCase(imagen.substring(imagen.lastIndexOf("/")+1))==0){
	    encontrado = true;
	    return primeraImagenEnElXML;
	}
	//obtenemos la instancia de todos los caminos de este fichero xml.
	listOfWays = modulo.nextQuestion.getElementsByTagName("camino");
	for(int i=0; i<listOfWays.getLength()&&!encontrado;i++){
	    nextQuestion = (Element) listOfWays.item(i);
	    if(nextQuestion.getAttribute("Imagen").compareToIgnoreCase(imagen)==0){
		encontrado = true;
		return imagen;
	    }
	}
	for(int i=0; i<listOfWays.getLength()&&!encontrado;i++){
	    nextQuestion = (Element) listOfWays.item(i);
	    if(nextQuestion.getAttribute("Imagen").substring(nextQuestion.getAttribute("Imagen").lastIndexOf("/")).compareToIgnoreCase(imagen.substring(imagen.lastIndexOf("/")))==0){
		encontrado = true;
		return nextQuestion.getAttribute("Imagen");
	    }
	}
	return imagen;
    }
}
