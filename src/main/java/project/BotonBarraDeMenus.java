/*
 * A JLabel, not a button, that only shows the text it is given.
 */
package project;

import javax.swing.JLabel;

public class BotonBarraDeMenus extends JLabel
{
    public BotonBarraDeMenus(String texto)
    {
        super(texto);
    }
}
