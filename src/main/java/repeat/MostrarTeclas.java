/*
 * Shows key combinations as readable key names over a 164x67 background icon. mostrar turns a
 * bracketed list of numeric key codes into text in an inner centred label and makes the component
 * visible, and ocultar hides it.
 */
package repeat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import project.AccederADatos;
import project.Frame1;

import traduccion.Traducir;

public class MostrarTeclas extends JLabel{

    Font f1=new Font("Arial", Font.BOLD, 14)	;

    JLabel labelMensaje=new JLabel();
    int indice=0;
    int antiguoIndice=0;    

    public MostrarTeclas(){
        setLayout(new BorderLayout());
        add(labelMensaje,BorderLayout.CENTER);
        labelMensaje.setHorizontalAlignment(CENTER);
        labelMensaje.setVerticalAlignment(CENTER);
        labelMensaje.setForeground(new Color(0,0,0));
        labelMensaje.setFont(f1);
        setPreferredSize(new Dimension(164,67));
        setIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.MostrarTeclas","200411221609", AccederADatos.idioma))));

    }

    /**
     * Example: "(17,65)" becomes "(17-65)". The first segment runs from the '(' to the '-' at
     * index 3, giving 17; the last runs to the final ')', giving 65. Each code is converted by
     * KeyEvent.getKeyText and added after a space. A message without '(' leaves the label empty,
     * and a non-numeric segment throws NumberFormatException.
     */
    public void mostrar(String mensaje){
        mensaje=mensaje.replace(',','-');
        indice=0;
        antiguoIndice=0;

        indice=mensaje.indexOf("(",indice);
        labelMensaje.setText("");
        while (indice!=-1){
            antiguoIndice=indice;
            indice=mensaje.indexOf("-",indice+1);
            if (indice!=-1)
            labelMensaje.setText(labelMensaje.getText()+" "+KeyEvent.getKeyText(Integer.parseInt(mensaje.substring(antiguoIndice+1,indice).trim())));
            else labelMensaje.setText(labelMensaje.getText()+" "+KeyEvent.getKeyText(Integer.parseInt(mensaje.substring(antiguoIndice+1,mensaje.lastIndexOf(")")).trim())));
        }
        setVisible(true);
    }

    public void ocultar(){
        setVisible(false);
    }
}
