/*
 * Builds a hidden Swing panel for the question currently selected as a leaf in the ClaseDelArbol
 * tree. Two grouped radio buttons choose between replaying the user's own answer and replaying the
 * correct answer, and the "ver" button starts the matching thread of the Pregunta. A "corregir"
 * button, hidden from the start, calls reparar to record the question as answered correctly. Both
 * actions only run while AccederADatos.posible is true and a leaf node is selected.
 */
package repeat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import project.AccederADatos;
import project.Boton;

import traduccion.Traducir;

public class PanelOpciones
extends JPanel
{
    /**
     * Holds a reference to this panel itself.
     */
    PanelOpciones estaClase;

    JRadioButton respuesta = new JRadioButton();
    JRadioButton correcta = new JRadioButton();
    Boton ver = new Boton(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PanelOpciones","200411161614", AccederADatos.idioma));
    Boton corregir = new Boton(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PanelOpciones","200411161615", AccederADatos.idioma));
    ButtonGroup grupo = new ButtonGroup();
    ClaseDelArbol claseDelArbol;

    public PanelOpciones(ClaseDelArbol claseDelArbol)
    {
        this.claseDelArbol = claseDelArbol;
        estaClase = this;
        setOpaque(false);
        respuesta.setText(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PanelOpciones","200411161612", AccederADatos.idioma));
        correcta.setText(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PanelOpciones","200411161613", AccederADatos.idioma));
        respuesta.setOpaque(false);
        correcta.setOpaque(false);
        JPanel panelRadioButtons = new JPanel(new BorderLayout());
        panelRadioButtons.setOpaque(false);
       
        add(respuesta,BorderLayout.NORTH);
        add(correcta,BorderLayout.SOUTH);
        add(panelRadioButtons);
        add(ver);
        // Corregir is only added when the stored h.administrador value equals this fixed string.
        // Even then, the next line keeps it invisible until other code shows it.
        if (AccederADatos.leer("h.administrador").compareToIgnoreCase("000000000")==0){
        	add(corregir);
        }
        
        corregir.setVisible(false);
        
        // Grouping makes the two choices exclusive. Selecting respuesta by default means one of
        // the two replay branches in the ver listener always applies.
        grupo.add(respuesta);
        grupo.add(correcta);
        
        respuesta.setFocusPainted(false);
        correcta.setFocusPainted(false);
       
        respuesta.setSelected(true);
        
        ver.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {	
			  		if ((AccederADatos.posible)&&(claseDelArbol.nodoActual != null) && (claseDelArbol.nodoActual.isLeaf())) {
        	            Pregunta obj = (Pregunta) claseDelArbol.nodoActual.getUserObject();
        	            // For question types C or V, compared ignoring case, the text template is
        	            // made visible before any data is sent to it.
        	            if ((obj.tipo.compareToIgnoreCase("C")==0)||(obj.tipo.compareToIgnoreCase("V")==0)){
        	            	obj.claseDelArbol.pantallaDeVisualizacion.plantillaDeText.setVisible(true);
        	            }
        	            if (respuesta.isSelected() == true) {
        	            	obj.enviarDatosAPlantillaDeText();
        	                obj.threadRepeticionPreguntaEfectuada.arrancarHilo();
        	            } else if (correcta.isSelected() == true) {
        	            	obj.enviarDatosAPlantillaDeText();
        	                obj.threadRepeticionPreguntaCorrecta.arrancarHilo();
        	            }
        	            // Clearing posible after starting a replay blocks both buttons until the
        	            // flag is set true again.
        	            AccederADatos.posible=false;
        	            
        	    	}
               }
           });
        
        
        corregir.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {	
			  		if ((AccederADatos.posible)&&(claseDelArbol.nodoActual != null) && (claseDelArbol.nodoActual.isLeaf())) {
			  					reparar();
			  					// Resets the restored flag after reparar has read it, so the next
			  					// correction starts from false.
			  					claseDelArbol.leerBackup.preguntaRestaurada =false;
        	            	
        	    	}
               }
           });
        
        setVisible(false);
    }

    public void repintar(){    
        this.repaint();
    }

    /**
     * Records a hit through aumentarAciertos, passing the question code, two comma-joined strings
     * and the grade. For tipo C, identificativo 5, correct answer a and given answer b, the
     * strings are "1,C,5,a" and "2,C,5,b". If the backup did not mark the question as restored,
     * the user-answer thread is replaced by the correct-answer thread, the question is marked
     * correct, and the tree and result view are refreshed.
     */
    public void reparar(){
        Pregunta obj = (Pregunta) claseDelArbol.nodoActual.getUserObject();
        claseDelArbol.leerBackup.aumentarAciertos(obj.cod_preg,
            "1,"+obj.tipo+","+obj.identificativo+","+obj.respuestaCorrecta,
            "2,"+obj.tipo+","+obj.identificativo+","+obj.respuesta,
            obj.grado);
        if (!claseDelArbol.leerBackup.preguntaRestaurada) {
           obj.threadRepeticionPreguntaEfectuada=obj.threadRepeticionPreguntaCorrecta;
           obj.estado = true;
           claseDelArbol.jTree1.revalidate();
           claseDelArbol.jTree1.repaint();
           claseDelArbol.invisibilizarComponentes();
           claseDelArbol.pantallaDeVisualizacion.mostrarResultado(true);
           claseDelArbol.ocultarCorregir();
        }
    }

    /**
     * Gathers the whole stream into memory in chunks of up to 10240 bytes while available()
     * reports data. It then creates the target's parent directories if they are missing and writes
     * the bytes to the named file.
     */
    private void copyFile(InputStream is, String name) throws IOException{
        byte[]  m_buffer = new byte[10240];
        ByteArrayOutputStream baosOriginal = new ByteArrayOutputStream();
        while (is.available()>0) {
            int r = is.read(m_buffer, 0, 10240);
            if (r>-1) {
                baosOriginal.write(m_buffer, 0, r);
            }
        }
        //verificar antes que existen los subdirectorios
        File newFile = new File(name);
        File newDir = new File(newFile.getParent());
        if (!newDir.exists()) {
            newDir.mkdirs();
        }

        FileOutputStream fos  = new FileOutputStream(name);
        fos.write(baosOriginal.toByteArray());
        fos.flush();
        fos.close();
    }

    /**
     * Turns a list of key codes into key names. Commas become dashes, and each number after "(" up
     * to the next dash or the last ")" goes through KeyEvent.getKeyText. For example, "(65,66)"
     * yields " A B", with a leading space before each name.
     */
    public String traducirTeclas(String mensaje){
        mensaje=mensaje.replace(',','-');
        int indice=0;
        int antiguoIndice=0;
        String mensajeFinal = "";

        indice=mensaje.indexOf("(",indice);

        while (indice!=-1){
            antiguoIndice=indice;
            indice=mensaje.indexOf("-",indice+1);
            if (indice!=-1)
            mensajeFinal = mensajeFinal+" "+KeyEvent.getKeyText(Integer.parseInt(mensaje.substring(antiguoIndice+1,indice).trim()));
            else mensajeFinal = mensajeFinal+" "+KeyEvent.getKeyText(Integer.parseInt(mensaje.substring(antiguoIndice+1,mensaje.lastIndexOf(")")).trim()));
        }

        return mensajeFinal;
    }   
}
