/*
 * A Swing button that only passes its text to JButton and adds nothing else.
 */
package project;

import javax.swing.JButton;

public class Boton extends JButton
{
    public Boton(String texto)
    {
        super(texto);
    }
}
