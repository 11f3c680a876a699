package repeat;

/**
 * Hilo que mueve el cursor de la pantalla, paso a paso, hasta el punto de un click de la repetición y después
 * reanuda el hilo de la repetición, que se suspende nada más arrancarlo.
 */
public class ThreadMovimientoRaton implements Runnable
{
    static final int PASOS = 20;
    static final int PAUSA = 25; // milisegundos entre paso y paso

    PantallaDeVisualizacion pantallaDeVisualizacion;
    Thread myThread;
    Thread hilo;
    int destinoX;
    int destinoY;

    public ThreadMovimientoRaton(PantallaDeVisualizacion pantallaDeVisualizacion)
    {
        this.pantallaDeVisualizacion = pantallaDeVisualizacion;
    }

    /**
     * @param punto destino del cursor, "(x-y)".
     * @param hilo hilo que se reanuda cuando el cursor llega.
     */
    public void arrancarHilo(String punto, Thread hilo)
    {
        destinoX = Integer.parseInt(punto.substring(punto.indexOf("(") + 1, punto.indexOf("-")).trim());
        destinoY = Integer.parseInt(punto.substring(punto.indexOf("-") + 1, punto.indexOf(")")).trim());
        this.hilo = hilo;
        pantallaDeVisualizacion.cursor.setVisible(true);
        myThread = new Thread(this, "Raton");
        myThread.start();
    }

    public void run()
    {
        Thread esteHilo = Thread.currentThread();
        int x = pantallaDeVisualizacion.cursor.getX();
        int y = pantallaDeVisualizacion.cursor.getY();
        for (int paso = 1; paso <= PASOS && myThread == esteHilo; paso++)
        {
            try
            {
                Thread.sleep(PAUSA);
            }catch(InterruptedException e){return;}
            pantallaDeVisualizacion.cursor.setLocation(x + (destinoX - x) * paso / PASOS, y + (destinoY - y) * paso / PASOS);
        }
        if (myThread == esteHilo) hilo.resume();
    }

    public void parar()
    {
        myThread = null;
    }
}
