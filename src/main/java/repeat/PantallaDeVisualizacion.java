/*
 * Builds the bordered 444x254 display area where a question is shown. It stacks a large centred
 * text label, a hidden cursor image and a PlantillaDeText panel at the same origin. Callers switch
 * between question text, an image or a result message, and situarNuevo swaps in a new template
 * panel. Icon paths, result messages and the text UI's two numbers come from Traducir lookups,
 * keyed by the project and language in AccederADatos.
 */
package repeat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import project.AccederADatos;
import project.Frame1;

import traduccion.Traducir;

public class PantallaDeVisualizacion
extends JLabel{

    ImageIcon imagenCursor = new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),
    "project.PantallaDeVisualizacion","200411221651", AccederADatos.idioma)));
    JLabel cursor = new JLabel(imagenCursor);

    public JLabel labelTexto = new JLabel();

    /**
     * These statics are read once, when the class loads, not once per instance.
     */
    public static String stringImagenPorDefecto =Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PantallaDeVisualizacion","200411260914", AccederADatos.idioma);
    /**
     * This is null until the first instance is built, and each constructor call loads it again
     * from stringImagenPorDefecto.
     */
    public static ImageIcon imagenDefecto=null;
    public static String imagenCorrecto=Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PantallaDeVisualizacion","200411260912", AccederADatos.idioma);
    public static String imagenIncorrecto=Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.PantallaDeVisualizacion","200411260913", AccederADatos.idioma);



    public PlantillaDeText plantillaDeText = new PlantillaDeText();
    public PlantillaDeText plantillaDeTextR = new PlantillaDeText(true);

    public PantallaDeVisualizacion(String Enunciado){

        imagenDefecto=new ImageIcon(Frame1.class.getResource(stringImagenPorDefecto));

        labelTexto.setPreferredSize(new Dimension(444, 254));
        labelTexto.setEnabled(true);
        labelTexto.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        labelTexto.setDoubleBuffered(true);
        labelTexto.setOpaque(false);
        labelTexto.setBackground(Color.white);
        labelTexto.setText(Enunciado);
        labelTexto.setHorizontalAlignment(SwingConstants.CENTER);
        labelTexto.setFont(new Font("Serif", Font.BOLD, 50));
        // Both lookups must give integer text, or Integer.parseInt throws NumberFormatException
        // and construction fails.
        labelTexto.setUI(new APPPantallaDeVisualizacionUI(Integer.parseInt(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),
        "project.PantallaDeVisualizacion","200411260915", AccederADatos.idioma)),Integer.parseInt(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),
        "project.PantallaDeVisualizacion","200411260916", AccederADatos.idioma))));
        // With a null layout every child needs explicit bounds. Swing paints lower-index children
        // on top, so labelTexto, added first, sits above cursor and plantillaDeText.
        setLayout(null);

        add(labelTexto);
        labelTexto.setBounds(0,0,440, 250);

        add(cursor);
        cursor.setPreferredSize(new Dimension(14,22));
        cursor.setVisible(false);
        cursor.setBounds(0, 0, cursor.getPreferredSize().width, cursor.getPreferredSize().height);
        add(plantillaDeText);
        plantillaDeText.setBounds(0,0,440,250);
        setPreferredSize(new Dimension(444, 254));
        Border bordeImagenes = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(0, Color.white, Color.black,
        Color.darkGray, Color.gray), BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setBorder(bordeImagenes);
        setOpaque(true);
        setBackground(Color.white);
    }

    /**
     * Hides and clears the text and shows the shared default icon.
     */
    public void cerrarPregunta() {
        labelTexto.setVisible(false);
        labelTexto.setText("");
        setIcon(imagenDefecto);
        labelTexto.setText("");
    }

    public void insertarImagen(ImageIcon imagen){
        labelTexto.setVisible(false);
        setIcon(imagen);
        labelTexto.setText("");
    }

    /**
     * Calls insertarImagen to set the default icon and clear the text. It then shows the label
     * again with the looked-up message, blue for a correct answer and red otherwise.
     */
    public void mostrarResultado(boolean correcta){
        insertarImagen(imagenDefecto);
        labelTexto.setVisible(true);
        if (correcta) {
            labelTexto.setForeground(new Color(2,39,127));
            labelTexto.setText(imagenCorrecto);
        }else {
            labelTexto.setForeground(new Color(222,3,44));
            labelTexto.setText(imagenIncorrecto);
        }
    }

    public static void main(String[] args) {
    }

    /**
     * The new panel is appended last, so it is painted beneath labelTexto and cursor. It gets the
     * same 440x250 bounds as the first template.
     */
    public void situarNuevo(PlantillaDeText objv,PlantillaDeText objn){
        remove(objv);
        add(objn);
        objn.setBounds(0,0,440,250);
    }
}
