package project;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import repeat.Entorno;

/** La regla del nivel alcanzado. */
public class LeerBackupTest
{
    @Test
    public void elNivelEsElMayorGradoConTodosLosAnterioresHechosYAprobados() throws Exception
    {
        Entorno.configurar();
        // Set before LeerBackup is built, because the password selects the student on the server.
        AccederADatos.password = "alumno1";
        LeerBackup leerBackup = new LeerBackup("alumno1", new LeerConfiguracion("es", "wor", false));
        // With the starting data the student has reached level 2.
        assertEquals(2, leerBackup.nivelAlcanzado);
        assertEquals("Juan", AccederADatos.nombreUsuario);

        leerBackup.cifras.put("acg3", "1");        // 1 de 2: la mitad basta
        assertEquals(3, leerBackup.calcularNivel());
        leerBackup.cifras.put("acg2", "1");        // 1 de 4 en el grado 2: se queda en el 1 aunque el 3 esté aprobado
        assertEquals(1, leerBackup.calcularNivel());
        leerBackup.cifras.put("hechas1", "0");     // sin preguntas del grado 1 no hay nivel
        assertEquals(0, leerBackup.calcularNivel());
    }
}
