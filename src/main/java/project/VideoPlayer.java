package project;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.Manager;
import javax.media.Player;
import javax.swing.JFrame;

/**
 * Reproduce con JMF en una ventana el vídeo de una pregunta (un recurso del paquete project).
 */
public class VideoPlayer
{
    String video;
    Player player;

    public VideoPlayer(String video)
    {
        this.video = video;
    }

    public void mostrar()
    {
        try
        {
            // createRealizedPlayer blocks until the player is realized; only then does
            // getVisualComponent return the video component.
            player = Manager.createRealizedPlayer(Frame1.class.getResource(video));
            // The title is the part after the last "/", so "a/b.mpg" gives "b.mpg"; a path with no
            // "/" is used whole.
            JFrame ventana = new JFrame(video.substring(video.lastIndexOf("/") + 1));
            ventana.getContentPane().add(player.getVisualComponent(), BorderLayout.CENTER);
            // The listener closes this window's own player, even if a later call to mostrar
            // replaces the field.
            final Player reproductor = player;
            ventana.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    reproductor.close(); // al cerrar su ventana el vídeo se para y suelta sus recursos.
                }
            });
            ventana.pack();
            // If frameActivo is null, Swing centres the window on the screen.
            ventana.setLocationRelativeTo(AccederADatos.frameActivo);
            ventana.setVisible(true);
            player.start();
        }catch(Exception e){e.printStackTrace();}
    }
}
