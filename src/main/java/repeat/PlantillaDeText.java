/*
 * Builds a transparent Swing panel that shows one question's answers in one of two layouts, chosen
 * by which constructor is used. The no-argument constructor stacks four read-only wrapped text
 * areas, and cambiarPlantillaDeText fills them from a Pregunta and puts a radio button or check
 * box beside each. The boolean constructor only styles components, and
 * cambiarPlantillaDeTextRelacion builds a two-column grid of up to four left and four right
 * entries plus a row of combo boxes, each offering the letters of the non-empty left entries. Both
 * fill methods store the question in the shared pregunta field and can be called again for the
 * next question, because they first remove what the previous call added. Button captions and icon
 * paths are looked up through Traducir with the language in AccederADatos.idioma.
 */
package repeat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import project.AccederADatos;
import project.Boton;
import project.Frame1;

import traduccion.Traducir;

public class PlantillaDeText extends JPanel 
{
	/**
	 * Used as the preferred size of both spacer panels, so each spacer is 20 by 20 pixels.
	 */
	int margenNorte = 20;
	int margenOeste = 20;
	
	/**
	 * Selectors used when the question's solution contains no "-"; index i sits beside answer i+1.
	 */
	JToggleButton [] arrayRadioButtons = {new JRadioButton(), new JRadioButton(), new JRadioButton(), new JRadioButton()};
	/**
	 * Selectors used instead of the radio buttons when the solution contains "-".
	 */
	JToggleButton [] arrayJCheckBoxs = {new JCheckBox(), new JCheckBox(), new JCheckBox(), new JCheckBox()};
	
	/**
	 * Text areas for the relation layout: indices 0 to 3 form the left column and 4 to 7 the right
	 * column.
	 */
	JTextArea [] arrayLabels = {new JTextArea(), new JTextArea(), new JTextArea(), new JTextArea(), new JTextArea(), new JTextArea(), new JTextArea(), new JTextArea()};
	/**
	 * Icon labels shown before arrayLabels with the same index.
	 */
	JLabel [] arrayOpciones = {new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel()};
	/**
	 * Replaced by fresh combo boxes on every relation call, so items never pile up between
	 * questions.
	 */
	JComboBox [] arrayCombos = {new JComboBox(), new JComboBox(), new JComboBox(), new JComboBox()};
	/**
	 * Markers placed before each combo; they carry the same four icons as arrayOpciones 0 to 3, so
	 * a combo can be matched to its left entry.
	 */
	JLabel [] arrayJLabels = {new JLabel(), new JLabel(), new JLabel(), new JLabel()};
	/**
	 * Points at whichever selector array the current question uses; null until the first call,
	 * which is what lets that call skip the removal step.
	 */
	JToggleButton [] arrayObjetos;

	JTextArea resp1 = new JTextArea(""); //área de texto que contiene la respuesta1
	JTextArea resp2 = new JTextArea("");	//área de texto que contiene la respuesta2
	JTextArea resp3 = new JTextArea("");	//área de texto que contiene la respuesta3
	JTextArea resp4 = new JTextArea("");	//área de texto que contiene la respuesta4
	
	JTextArea resp5 = new JTextArea("");	//área de texto que contiene la respuesta5
	JTextArea resp6 = new JTextArea("");	//área de texto que contiene la respuesta6
	JTextArea resp7 = new JTextArea("");	//área de texto que contiene la respuesta7
	JTextArea resp8 = new JTextArea("");	//área de texto que contiene la respuesta8
	
	/**
	 * Its caption is replaced in cambiarPlantillaDeText according to the question type.
	 */
	Boton imagen = new Boton(Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),
			"project.PlantillaDeText","200411161622",AccederADatos.idioma));
	/**
	 * Added to panelBotones in the test layout and to panel1 in the relation layout.
	 */
	Boton aceptar = new Boton(Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),
			"project.PlantillaDeText","200411231031",AccederADatos.idioma));
	
	Font f1=new Font("Arial", Font.PLAIN, 11);
	JPanel panelRespuesta1;	//panel que contiene la respuesta1 y la primera componente swing radio button
	JPanel panelRespuesta2;	//panel que contiene la respuesta2 y la segunda componente swing radio button
	JPanel panelRespuesta3;	//panel que contiene la respuesta3 y la tercera componente swing radio button
	JPanel panelRespuesta4;	//panel que contiene la respuesta4 y la cuarta componente swing radio button
	Pregunta pregunta; //referencia al objeto actual test
	JPanel panel8 = new JPanel();
	/**
	 * Grid that receives the eight entry cells and four separators.
	 */
	JPanel p1 = new JPanel();
	JPanel panelCombo = new JPanel();
	JPanel p2 = new JPanel();
	/**
	 * Empty labels that fill the middle cell of each grid row.
	 */
	JLabel separador1 = new JLabel();
	JPanel p3 = new JPanel();
	JPanel p4 = new JPanel();
	JLabel separador2 = new JLabel();
	JPanel p5 = new JPanel();
	JLabel separador3 = new JLabel();
	JPanel p6 = new JPanel();
	JPanel p7 = new JPanel();
	JPanel p8 = new JPanel();
	JLabel separador4 = new JLabel();
	JPanel p9 = new JPanel();	
	/**
	 * panel1 holds the accept button along the bottom; panel2 holds the grid above the combo row.
	 */
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();

	/** Contruye el panel de Test.*/
	public PlantillaDeText()
	{
		setLayout(new BorderLayout());
		setOpaque(false);
		
		// Fixed preferred size of 440 by 250, matching the bounds set at the end of the
		// constructor.
		JPanel panelTest = new JPanel(new BorderLayout());
		panelTest.setOpaque(false);
		panelTest.setPreferredSize(new Dimension(440,250));
		
		/** Instancias de los paneles de las respuestas y panel de las respuestas que contienen tanto las respuestas
		  * como el componente swing radio button de cada una.*/
		panelRespuesta1=new JPanel(new BorderLayout());
		panelRespuesta1.setOpaque(false);
		panelRespuesta1.add(resp1, BorderLayout.CENTER);
		resp1.setWrapStyleWord(true); //ajuste de las palabras dentro de la línea
		resp1.setLineWrap(true); //ajuste del texto
		resp1.setOpaque(false);
		resp1.setFont(f1);
		resp1.setEditable(false);
		
		JPanel panelBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelBotones.setOpaque(false);
		panelBotones.add(imagen);
		panelBotones.add(aceptar);
		panelRespuesta2=new JPanel(new BorderLayout());
		panelRespuesta2.setOpaque(false);
		panelRespuesta2.add(resp2, BorderLayout.CENTER);
		resp2.setWrapStyleWord(true); //ajuste de las palabras dentro de la línea
		resp2.setLineWrap(true); //ajuste del texto
		resp2.setOpaque(false);
		resp2.setFont(f1);
		resp2.setEditable(false);
		panelRespuesta3=new JPanel(new BorderLayout());
		panelRespuesta3.setOpaque(false);
		panelRespuesta3.add(resp3, BorderLayout.CENTER);
		resp3.setWrapStyleWord(true); //ajuste de las palabras dentro de la línea
		resp3.setLineWrap(true); //ajuste del texto
		resp3.setOpaque(false);
		resp3.setFont(f1);
		resp3.setEditable(false);
		panelRespuesta4=new JPanel(new BorderLayout());
		panelRespuesta4.setOpaque(false);
		panelRespuesta4.add(resp4, BorderLayout.CENTER);
		resp4.setWrapStyleWord(true); //ajuste de las palabras dentro de la línea
		resp4.setLineWrap(true); //ajuste del texto
		resp4.setOpaque(false);
		resp4.setFont(f1);
		resp4.setEditable(false);
		
		// Each answer panel holds the next one in its SOUTH slot, so the four answers stack from
		// top to bottom; placing the chain at NORTH keeps it at its preferred height instead of
		// stretching it.
		panelTest.add(panelRespuesta1, BorderLayout.NORTH);
		panelRespuesta1.add(panelRespuesta2, BorderLayout.SOUTH);
		panelRespuesta2.add(panelRespuesta3, BorderLayout.SOUTH);
		panelRespuesta3.add(panelRespuesta4, BorderLayout.SOUTH);
		
			//-(1)-Panel de separación
			JPanel separacionNorte = new JPanel();
			// Empty transparent spacers that give a top and a left margin.
			separacionNorte.setOpaque(false);
			separacionNorte.setPreferredSize(new Dimension(margenOeste, margenNorte));
			add(separacionNorte, BorderLayout.NORTH);
			
			JPanel separacionOeste = new JPanel();
			separacionOeste.setOpaque(false);
			separacionOeste.setPreferredSize(new Dimension(margenOeste, margenNorte));
			add(separacionOeste, BorderLayout.WEST);

			
		add(panelTest, BorderLayout.CENTER);
		// Right-aligned row holding the image and accept buttons under the answers.
		add(panelBotones, BorderLayout.SOUTH);
		setBounds(0, 0, 440, 250);
	}
	
	
	/** Método público que cambia el actual objeto pregunta.
	 * @param pregunta objeto pregunta por el que reemplazará al objeto pregunta actual.*/
	public void cambiarPlantillaDeText(Pregunta pregunta)
	{
		// The question must be non-null, and so must its solucion and tipo strings, since they are
		// read without checks.
		this.pregunta=pregunta;
		
		// Takes out the previous question's selectors, because the selector kind can change
		// between questions and old ones would otherwise remain children of the answer panels.
		if(arrayObjetos!=null)
		{
			panelRespuesta1.remove(arrayObjetos[0]);
			panelRespuesta2.remove(arrayObjetos[1]);
			panelRespuesta3.remove(arrayObjetos[2]);
			panelRespuesta4.remove(arrayObjetos[3]);
		}
		
			// Traced: a solucion of "2" has no "-" and gets radio buttons; "1-3" contains "-" and
			// gets check boxes.
			if(pregunta.solucion.indexOf("-")==-1)
			{
				arrayObjetos = arrayRadioButtons;
			}
			else
			{
				arrayObjetos = arrayJCheckBoxs;
			}

		// Shows all four again first, since a previous call may have hidden some for empty
		// answers.
		arrayObjetos[0].setVisible(true);
		arrayObjetos[1].setVisible(true);
		arrayObjetos[2].setVisible(true);
		arrayObjetos[3].setVisible(true);

		
		//deshabilitar y deseleccionar todos los botones
		for(int i=0; i<arrayObjetos.length;i++)
		{
			// Every selector is transparent, disabled and unselected, so no choice from the
			// previous question carries over and the user cannot change them here.
			arrayObjetos[i].setOpaque(false);
			arrayObjetos[i].setEnabled(false);
			arrayObjetos[i].setSelected(false);

		}
		
		// WEST puts each selector to the left of its answer text.
		panelRespuesta1.add(arrayObjetos[0], BorderLayout.WEST);
		panelRespuesta2.add(arrayObjetos[1], BorderLayout.WEST);
		panelRespuesta3.add(arrayObjetos[2], BorderLayout.WEST);
		panelRespuesta4.add(arrayObjetos[3], BorderLayout.WEST);
		
		resp1.setText(pregunta.resp1);
		resp2.setText(pregunta.resp2);
		resp3.setText(pregunta.resp3);
		resp4.setText(pregunta.resp4);

		// Case-insensitive: "C" hides the image button, while "V" and "I" show it with different
		// translated captions; any other type leaves the caption and visibility as the previous
		// call set them.
		if(pregunta.tipo.compareToIgnoreCase("C")==0)
		{
			imagen.setVisible(false);
		}
		else
			if(pregunta.tipo.compareToIgnoreCase("V")==0)
			{
				imagen.setText(Traducir.getTraduccion(
						AccederADatos.leer("h.proyecto"),
						"project.PlantillaDeText","200411161623",AccederADatos.idioma));
				imagen.setVisible(true);
			}
			else
				if(pregunta.tipo.compareToIgnoreCase("I")==0)
				{
					imagen.setText(Traducir.getTraduccion(
							AccederADatos.leer("h.proyecto"),
							"project.PlantillaDeText","200411161622",AccederADatos.idioma));
					imagen.setVisible(true);
				}
		
		// An empty answer hides only its selector; the empty text area stays in place.
		if(resp1.getText().compareToIgnoreCase("")==0)
			arrayObjetos[0].setVisible(false);
		if(resp2.getText().compareToIgnoreCase("")==0)
			arrayObjetos[1].setVisible(false);
		if(resp3.getText().compareToIgnoreCase("")==0)
			arrayObjetos[2].setVisible(false);
		if(resp4.getText().compareToIgnoreCase("")==0)
			arrayObjetos[3].setVisible(false);
	}
	
	public PlantillaDeText (boolean relacion) {

		// Only styles components here; the layout is built later by
		// cambiarPlantillaDeTextRelacion.
		setLayout(new BorderLayout());
		setOpaque(false);
		
		// Icon resource paths are translated strings, loaded relative to Frame1's class.
		arrayJLabels[0].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231023",AccederADatos.idioma))));
		arrayJLabels[1].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231024",AccederADatos.idioma))));
		arrayJLabels[2].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231025",AccederADatos.idioma))));
		arrayJLabels[3].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231026",AccederADatos.idioma))));
		
		arrayOpciones[0].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231023",AccederADatos.idioma))));
		arrayOpciones[0].setOpaque(false);
		arrayOpciones[1].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231024",AccederADatos.idioma))));
		arrayOpciones[1].setOpaque(false);
		arrayOpciones[2].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231025",AccederADatos.idioma))));
		arrayOpciones[2].setOpaque(false);
		arrayOpciones[3].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231026",AccederADatos.idioma))));
		arrayOpciones[3].setOpaque(false);
		// Icons for the right-hand entries at indices 4 to 7.
		arrayOpciones[4].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231027",AccederADatos.idioma))));
		arrayOpciones[4].setOpaque(false);
		arrayOpciones[5].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231028",AccederADatos.idioma))));
		arrayOpciones[5].setOpaque(false);
		arrayOpciones[6].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231029",AccederADatos.idioma))));
		arrayOpciones[6].setOpaque(false);
		arrayOpciones[7].setIcon(new ImageIcon(Frame1.class.getResource(
			Traducir.getTraduccion(
            AccederADatos.leer("h.proyecto"),"project.PlantillaDeText","200411231030",AccederADatos.idioma))));
		arrayOpciones[7].setOpaque(false);
		
		// Each entry is 110 by 38 pixels with 10 pixels of empty space above and below;
		// black-on-white selection colours make selected text look like plain text.
		for(int contadorLabels=0; contadorLabels< arrayLabels.length;contadorLabels++)
		{
			arrayLabels[contadorLabels].setPreferredSize(new Dimension(110,38)); //tamaño del label			
			arrayLabels[contadorLabels].setOpaque(false); //desactivamos el fondo por defecto
			arrayLabels[contadorLabels].setEditable(false); //deshabilitamos la posibilidad de editar el label
			arrayLabels[contadorLabels].setSelectedTextColor(Color.black);
			arrayLabels[contadorLabels].setSelectionColor(Color.white);
			arrayLabels[contadorLabels].setWrapStyleWord(true); //ajuste de las palabras dentro de la línea
			arrayLabels[contadorLabels].setLineWrap(true); //ajuste del texto
			arrayLabels[contadorLabels].setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
			arrayLabels[contadorLabels].setFont(f1);
		}
		// All cell panels are transparent so the parent's background shows through.
		panel8.setOpaque(false);
		p1.setOpaque(false);
		panelCombo.setOpaque(false);
		p2.setOpaque(false);
		p3.setOpaque(false);
		p4.setOpaque(false);
		p5.setOpaque(false);
		p6.setOpaque(false);
		p7.setOpaque(false);
		p8.setOpaque(false);
		p9.setOpaque(false);
	}
	
	public void cambiarPlantillaDeTextRelacion(Pregunta pregunta)
	{
		this.pregunta=pregunta;
		
		// Clears everything the previous call added before rebuilding.
		panel1.removeAll();
		panelCombo.removeAll();
		// Left labels 0 to 3 are cleared here, and all eight labels are overwritten just below.
		for(int contadorCombos=0;contadorCombos < arrayCombos.length;contadorCombos++)
		{
			arrayCombos[contadorCombos] = new JComboBox();
			arrayCombos[contadorCombos].setEnabled(false);
			arrayLabels[contadorCombos].setText("");
		}

		// Undoes hiding done for empty entries in the previous call.
		for(int contadorOpciones=0;contadorOpciones < arrayOpciones.length; contadorOpciones++)
			arrayOpciones[contadorOpciones].setVisible(true);
		p1.removeAll();
		p2.removeAll();
		p3.removeAll();
		p4.removeAll();
		p5.removeAll();
		p6.removeAll();
		p7.removeAll();
		p8.removeAll();
		p9.removeAll();
		panel2.removeAll();
		panel1.setOpaque(false);
		// Adding panel1 again is harmless, since Swing removes a component from its old parent
		// before adding it.
		panel1.setLayout(new BorderLayout());
		panel1.add(aceptar,BorderLayout.EAST);
		setLayout(new BorderLayout());
		add(panel1,BorderLayout.SOUTH);

		panel8.setLayout(new GridLayout(4,1));
		arrayLabels[0].setText(pregunta.resp1);
		arrayLabels[1].setText(pregunta.resp2);
		arrayLabels[2].setText(pregunta.resp3);
		arrayLabels[3].setText(pregunta.resp4);
		arrayLabels[4].setText(pregunta.resp5);
		arrayLabels[5].setText(pregunta.resp6);
		arrayLabels[6].setText(pregunta.resp7);
		arrayLabels[7].setText(pregunta.resp8);
		panel2.setLayout(new BorderLayout());
		panel2.setOpaque(false);
		// With twelve cells and four rows, GridLayout works out three columns, so each row is left
		// entry, separator, right entry.
		p1.setLayout(new GridLayout(4,4));
		
		// Only the left texts decide visibility: an empty left entry i hides icon i and its
		// right-hand partner icon i+4, but the right text area stays.
		for(int contadorLabels=0; contadorLabels< 4; contadorLabels++)
		{
			if(arrayLabels[contadorLabels].getText().compareTo("")==0)
			{ //sin texto se ocultan la opción y su pareja de la segunda columna
				arrayOpciones[contadorLabels].setText("");
				arrayOpciones[contadorLabels].setVisible(false);
				arrayOpciones[contadorLabels+4].setVisible(false);
			}
			else
			{
				// Each combo lists a letter for every non-empty left entry. Traced: with entries
				// 1, 2 and 4 filled and entry 3 empty, combos 0, 1 and 3 are shown, each offering
				// A, B and D.
				panelCombo.add(arrayJLabels[contadorLabels],null);
				if(arrayLabels[0].getText().compareTo("")!=0)
					arrayCombos[contadorLabels].addItem("A");
				if(arrayLabels[1].getText().compareTo("")!=0)
					arrayCombos[contadorLabels].addItem("B");
				if(arrayLabels[2].getText().compareTo("")!=0)
					arrayCombos[contadorLabels].addItem("C");
				if(arrayLabels[3].getText().compareTo("")!=0)
					arrayCombos[contadorLabels].addItem("D");
				// Index 0 always exists, because the current entry is itself non-empty and so adds
				// at least one letter.
				arrayCombos[contadorLabels].setSelectedIndex(0);
				panelCombo.add(arrayCombos[contadorLabels],null);
			}
		}
		
		// Rows are filled in pairs: left entry i, separator, then right entry i+4.
		p2.add(arrayOpciones[0],null);
		p2.add(arrayLabels[0],null);
		p1.add(p2);
		p1.add(separador1);
		p3.add(arrayOpciones[4],null);
		p3.add(arrayLabels[4],null);
		p1.add(p3);
		p4.add(arrayOpciones[1],null); 
		p4.add(arrayLabels[1],null);
		p1.add(p4);
		p1.add(separador2);
		p5.add(arrayOpciones[5],null);
		p5.add(arrayLabels[5],null);
		p1.add(p5);
		p6.add(arrayOpciones[2],null); 
		p6.add(arrayLabels[2],null);
		p1.add(p6);
		p1.add(separador3);
		p7.add(arrayOpciones[6],null);
		p7.add(arrayLabels[6],null);
		p1.add(p7);
		p8.add(arrayOpciones[3],null); 
		p8.add(arrayLabels[3],null);
		p1.add(p8);
		p1.add(separador4);
		p9.add(arrayOpciones[7],null);
		p9.add(arrayLabels[7],null);
		p1.add(p9);
		
		// Grid on top, combo row below it.
		panel2.add(p1,BorderLayout.NORTH);
		panel2.add(panelCombo,BorderLayout.SOUTH);
		// Spacers that give 20 pixels of margin on the left and 10 on the right.
		JPanel p111= new JPanel();
		p111.setPreferredSize(new Dimension(20,10));
		p111.setOpaque(false);
		JPanel p333= new JPanel();
		p333.setPreferredSize(new Dimension(10,10));
		p333.setOpaque(false);
		add(p111,BorderLayout.WEST);
		add(p333,BorderLayout.EAST);
		add(panel2,BorderLayout.CENTER);
	}

}
