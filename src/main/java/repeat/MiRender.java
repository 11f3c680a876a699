/*
 * Draws each row of a JTree whose nodes hold Pregunta objects. It starts from the default tree
 * renderer's result, then replaces the text, colours, font and icon.
 */
package repeat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import project.AccederADatos;
import project.Frame1;

import traduccion.Traducir;

class MiRender
extends DefaultTreeCellRenderer
{
    
    ClaseDelArbol frame;

    public MiRender(ClaseDelArbol frame)
    {
        this.frame = frame;
    }

    /**
     * Each call reuses this one component, so every value set here only affects the row being
     * painted now.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object
    value, boolean sel, boolean expanded, boolean leaf, int row, boolean
    hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded,
        leaf, row, hasFocus);

        // Every value passed in must be a DefaultMutableTreeNode, or this cast throws
        // ClassCastException. Nodes holding other objects keep the default look except for the
        // selection colours below.
        DefaultMutableTreeNode nodo = (DefaultMutableTreeNode)value; 
               
        if (nodo.getUserObject() instanceof Pregunta){
            Pregunta obj = (Pregunta)nodo.getUserObject();
            setText(obj.texto);

                setBackground(Color.white);
                setOpaque(true);
                //unas preguntas contestadas correctamente y otras incorrectamente
                if ((leaf) && (obj.estado)) {
                    // A leaf whose estado is true gets an icon whose resource path comes from
                    // Traducir, using the project and language read from AccederADatos. Branch
                    // nodes keep the default icon.
                    setIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.MiRender","200411221654", AccederADatos.idioma))));
                } else if ((leaf) &&  (obj.estado == false)) {
                    // Leaves with estado false are drawn in red, plain Arial 11, with a second
                    // icon path from the same lookup.
                    setForeground(new Color(253, 5, 5));
                    Font fuenteNodo = new Font("Arial", Font.PLAIN, 11);
                    setFont(fuenteNodo);
                    setIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.MiRender","200411221655", AccederADatos.idioma))));
                }
        }

        // This runs after the question styling, so a selected row always shows white on dark blue,
        // even a red leaf.
        if (sel)
        {
            setForeground(new Color(255, 255, 255));

            setBackground(new Color(0, 0, 153));
        }
        return this;
    }
}
