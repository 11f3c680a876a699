/*
 * Label painter that turns on text antialiasing before the standard enabled-text painting, so any
 * label using it draws smoothed glyphs.
 */
package project;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/** Pinta el texto de la etiqueta suavizado. */
public class APPTittleUI extends BasicLabelUI
{
    protected void paintEnabledText(JLabel etiqueta, Graphics graficos, String texto, int textX, int textY)
    {
        ((Graphics2D)graficos).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The hint is set on the label's own Graphics before delegating, so the inherited painter
        // draws the text with it.
        super.paintEnabledText(etiqueta, graficos, texto, textX, textY);
    }
}
