package repeat;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import project.AccederADatos;
import project.Application1;
import project.MensajeDeAutentificacion;
import servidor.ServidorRepeat;

/** Lo común a las pruebas: el servidor sustituto, la configuración, la ventana principal y sus diálogos. */
public class Entorno
{
    /**
     * This is read when the class loads, before any test changes user.dir, so configurar can
     * always put it back.
     */
    static final String DIRECTORIO = System.getProperty("user.dir");

    /** Arranca el servidor sustituto con sus datos de partida y usa java/ con estos cambios ("clave=valor"). */
    public static void configurar(String... cambios) throws Exception
    {
        // Each call reloads the students. The web and SMTP servers start only on the first call.
        ServidorRepeat.arrancar(8180);
        // Mail is cleared so that each test counts only its own messages.
        ServidorRepeat.correo.purgeEmailFromAllMailboxes();
        // This is restored before the early return, so a copy made by an earlier test is not used.
        System.setProperty("user.dir", DIRECTORIO);
        if (cambios.length == 0) return;
        Path copia = Files.createTempDirectory("repeat");
        Files.createDirectories(copia.resolve("java"));
        // The changes go after the original lines, so a repeated key comes later in the file.
        Files.writeString(copia.resolve("java/configuracion.properties"), Files.readString(Paths.get(DIRECTORIO, "java/configuracion.properties"))
                + "\n" + String.join("\n", cambios) + "\n");
        System.setProperty("user.dir", copia.toString());
    }

    /** Arranca el programa con el alumno de ejemplo y devuelve su ventana principal. */
    static ClaseDelArbol abrir() throws Exception
    {
        // The previous window is disposed so that the new one is the only frameActivo.
        if (AccederADatos.frameActivo != null) AccederADatos.frameActivo.dispose();
        Application1.main(new String[]{"alumno1", "wor"});
        // main has to set frameActivo before it returns.
        return (ClaseDelArbol) AccederADatos.frameActivo;
    }

    /** Selecciona en el árbol la pregunta de ese código. */
    static Pregunta seleccionar(final ClaseDelArbol arbol, String cod_preg) throws Exception
    {
        for (int i = 0; i < arbol.nodoPrincipal.getChildCount(); i++)
        {
            final DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) arbol.nodoPrincipal.getChildAt(i);
            if (((Pregunta) nodo.getUserObject()).cod_preg.equals(cod_preg))
            {
                // invokeAndWait makes sure the selection listeners have run before the question is
                // returned.
                SwingUtilities.invokeAndWait(() -> arbol.jTree1.setSelectionPath(new TreePath(nodo.getPath())));
                return (Pregunta) nodo.getUserObject();
            }
        }
        throw new AssertionError("no está " + cod_preg);
    }

    /**
     * Ejecuta la acción en el hilo de eventos, como un click, y contesta a los diálogos que abre: escribe el usuario
     * en el de autentificación y acepta los mensajes. Devuelve los textos de los mensajes.
     */
    static List<String> atender(Runnable accion, final String usuario) throws Exception
    {
        List<String> mensajes = new ArrayList<String>();
        HashSet<Window> atendidos = new HashSet<Window>();
        AtomicBoolean hecho = new AtomicBoolean();
        // invokeLater, not invokeAndWait: the action may block the event thread in a modal dialog
        // that this thread has to answer.
        SwingUtilities.invokeLater(() -> { accion.run(); hecho.set(true); });
        for (long fin = System.currentTimeMillis() + 30000; !hecho.get() && System.currentTimeMillis() < fin; Thread.sleep(100))
        {
            for (Window ventana : Window.getWindows())
            {
                // add returns false for a window that has already been answered, so each dialog is
                // handled once.
                if (!(ventana instanceof JDialog) || !ventana.isShowing() || !atendidos.add(ventana)) continue;
                if (ventana instanceof MensajeDeAutentificacion)
                {
                    final MensajeDeAutentificacion autentificacion = (MensajeDeAutentificacion) ventana;
                    SwingUtilities.invokeLater(() -> {
                        autentificacion.usuario.setText(usuario);
                        autentificacion.getRootPane().getDefaultButton().doClick();
                    });
                } else
                {
                    // Any other dialog is taken to hold a JOptionPane as its first component; a
                    // different dialog fails the cast.
                    JOptionPane panel = (JOptionPane) ((JDialog) ventana).getContentPane().getComponent(0);
                    mensajes.add(String.valueOf(panel.getMessage()));
                    // Setting the value closes the JOptionPane dialog, as a click on OK would.
                    SwingUtilities.invokeLater(() -> panel.setValue(JOptionPane.OK_OPTION));
                }
            }
        }
        if (!hecho.get()) throw new AssertionError("la acción no terminó; mensajes: " + mensajes);
        return mensajes;
    }
}
