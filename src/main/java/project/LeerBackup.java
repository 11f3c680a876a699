/*
 * Holds the student's counters as fetched from backup.jsp. The constructor keeps every attribute
 * of the returned element as a string keyed by its name, and copies the student's identity into
 * AccederADatos. aumentarAciertos turns one failure into a success in the total, per-module and
 * per-grade counters. It then recomputes percentages and level, and passes all values to
 * EnviarCambiosPregunta. restaurar puts back the snapshot taken just before. Counters are stored
 * as decimal strings and parsed on each use.
 */
package project;

import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import repeat.EnviarCambiosPregunta;
import repeat.PreguntasRealizadas;

import traduccion.Traducir;

/**
 * Las cifras del alumno (backup.jsp): sus aciertos y fallos, que cambian cuando el profesor da una pregunta por buena.
 */
public class LeerBackup
{
    String password;
    LeerConfiguracion leerConfiguracion;
    HashMap<String, String> cifras = new HashMap<String, String>();
    /**
     * Snapshot of cifras taken at the start of aumentarAciertos; restaurar swaps it back in, so it
     * only holds meaningful data after aumentarAciertos has run.
     */
    HashMap<String, String> copia;
    public int nivelAlcanzado;
    /**
     * Level before the latest aumentarAciertos, kept so that restaurar can undo the level change.
     */
    public int vnivelAlcanzado;
    public boolean preguntaRestaurada = false;

    public LeerBackup(String password, LeerConfiguracion leerConfiguracion)
    {
        this.password = password;
        this.leerConfiguracion = leerConfiguracion;
        // Uses h.repeatAddress when h.administrador holds that value (compared ignoring case),
        // otherwise h.proxyAddress.
        String direccion = AccederADatos.leer("h.administrador").compareToIgnoreCase("600000000") == 0 ?
                AccederADatos.leer("h.repeatAddress") : AccederADatos.leer("h.proxyAddress");
        try
        {
            // The password sent is the launch password from AccederADatos, not the constructor
            // argument.
            Element backup = PreguntasRealizadas.getDocumentFromServer(direccion + "backup.jsp",
                    new String[]{"password"}, new String[]{AccederADatos.cambiarElPassword()});
            NamedNodeMap atributos = backup.getAttributes();
            for (int i = 0; i < atributos.getLength(); i++) cifras.put(atributos.item(i).getNodeName(), atributos.item(i).getNodeValue());
        } catch (IOException e) {
            e.printStackTrace();
            // Passing true ends the application after the message, so the lines below never run
            // after a failed request.
            new MensajeDeError().mensaje(true, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.LeerBackup",
                    "200411161631", AccederADatos.idioma));
        }
        AccederADatos.username = cifras.get("usuario");
        AccederADatos.nombreUsuario = cifras.get("nombre");
        AccederADatos.apellido1Usuario = cifras.get("apellido1");
        AccederADatos.apellido2Usuario = cifras.get("apellido2");
        nivelAlcanzado = vnivelAlcanzado = entero("cod_nivel");
    }

    /**
     * Cuenta como acertada la pregunta fallada y envía las nuevas cifras (EnviarCambiosPregunta).
     */
    public void aumentarAciertos(String cod_preg, String datos, String datosviejos, String grado)
    {
        copia = new HashMap<String, String>(cifras);
        sumar("correctas", 1);
        sumar("incorrectas", -1);
        // Example: 7 correct and 3 incorrect become 8 and 2, a total of 10, giving 80 and 20.
        // Integer division truncates, so the two percentages can add up to less than 100.
        int total = entero("correctas") + entero("incorrectas");
        cifras.put("porcentajecorrectas", String.valueOf(entero("correctas") * 100 / total));
        cifras.put("porcentajeincorrectas", String.valueOf(entero("incorrectas") * 100 / total));
        // Per-module keys are a prefix plus the module id, e.g. acwor and fawor for module wor,
        // matching the keys handed to EnviarCambiosPregunta.
        sumar("ac" + leerConfiguracion.modulo, 1);
        sumar("fa" + leerConfiguracion.modulo, -1);
        sumar("acg" + grado, 1);
        // The level before the change is saved before it is recomputed, so that restaurar can
        // return to it.
        vnivelAlcanzado = nivelAlcanzado;
        nivelAlcanzado = calcularNivel();
        cifras.put("cod_nivel", String.valueOf(nivelAlcanzado));
        new EnviarCambiosPregunta(this, password, cifras.get("correctas"), cifras.get("incorrectas"),
                cifras.get("acwin"), cifras.get("fawin"), cifras.get("acwor"), cifras.get("fawor"), cifras.get("acpow"),
                cifras.get("fapow"), cifras.get("acexc"), cifras.get("faexc"), cifras.get("acacc"), cifras.get("faacc"),
                cifras.get("aciex"), cifras.get("faiex"), cifras.get("acout"), cifras.get("faout"), cifras.get("hechas1"),
                cifras.get("hechas2"), cifras.get("hechas3"), cifras.get("orden1"), cifras.get("orden2"), cifras.get("orden3"),
                cod_preg, datos, datosviejos, cifras.get("cod_nivel"), cifras.get("porcentajecorrectas"),
                cifras.get("porcentajeincorrectas"), cifras.get("acg1"), cifras.get("acg2"), cifras.get("acg3"),
                leerConfiguracion.modulo);
    }

    /** Vuelve a las cifras de antes de aumentarAciertos. */
    public void restaurar()
    {
        cifras = copia;
        nivelAlcanzado = vnivelAlcanzado;
        preguntaRestaurada = true;
    }

    /**
     * El mayor grado g tal que en todos los grados hasta g hay preguntas hechas y al menos la mitad acertadas (0 si ninguno).
     */
    int calcularNivel()
    {
        int nivel = 0;
        // Stops at the first grade with nothing done or with fewer than half right. Example:
        // hechas1=4, acg1=2 passes (4 >= 4), so the level is 1; then hechas2=3, acg2=1 fails (2 <
        // 3), so the result is 1.
        for (int g = 1; g <= 3 && entero("hechas" + g) > 0 && entero("acg" + g) * 2 >= entero("hechas" + g); g++) nivel = g;
        return nivel;
    }

    private int entero(String cifra)
    {
        // A missing key gives null, and parseInt then throws NumberFormatException.
        return Integer.parseInt(cifras.get(cifra));
    }

    private void sumar(String cifra, int cantidad)
    {
        cifras.put(cifra, String.valueOf(entero(cifra) + cantidad));
    }
}
