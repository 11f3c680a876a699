/*
 * Undecorated 400 by 100 window centred on the screen, showing one bold label on white with a blue
 * border. Callers write loading progress into the label through the public lFondoCentro field.
 */
package project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/** Ventana que muestra el progreso de la carga. */
public class Cargando extends JWindow
{
    public JLabel lFondoCentro = new JLabel(" ", SwingConstants.CENTER);

    public Cargando()
    {
        lFondoCentro.setFont(new Font("Serif", Font.BOLD, 16));
        lFondoCentro.setOpaque(true);
        lFondoCentro.setBackground(Color.white);
        lFondoCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 153), 2));
        getContentPane().add(lFondoCentro, BorderLayout.CENTER);
        setSize(400, 100);
        // Called after setSize so centring uses the final size; null centres the window on the
        // screen.
        setLocationRelativeTo(null);
    }
}
