/*
 * Replays a recorded answer on the display panel in a thread of its own. arrancarHilo starts the
 * thread, and run shows the question's first image. run then acts by question type: it steps
 * through the recorded vector alternating pointer moves and images (B/BT), ticks answer boxes
 * (C/I/V), or picks combo items (R). Each pointer move goes to ThreadMovimientoRaton along with
 * this thread, and the replay suspends itself until that thread is resumed. finalize, also reached
 * through parar, clears clockThread so the loop ends, and then AccederADatos.posible is set to
 * true.
 */
package repeat;

import java.awt.Point;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import project.AccederADatos;
import project.Application1;

/**
 * 
 * Hilo que va a visualizar los pasos de la repeticion de la pregunta realizada. En funcion de si su tipo es B o BT
 * reproducira los movimientos del raton, las imagenes y los teclados virtuales; si es C, I o V movera el raton
 * eligiendo las respuestas utilizadas. En caso de ser R movera los combos seleccionando las respuestas dadas.
 */

public class ThreadRepeticionPreguntaEfectuada implements Runnable{
 /**
  * Non-null while a replay is active. run loops only while it equals the running thread, so
  * nulling it in finalize ends the replay and lets arrancarHilo start a new one.
  */
 public Thread clockThread = null;
 /**
  * zero and isTimer are written only by setZeroNow, and run does not read them.
  */
 private long zero = 0;
 private boolean isTimer = false;
 
 Pregunta preguntaRealizada;
 ClaseDelArbol claseDelArbol;
 ThreadMovimientoRaton threadMovimientoRaton;
 PlantillaDeText plantillaDeText;
 Thread myThread;
 boolean threadSuspended = false;
 MostrarTeclas mostrarTeclas;
 /**
  * Recorded steps. For B/BT, even positions hold pointer parameters and odd positions hold image
  * file names. For C/I/V the entries "1" to "4" name answer boxes. For R the entries are combo
  * item texts, with "-" marking a skipped combo.
  */
 Vector vectorRespondida;
  
  /**
   * Builds the pointer mover on the same panel and centres the key overlay from preferred sizes;
   * for example, a 800x600 panel and a 200x100 overlay give bounds (300,250,200,100).
   */
  public ThreadRepeticionPreguntaEfectuada(Vector vectorRespondidaNueva, Pregunta preguntaNueva, ClaseDelArbol claseDelArbolNueva){
	vectorRespondida = vectorRespondidaNueva;
	preguntaRealizada = preguntaNueva;
	claseDelArbol = claseDelArbolNueva;
	threadMovimientoRaton = new ThreadMovimientoRaton(claseDelArbol.pantallaDeVisualizacion);
	mostrarTeclas = new MostrarTeclas();
	claseDelArbol.pantallaDeVisualizacion.add(mostrarTeclas);
	mostrarTeclas.setBounds((claseDelArbol.pantallaDeVisualizacion.getPreferredSize().width-mostrarTeclas.getPreferredSize().width)/2,(claseDelArbol.pantallaDeVisualizacion.getPreferredSize().height-mostrarTeclas.getPreferredSize().height)/2,mostrarTeclas.getPreferredSize().width,mostrarTeclas.getPreferredSize().height);
 }

 /**
  * Raliza un run, generando un hilo de esta clase, en el que se ejecutara el metodo run()
  */
 
 public void arrancarHilo() {
  // The guard keeps a second call from starting another thread while one is still running.
  if (clockThread == null) {
	mostrarTeclas.setVisible(false);
    threadSuspended = false; 
    clockThread = new Thread(this, "Crono");
    clockThread.start();
  }
}

 public void setZeroNow() {
  zero = System.currentTimeMillis();
  isTimer = true;
 }

 public void run() {
  int posicionEnElVector = 0;
  // Saved so that the loop check and every suspend call refer to the replay thread itself.
  myThread = Thread.currentThread();
  claseDelArbol.ponerImagenEnLaPatalla(preguntaRealizada.primeraImagen);
  while (clockThread == myThread) {
    try {
  	 // Pause point: blocks while threadSuspended is true until notify is called on this object.
  	 synchronized(this) {
        while(threadSuspended) {
          wait();
        }      
  	}
    } catch (InterruptedException e) { e.printStackTrace();}       
    
    if (!threadSuspended) {
     try {
	    // B/BT handles one vector element per pass of the outer loop, because posicionEnElVector
	    // advances by one each time.
	    if ((preguntaRealizada.tipo.compareToIgnoreCase("B")==0)||(preguntaRealizada.tipo.compareToIgnoreCase("BT")==0)){
	  	  if (posicionEnElVector<vectorRespondida.size()){
		   		if (posicionEnElVector%2!=0){//si estamos en una imagen
		   			// For example, module id "M1", tema 3 and element "a.gif" give
		   			// "Imagenes/M1tema3/a.gif".
		   			claseDelArbol.ponerImagenEnLaPatalla("Imagenes/"+preguntaRealizada.modulo.idModulo+"tema"+preguntaRealizada.tema+"/"+vectorRespondida.elementAt(posicionEnElVector));
		   		    Thread.sleep(1000);
		   		}else {//si estamos en un movimiento de raton
		   			String parametro = (String)vectorRespondida.elementAt(posicionEnElVector);
		   			Thread.sleep(1000);
		   			// A parameter without "[" is a pointer target, and the thread suspends until
		   			// the mover resumes it. With "[" the parameter goes to the key overlay for 1.5
		   			// s.
		   			if (parametro.indexOf("[")==-1){
				   		threadMovimientoRaton.arrancarHilo(parametro,myThread);
				   		myThread.suspend();
		   			}
		   			else {
		   			   mostrarTeclas.mostrar(parametro);
				  	   Thread.sleep(1500);
				  	   mostrarTeclas.ocultar();
		   			}
		 	    }
		  	  }
		   else {
			  	Thread.sleep(1000);
			  	// Runs once the vector is used up. The result counts as correct if estado is true
			  	// or the vector is the same object as vectorCorrecta. finalize then nulls
			  	// clockThread, so the loop exits.
			  	claseDelArbol.pantallaDeVisualizacion.mostrarResultado(preguntaRealizada.estado || vectorRespondida == preguntaRealizada.vectorCorrecta);
			  	try {finalize();}catch (Throwable e){e.printStackTrace();}
		   }
		  posicionEnElVector++;
	    }
	   // C/I/V replays everything in a single pass and ends with finalize, so the outer loop runs
	   // only once.
	   if ((preguntaRealizada.tipo.compareToIgnoreCase("C")==0)||(preguntaRealizada.tipo.compareToIgnoreCase("I")==0)||(preguntaRealizada.tipo.compareToIgnoreCase("V")==0)){
		   claseDelArbol.ponerImagenEnLaPatalla(preguntaRealizada.primeraImagen);

		    // If the first image is the default one, the template's image area is hidden. Type V
		    // is the exception: it shows the area again, moves to (370,235) and plays the video.
		    if (claseDelArbol.pantallaDeVisualizacion.getIcon().toString().compareToIgnoreCase(new ImageIcon(Application1.class.getResource(PantallaDeVisualizacion.stringImagenPorDefecto)).toString())==0){
		  		claseDelArbol.pantallaDeVisualizacion.plantillaDeText.imagen.setVisible(false);
		  		if ((preguntaRealizada.tipo.compareToIgnoreCase("V")==0)){
		  		   	claseDelArbol.pantallaDeVisualizacion.plantillaDeText.imagen.setVisible(true);
				   threadMovimientoRaton.arrancarHilo("(370-235)",myThread);
				   myThread.suspend();
		  		   Thread.sleep(1000);
		  		   preguntaRealizada.videoPlayer.mostrar();
		  		   Thread.sleep(1000);
		  		}
		   }else {
		   		if (preguntaRealizada.tipo.compareToIgnoreCase("I")==0){
				   threadMovimientoRaton.arrancarHilo("(220-125)",myThread);
				   myThread.suspend();
				   Thread.sleep(1000);
				   claseDelArbol.ponerImagenEnLaPatalla(PantallaDeVisualizacion.stringImagenPorDefecto);
		  	  }
		   } 
		    claseDelArbol.pantallaDeVisualizacion.plantillaDeText.setVisible(true);
		    // Each row's height is the difference between nested panel heights. With panels of
		    // 200,150,90,40 this gives 50,60,50, and altura14 = 200-160 = 40, which equals the
		    // fourth panel's height.
		    int altura11 = claseDelArbol.pantallaDeVisualizacion.plantillaDeText.panelRespuesta1.getPreferredSize().height-claseDelArbol.pantallaDeVisualizacion.plantillaDeText.panelRespuesta2.getPreferredSize().height;
		    int altura12 = claseDelArbol.pantallaDeVisualizacion.plantillaDeText.panelRespuesta2.getPreferredSize().height-claseDelArbol.pantallaDeVisualizacion.plantillaDeText.panelRespuesta3.getPreferredSize().height;
		    int altura13 = claseDelArbol.pantallaDeVisualizacion.plantillaDeText.panelRespuesta3.getPreferredSize().height-claseDelArbol.pantallaDeVisualizacion.plantillaDeText.panelRespuesta4.getPreferredSize().height;
		    int altura14 = claseDelArbol.pantallaDeVisualizacion.plantillaDeText.panelRespuesta1.getPreferredSize().height-altura11-altura12-altura13;
		    // Each "1" to "4" targets x=40, y=26 plus the rows above plus half its own row; with
		    // the heights above, "3" gives 26+50+60+25=161. Any other value only waits.
		    for (int i=0;i<vectorRespondida.size();i++){
					   											//desplazamiento fijo de 26 pixels desde arriba
			   if (vectorRespondida.elementAt(i).toString().compareToIgnoreCase("1")==0) {
			   		threadMovimientoRaton.arrancarHilo("(40-"+(26+altura11/2)+")",myThread);
					myThread.suspend();
		  		    claseDelArbol.pantallaDeVisualizacion.plantillaDeText.arrayObjetos[0].setSelected(true);
			   }else {
	   			  if (vectorRespondida.elementAt(i).toString().compareToIgnoreCase("2")==0){
				   		threadMovimientoRaton.arrancarHilo("(40-"+(26+altura11+altura12/2)+")",myThread);
						myThread.suspend();
		  		    	claseDelArbol.pantallaDeVisualizacion.plantillaDeText.arrayObjetos[1].setSelected(true);
	   			  }else {
	   		   		   if (vectorRespondida.elementAt(i).toString().compareToIgnoreCase("3")==0){
						   		threadMovimientoRaton.arrancarHilo("(40-"+(26+altura11+altura12+altura13/2)+")",myThread);
								myThread.suspend();
			  		  	    	claseDelArbol.pantallaDeVisualizacion.plantillaDeText.arrayObjetos[2].setSelected(true);
	   		   		   }else {
				   			  if (vectorRespondida.elementAt(i).toString().compareToIgnoreCase("4")==0){
							   		threadMovimientoRaton.arrancarHilo("(40-"+(26+altura11+altura12+altura13+altura14/2)+")",myThread);
									myThread.suspend();
				  		  	    	claseDelArbol.pantallaDeVisualizacion.plantillaDeText.arrayObjetos[3].setSelected(true);
				   			}
				   		} 
	   			}
			  }
		  		 Thread.sleep(1000);
		    }
		   // Moves to (428,235), then hides the template and clears every selection so the next
		   // replay starts with nothing ticked.
		   threadMovimientoRaton.arrancarHilo("(428-235)",myThread);
		   myThread.suspend();
		   claseDelArbol.pantallaDeVisualizacion.plantillaDeText.setVisible(false);
		   for (int i=0;i<claseDelArbol.pantallaDeVisualizacion.plantillaDeText.arrayObjetos.length;i++)
			   claseDelArbol.pantallaDeVisualizacion.plantillaDeText.arrayObjetos[i].setSelected(false);
		  	claseDelArbol.pantallaDeVisualizacion.mostrarResultado(preguntaRealizada.estado || vectorRespondida == preguntaRealizada.vectorCorrecta);
		  	try {finalize();}catch (Throwable e){e.printStackTrace();}
	   }
	   
	   // R places the pointer over successive combos, selecting the recorded text in each one.
	   if (preguntaRealizada.tipo.compareToIgnoreCase("R")==0){
		   claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.setVisible(true);
		   int suplemento = 6; //Desplazamiento extra sobre el centro del primer combo.
		   // Converts the first combo's centre, shifted 6 px right and down, into template
		   // coordinates; a 100x20 combo gives (56,16) plus the combo's offset in the template.
		   Point posCentroOp1 = SwingUtilities.convertPoint(claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.arrayCombos[0],claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.arrayCombos[0].getWidth()/2+suplemento, claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.arrayCombos[0].getHeight()/2+suplemento, claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR);
		   int numeroDeRespuestas = 0;
		   int plus = 0;										 
		   // A "-" entry skips the pointer move and does not advance numeroDeRespuestas or plus,
		   // so the next real answer goes to the next unused combo. Every entry still waits 1 s.
		   for (int i=0;i<vectorRespondida.size();i++){
			 if (vectorRespondida.elementAt(i).toString().compareToIgnoreCase("-")!=0){	//Los elementos "-" no se reproducen
			   threadMovimientoRaton.arrancarHilo("("+(posCentroOp1.x+plus)+"-"+posCentroOp1.y+")",myThread);
			   myThread.suspend();
		 	   boolean encontrado = false;
			   // Matches item text case-insensitively against the entry and selects the matching
			   // index in the current combo.
			   for (int s=0;s<claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.arrayCombos[0].getItemCount();s++){
				   if 
					(claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.arrayCombos[numeroDeRespuestas].getItemAt(s).toString().compareToIgnoreCase(vectorRespondida.elementAt(i).toString())==0){
					   claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.arrayCombos[numeroDeRespuestas].setSelectedIndex(s);
					   claseDelArbol.pantallaDeVisualizacion.cursor.setVisible(true);
					   claseDelArbol.pantallaDeVisualizacion.cursor.setBounds(claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().x+1,claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().y,claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().width,claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().height);	
					   claseDelArbol.pantallaDeVisualizacion.cursor.setBounds(claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().x-1,claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().y,claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().width,claseDelArbol.pantallaDeVisualizacion.cursor.getBounds().height);	
					   encontrado = true;
				   }
			   }
			   plus = plus + 56;	//Pixels entre un combo y el siguiente.
			   numeroDeRespuestas++;
			 }
			  Thread.sleep(1000);
		   }
		   // Same closing as C/I/V: moves the pointer to (428,235), hides the template and shows
		   // the result.
		   threadMovimientoRaton.arrancarHilo("(428-235)",myThread);
		   myThread.suspend();
		   claseDelArbol.pantallaDeVisualizacion.plantillaDeTextR.setVisible(false);
		   claseDelArbol.pantallaDeVisualizacion.mostrarResultado(preguntaRealizada.estado || vectorRespondida == preguntaRealizada.vectorCorrecta);
		   try {finalize();}catch (Throwable e){e.printStackTrace();}
	   }
     } catch (InterruptedException e) { e.printStackTrace();}       
    } 
  }
  // Reached after the loop ends, whether through the result step or through parar.
  AccederADatos.posible = true;
 }

 /**
  * Nulling clockThread stops run at its next loop check and allows a restart. The cursor is hidden
  * and moved to the origin at its preferred size.
  */
 protected void finalize() throws Throwable {
	clockThread = null;
	threadMovimientoRaton.pantallaDeVisualizacion.cursor.setVisible(false);
	threadMovimientoRaton.pantallaDeVisualizacion.cursor.setBounds(0,0,threadMovimientoRaton.pantallaDeVisualizacion.cursor.getPreferredSize().width,threadMovimientoRaton.pantallaDeVisualizacion.cursor.getPreferredSize().height);
	super.finalize();
 }
 
 /**
  * A thread blocked in suspend or wait does not reach the loop check until it is resumed.
  */
 public void parar(){
	try {finalize();}catch(Throwable e){e.printStackTrace();}
 }
}
