package repeat;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws enabled text rotated, keeping its start where the unrotated text would begin
 * and then shifting it by fixed offsets. Disabled text keeps the default painting.
 */
public class APPPantallaDeVisualizacionUI extends BasicLabelUI
{
    private Point2D invertedZero;
    private Point2D zeroPoint;
    private AffineTransform transform;
    private Graphics2D g2;
    private AffineTransform oldTransform;
    private int incrementoX=0;
    private int incrementoY=0;

    public APPPantallaDeVisualizacionUI(int incrementoX, int incrementoY)
    {
        this.incrementoX = incrementoX;
        this.incrementoY = incrementoY;
    }

    // ###############################################################################
    protected void paintEnabledText(JLabel etiqueta, Graphics graficos, String texto, int textX, int textY)
    {
        Graphics2D g2 = (Graphics2D)graficos;

        // ###################
        // turn on antialiasing
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        // ###################

        graficos.setColor(etiqueta.getForeground());
        // #######################################################

        comenzarRotar(graficos);

        // These three calls must run in this order: rotar reads both transforms set by
        // comenzarRotar, and terminarRotar puts back the saved one.
        rotar(graficos, texto, textX, textY);
        terminarRotar(graficos);
    }//fin de paintEnabledText.

    // #################################################################################
    public void comenzarRotar(Graphics graficos)
    {
        // get the default transform
        g2 = (Graphics2D)graficos;
        oldTransform = new AffineTransform( g2.getTransform() );
        // now rotate the graphics
        transform = g2.getTransform();
        // The angle is in radians. 6.0416 is 2π minus about 0.2416, so on screen (y pointing down)
        // the text tilts about 13.8 degrees counterclockwise.
        transform.concatenate( AffineTransform.getRotateInstance( 6.0415926535897935 ) );
        g2.setTransform( transform );
    }//fin de comenzarRotar.

    // #################################################################################
    public void terminarRotar(Graphics graficos)
    {
        // restore the old transform
        g2.setTransform( oldTransform );
    }//fin de terminarRotar.

    // #################################################################################
    public void rotar(Graphics  graficos, String textoDelTema, int posxDelTexto, int posyDelTexto)
    {
        // create a vector in the transformed (bad) space
        zeroPoint   = new Point2D.Float( posxDelTexto, posyDelTexto);
        // Take the label's text point into device space with the unrotated transform.
        zeroPoint = oldTransform.transform( zeroPoint, zeroPoint); // puntero que se actualizará a la vez que tranforms
        invertedZero = new Point2D.Float();
        try
        {
            // Map the point back through the rotated transform, so drawing there lands on the same
            // pixel. If the inverse fails, invertedZero stays at (0,0).
            invertedZero = transform.inverseTransform( zeroPoint, invertedZero ); // puntero que se actualizará a la vez que tranforms
        }catch(Exception e)
        {
         e.printStackTrace();
        }
        // The offsets are added in rotated space, so they move along the tilted axes. The int
        // casts truncate toward zero.
        g2.drawString( textoDelTema , (int)invertedZero.getX()+incrementoX, (int)invertedZero.getY()+incrementoY);

    }//fin de rotar.

}//fin de la clase
