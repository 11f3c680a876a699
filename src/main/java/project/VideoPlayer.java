package project;

import java.awt.BorderLayout;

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
            player = Manager.createRealizedPlayer(Frame1.class.getResource(video));
            JFrame ventana = new JFrame(video.substring(video.lastIndexOf("/") + 1));
            ventana.getContentPane().add(player.getVisualComponent(), BorderLayout.CENTER);
            ventana.pack();
            ventana.setLocationRelativeTo(AccederADatos.frameActivo);
            ventana.setVisible(true);
            player.start();
        }catch(Exception e){e.printStackTrace();}
    }
}
