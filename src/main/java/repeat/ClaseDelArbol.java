/*
 * Shows a module's questions as a tree and, when a leaf is selected, displays that question's
 * image, answer templates, options panel and claim panel on the right. The constructor loads
 * configuration and backup data, builds the root node from the module name, and then jbInit wires
 * the selection listener and lays out the screen. Questions are added with añadirRama under the
 * selected node, or under the root. On each leaf selection, the listener stops the previous
 * question's repetition threads, hides everything, reloads the image through
 * ponerImagenEnLaPatalla and then places the templates by question type. The methods share obj,
 * nodoActual and encontrado, so obj must be set before the image lookup runs.
 */
package repeat;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import project.APPTittleUI;
import project.AccederADatos;
import project.Application1;
import project.BotonBarraDeMenus;
import project.Cargando;
import project.EZIPImageLoader;
import project.Frame1;
import project.LeerBackup;
import project.LeerConfiguracion;

import traduccion.Traducir;

/**
 * The frame closes the application when its window is closed (see processWindowEvent).
 */
public class ClaseDelArbol extends JFrame
{
    String modulo;
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode nodoPrincipal;
    DefaultMutableTreeNode ultimoNodoSeleccionado;
    JTree jTree1;

    PreguntasRealizadas preguntasRealizadas;

    LeerConfiguracion leerConfiguracion;
    PantallaDeVisualizacion pantallaDeVisualizacion;
    PanelOpciones panelOpciones;
    JPanel panelDeLaReclamacion;
    Reclamacion reclamacion;

    /**
     * Node from the latest tree selection; ocultarCorregir reads it, so it must be set before that
     * call.
     */
    DefaultMutableTreeNode nodoActual;
    /**
     * Question currently shown, or null until the first leaf is selected; ponerImagenEnLaPatalla
     * reads its module only when it is not null.
     */
    Pregunta obj = null;
    String password;
    LeerBackup leerBackup;
    Cargando cargando;

    EZIPImageLoader eZIPImageLoader;

    /**
     * Every Pregunta passed to añadirRama is appended here in insertion order, duplicates
     * included.
     */
    Vector vectorDePreguntasDelArbol = new Vector(); // Almacena las Preguntas que hay en el árbol.

    // ###############################################################################################################
    private String imagenEncontradaEnElXML = "";
    private ImageIcon[] images = null;
    private ImageIcon imagenEncontrada = null;
    private File ficheroActual = null;
    /**
     * One-element array reused as the name list handed to the ZIP loader; slot 0 is overwritten on
     * each lookup.
     */
    private String[] imagenesABuscar = {""};
    /**
     * Reset at the start of every ponerImagenEnLaPatalla call and set when the requested image
     * matches the question's XML.
     */
    private boolean encontrado = false;
    /**
     * Holds the "camino" element last examined in the image search.
     */
    private Element nextQuestion;
    private NodeList listOfWays;
    private String primeraImagenDelXml;

    // ###############################################################################################################
    public ClaseDelArbol(Cargando cargando, String password, String modulo)
    {
        // Registers this frame in shared static state before anything else is built.
        AccederADatos.frameActivo = this; // El frame activo de la aplicación.

        this.cargando = cargando;

        // The icon's resource path comes from a translation lookup keyed by project, class name,
        // entry code and current language.
        setIconImage(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),
                            "project.ClaseDelArbol", "200411221833", AccederADatos.idioma))).getImage());

        this.password=password;
        this.modulo=modulo;

        // The configuration's NModulo is then published globally and used as the root node's
        // label.
        leerConfiguracion = new LeerConfiguracion( AccederADatos.idioma, modulo, false);
        leerBackup = new LeerBackup(password, leerConfiguracion);
        AccederADatos.nombreModulo=leerConfiguracion.NModulo;

        // Crear el nodo principal
        nodoPrincipal = new DefaultMutableTreeNode( new Pregunta(leerConfiguracion.NModulo));

        // The tree must exist before jbInit, which attaches the selection listener and renderer to
        // it.
        jTree1 = new JTree(nodoPrincipal);
        // Without this mask, processWindowEvent would not receive the closing event.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            // Any failure while building the screen is only printed, so the frame can end up
            // partly assembled.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// fin de constructor.

    // ###############################################################################################################
    private void jbInit() throws Exception
    {
        // Every selection change runs this listener: it tears down the old question, then shows
        // the new one if the node is a leaf.
        jTree1.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
             // obj still refers to the previously shown question here; each of its four threads is
             // suspended and stopped only if its myThread is not null.
             if(obj != null)
             {
	             try
	             {
	                 if( obj.threadRepeticionPreguntaEfectuada.threadMovimientoRaton.myThread != null)
	                 {
	                     obj.threadRepeticionPreguntaEfectuada.threadMovimientoRaton.myThread.suspend();
	                     obj.threadRepeticionPreguntaEfectuada.threadMovimientoRaton.parar();
	                 }
	                 if( obj.threadRepeticionPreguntaEfectuada.myThread != null)
	                 {
	                     obj.threadRepeticionPreguntaEfectuada.myThread.suspend();
	                     obj.threadRepeticionPreguntaEfectuada.parar();
	                 }
	                 if( obj.threadRepeticionPreguntaCorrecta.threadMovimientoRaton.myThread != null)
	                 {
	                     obj.threadRepeticionPreguntaCorrecta.threadMovimientoRaton.myThread.suspend();
	                     obj.threadRepeticionPreguntaCorrecta.threadMovimientoRaton.parar();
	                 }
	                 if( obj.threadRepeticionPreguntaCorrecta.myThread != null)
	                 {
	                     obj.threadRepeticionPreguntaCorrecta.myThread.suspend();
	                     obj.threadRepeticionPreguntaCorrecta.parar();
	                 }
	                 System.gc();

	                 // Any Throwable is caught, so a failure while stopping the old threads never
	                 // blocks showing the new selection.
	                 AccederADatos.posible=true;
	             }
	             catch(Throwable t)
	             {
	                 t.printStackTrace();
	             }
            }

            // The last component of the selected path is the clicked node.
            nodoActual = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();

                 // Only leaves hold questions to show; other nodes hide every component and reset
                 // the title.
                 if(nodoActual.isLeaf())
                 {
                    obj = (Pregunta)nodoActual.getUserObject();
                    // At this point obj is already the new question, so the default-image lookup
                    // inside runs against its XML.
                    invisibilizarComponentes();
                    ocultarCorregir();

                         // When the configured h.administrador value matches this fixed string,
                         // the title also shows the question's code.
                         if(AccederADatos.leer("h.administrador").compareToIgnoreCase("600000000")==0)
                            setTitle( Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.ClaseDelArbol", "200411181440", AccederADatos.idioma) + "    " +  obj.cod_preg);

                // ************************
                ponerImagenEnLaPatalla(obj.primeraImagen);
                // ************************
                  // IMPORTANTE: lo que no se pinte se SITÚA en ('C' o 'V') --> plantillaDeTextR. Si se "pinta" la imagen previamente
                  // al texto el comportamiento general es igual para los 3 tipos : 'R' , 'C' o 'V'
                  if(obj.tipo.compareToIgnoreCase("C")==0 || obj.tipo.compareToIgnoreCase("I")==0 || obj.tipo.compareToIgnoreCase("V")==0)
                  {
                      obj.enviarDatosAPlantillaDeText(); // el "plantillaDeTextR" funciona como un retén donde se alojan estas preguntas 'C' y el tipo 'V'.
                      pantallaDeVisualizacion.situarNuevo( pantallaDeVisualizacion.plantillaDeTextR,  pantallaDeVisualizacion.plantillaDeText);

                      // RESETEO LOS CheckBox para que una vez realizada una pregunta si se va a repetir ya vengan desactivados todos.
                      for(int i=0; i<pantallaDeVisualizacion.plantillaDeText.arrayObjetos.length; i++){ pantallaDeVisualizacion.plantillaDeText.arrayObjetos[i].setSelected(false);}

                      if ((obj.tipo.compareToIgnoreCase("C")==0) || (obj.tipo.compareToIgnoreCase("V")==0)) pantallaDeVisualizacion.plantillaDeText.setVisible(true); // salen los CheckBox.
                      // en las preguntas de tipo I no se ven porque no queremos que se pinte "plantillaDeTextR" del mismo modo que se hace
                      // cuando la pregunta es de tipo R y a la vez no queremos que se pinte "plantillaDeText" porque no existen respuestas.
                  }
                  if(obj.tipo.compareToIgnoreCase("R")==0)
                  {
                      // Type R places the text-box template, then fills it and shows it.
                      pantallaDeVisualizacion.situarNuevo(pantallaDeVisualizacion.plantillaDeText, pantallaDeVisualizacion.plantillaDeTextR);
                      obj.enviarDatosAPlantillaDeText();
                      pantallaDeVisualizacion.plantillaDeTextR.setVisible(true); // salen las caja de texto.
                  }
                  //******************
                 }
                 else{invisibilizarComponentes(); setTitle( Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.ClaseDelArbol", "200411181440", AccederADatos.idioma) );}

           }
        });

        // The renderer gets this frame so it can reach its state.
        jTree1.setCellRenderer(new MiRender(this));

        jTree1.setBackground(Color.white);
        // Updates the loading screen's message while the main screen is being built.
        cargando.lFondoCentro.setText( Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.ClaseDelArbol", "200411181441", AccederADatos.idioma) );

        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        contentPane.setBackground(new Color(255, 255, 255));

        // The frame fills the whole screen.
        setSize(Toolkit.getDefaultToolkit().getScreenSize());

        // ##################################################################
        JPanel panelOeste = new JPanel(new BorderLayout());
        // Under BorderLayout.WEST only the 250-pixel width counts; the height stretches to the
        // frame.
        panelOeste.setPreferredSize(new Dimension(250,50));
        panelOeste.add(new JScrollPane(jTree1),BorderLayout.CENTER);
        // Para dar margen al árbol --------------------------------------
        JPanel margenSur = new JPanel();
        margenSur.setOpaque(false);
        margenSur.setPreferredSize(new Dimension(30,30)); // aquí el ancho no importa
        panelOeste.add(margenSur,  BorderLayout.SOUTH);
        // ---------------------------------------------------------------
        panelOeste.setOpaque(false);

         // PantallaDeVisualizacion
         JPanel panelPantallaDeVisualizacion =  new JPanel();
         panelPantallaDeVisualizacion.setOpaque(false);
         pantallaDeVisualizacion = new PantallaDeVisualizacion("");

         // These child panels receive this frame so they can call back into it.
         preguntasRealizadas = new PreguntasRealizadas(this);

         eZIPImageLoader = new EZIPImageLoader();

         panelPantallaDeVisualizacion.add(pantallaDeVisualizacion);


         JPanel panelNorte = new JPanel(new BorderLayout());
         panelNorte.setOpaque(false);
         panelNorte.add(panelPantallaDeVisualizacion,BorderLayout.NORTH);

            JPanel panelDeLasOpciones = new JPanel(new BorderLayout());
            panelDeLasOpciones.setOpaque(false);
            panelOpciones = new PanelOpciones(this);
            panelDeLasOpciones.add(panelOpciones,BorderLayout.NORTH);
            panelDeLaReclamacion = new JPanel(new BorderLayout());
            panelDeLaReclamacion.setOpaque(false);
            reclamacion = new Reclamacion(this);
            panelDeLaReclamacion.add(reclamacion,BorderLayout.NORTH);
            panelDeLasOpciones.add(panelDeLaReclamacion,BorderLayout.CENTER);
         panelNorte.add(panelDeLasOpciones,BorderLayout.CENTER);

         contentPane.add(panelOeste, BorderLayout.WEST);
         contentPane.add(panelNorte, BorderLayout.CENTER);

         JLabel logo = new JLabel();
         try
         {
             // The logo path is also looked up by translation; if that fails, the error is printed
             // and the logo stays without an icon.
             logo.setIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),
                                                                                      "project.ClaseDelArbol",
                                                                                      "200411221834", AccederADatos.idioma))));
         }catch(Exception e) {e.printStackTrace();}
         logo.setHorizontalAlignment(SwingConstants.CENTER);
         logo.setOpaque(false);
         // Leaves a 30-pixel gap below the logo.
         logo.setBorder(BorderFactory.createEmptyBorder(0,0,30,0));
         //**************

         // PantallaPrincipal
         JPanel panelLogoYFrase = new JPanel();
           panelLogoYFrase.setOpaque(false);
           panelLogoYFrase.setLayout(new BorderLayout());
           panelLogoYFrase.add(logo,BorderLayout.NORTH);

           JPanel intermedio = new JPanel();
           intermedio.setOpaque(false);
           intermedio.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

           // $$$$$$$$$$$$$$$$$$$$
           String text = Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),
                                                 "project.PantallaPrincipal", "200411221930", AccederADatos.idioma);

           // The translated phrase is split on "-br-" into lines. Example: "A-br-B" gives two
           // labels, and the panel is as wide as the widest label and 2×30 = 60 pixels tall.
           String[] array = text.split("-br-");
           JPanel mensaje = new JPanel();
           mensaje.setOpaque(false);
           mensaje.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
           Vector vector = new Vector();
           int ancho = 0;
           for(int i=0; i<array.length; i++ )
           {
             BotonBarraDeMenus etiqueta = new BotonBarraDeMenus(array[i]);
             etiqueta.setVerticalAlignment(SwingConstants.TOP);
             etiqueta.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
             etiqueta.setFont(new Font("Serif", Font.BOLD, 20));
             etiqueta.setUI(new APPTittleUI());
             etiqueta.setOpaque(false);
             // Keeps the largest preferred width among the labels, used to size the message panel.
             if(ancho<etiqueta.getPreferredSize().width) ancho=etiqueta.getPreferredSize().width;
             vector.add(etiqueta);
           }
           mensaje.setPreferredSize(new Dimension(ancho,array.length*30));
           for(int i=0; i<vector.size(); i++ )
           {
               BotonBarraDeMenus etiqueta = (BotonBarraDeMenus)vector.elementAt(i);
               mensaje.add(etiqueta);
           }
           // $$$$$$$$$$$$$$$$$$$$

           intermedio.add(mensaje);

           panelLogoYFrase.add(intermedio,BorderLayout.SOUTH);

          contentPane.add(panelLogoYFrase, BorderLayout.NORTH);
          // PantallaPrincipal

         invisibilizarComponentes();
         // Expanding row 0 (the root) makes its children visible.
         jTree1.expandRow(0); // expando al nodo principal del árbol
         setTitle( Traducir.getTraduccion(AccederADatos.leer("h.proyecto"), "project.ClaseDelArbol", "200411181440", AccederADatos.idioma) );

    }//fin de jbInit.

    // ###############################################################################################################
    protected void processWindowEvent(WindowEvent e)
    {
        // Normal window handling runs first; closing then exits through AccederADatos.salir with
        // status 0.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            AccederADatos.salir(0);
        }
    }

    // ###############################################################################################################
    private DefaultMutableTreeNode darNodoPrincipal()
    {
        return nodoPrincipal;
    }//fin de darNodoPrincipal.

    // ###############################################################################################################
    private DefaultMutableTreeNode darUltimoNodoSeleccionado()
    {
        // With no selection, new branches go under the root.
        if( jTree1.getLastSelectedPathComponent() == null)
                return darNodoPrincipal();
        else
                return (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
    }

    // ###############################################################################################################
    private DefaultTreeModel darModeloDelArbol()
    {
        return (DefaultTreeModel) jTree1.getModel();
    }

    // ###############################################################################################################
    public void añadirRama(Pregunta pregunta, boolean estado)
    {
        // The question is recorded here so the backup can later be generated from this list.
        vectorDePreguntasDelArbol.add(pregunta); // La almaceno para poder luego saber, a la hora de generar un documento XML de
                                                 // backup, las Preguntas que hay en el Árbol.

        DefaultMutableTreeNode nuevoNodo = new DefaultMutableTreeNode(pregunta, estado);
        // The second constructor argument sets allowsChildren. Inserting through the model
        // notifies the tree, and the node becomes the last child of the selected node, or of the
        // root when nothing is selected.
        darModeloDelArbol().insertNodeInto(nuevoNodo, darUltimoNodoSeleccionado() ,  darUltimoNodoSeleccionado().getChildCount());
    }//fin de añadirRama.

    // ###############################################################################################################
    public void invisibilizarComponentes()
    {
       // The default image is requested first; then all display children, the options panel and
       // the claim panel are hidden.
       ponerImagenEnLaPatalla(PantallaDeVisualizacion.stringImagenPorDefecto);

        for(int i=0; i< (pantallaDeVisualizacion.getComponents()).length; i++) pantallaDeVisualizacion.getComponents()[i].setVisible(false);
        panelOpciones.setVisible(false);
        panelDeLaReclamacion.setVisible(false);
    }//fin de invisibilizarComponentes.

    // ###############################################################################################################
    public void ocultarCorregir()
    {
        // Only a leaf re-reads its question and shows the options and claim panels.
        if(nodoActual.isLeaf())
        {
              obj = (Pregunta)nodoActual.getUserObject();

              panelOpciones.setVisible(true);
              panelDeLaReclamacion.setVisible(true);

              // When estado is true, the correction controls are hidden and respuesta is
              // preselected; otherwise both controls are shown.
              if(obj.estado)
              {
                 panelOpciones.corregir.setVisible(false);
                 panelOpciones.correcta.setVisible(false);
                 panelOpciones.respuesta.setSelected(true);
              } else
              {
                panelOpciones.corregir.setVisible(true);
                panelOpciones.correcta.setVisible(true);
              }
           }

    }//fin de ocultarCorregir.

    // ###############################################################################################################
    public void ponerImagenEnLaPatalla(String icono)
    {
        // With obj null, the search is skipped and the image always comes from the application
        // resources.
        encontrado=false;
        if(obj!=null)
        {
         // buscarPregunta is called before the module's nextQuestion element is read for Image1,
         // type, updated and Zip.
         obj.modulo.buscarPregunta(obj.identificativo);
         primeraImagenDelXml = obj.modulo.nextQuestion.getAttribute("Image1");
         // For type C the requested image replaces the XML one, so the comparison below always
         // matches.
         if(obj.modulo.nextQuestion.getAttribute("type").compareToIgnoreCase("C")==0)  primeraImagenDelXml = icono;
         // Compares file names after the last "/", ignoring case. Example: "img/a.gif" against
         // "x/A.GIF" compares "a.gif" with "A.GIF", which matches, and icono takes the XML path.
         if( (  primeraImagenDelXml.substring(primeraImagenDelXml.lastIndexOf("/")+1)).compareToIgnoreCase(icono.substring(icono.lastIndexOf("/")+1))==0)
           {
             encontrado=true;
             icono = primeraImagenDelXml;
           }
         else  // Entonces la imagen buscada podría ser una de las imágenes asociadas a los posibles caminos.
           {
             // Otherwise the image may belong to one of the question's "camino" elements.
             listOfWays = obj.modulo.nextQuestion.getElementsByTagName("camino");
             for (int i = 0; i < listOfWays.getLength(); i++)
               {
                 nextQuestion = (Element) listOfWays.item(i);
                 if(nextQuestion.getAttribute("Imagen").compareToIgnoreCase("")!=0)
                   {
                     // Here the compared names keep the leading "/". The loop does not stop on a
                     // match, so the last matching way's path wins.
                     if( (nextQuestion.getAttribute("Imagen").substring(nextQuestion.getAttribute("Imagen").lastIndexOf("/"))).compareToIgnoreCase(icono.substring(icono.lastIndexOf("/")))==0)
                       {
                         encontrado = true;
                         icono = nextQuestion.getAttribute("Imagen");
                       }
                   }
               }//fin de for.
           }//fin de else.
        }//fin de if(obj!=null).

        if(encontrado)
        {
         // An image not marked updated is read from the bundled resources: plainly for type C,
         // otherwise decrypted only when h.desencriptarModulos is "Sí", and not inserted in any
         // other case.
         if(obj.modulo.nextQuestion.getAttribute("updated").compareToIgnoreCase("false")==0  )
         {
             if(obj.modulo.nextQuestion.getAttribute("type").compareToIgnoreCase("C")==0)
             {
                 pantallaDeVisualizacion.insertarImagen(new ImageIcon( Application1.class.getResource(icono)));
             }else if(AccederADatos.leer("h.desencriptarModulos").compareToIgnoreCase("Sí")==0)
             {
                 try
                 {
                     InputStream is =  Application1.crypto.decrypt( Frame1.class.getResourceAsStream(icono));
                     pantallaDeVisualizacion.insertarImagen(Application1.crypto.convert(is, icono));
                 }catch(Exception e){e.printStackTrace();}
             }

         }else
         {
             // An updated image is read from the ZIP named by the Zip attribute under the working
             // directory's java/updates folder; the first result is shown.
             ficheroActual = new File(System.getProperties().getProperty("user.dir") + "/java/updates/" + obj.modulo.nextQuestion.getAttribute("Zip"));
             imagenesABuscar[0]=icono;
             try
             {
                 System.out.println("Pasa 002: " + icono);
                 ImageIcon[] images = eZIPImageLoader.getPicturesFromZIP(ficheroActual, imagenesABuscar);
                 pantallaDeVisualizacion.insertarImagen(images[0]);
             }catch(Exception e){e.printStackTrace();}
         }

        }else // La tomo de los recursos de la aplicación.
        {
            // An image not found in the XML is loaded from the application resources; any error is
            // only printed, and the current image stays in place.
            try
            {
                pantallaDeVisualizacion.insertarImagen(new ImageIcon(Application1.class.getResource(icono)));
            }catch(Exception e){e.printStackTrace();}
        }

    }//fin de ponerImagenEnLaPatalla.

} //fin de la clase.
