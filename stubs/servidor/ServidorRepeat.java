/*
 * SUSTITUTO del servidor web de Repeat (history.jsp, backup.jsp, correctQuestion.jsp y el formulario de correo
 * mail.jsp) y del servidor de correo (el SMTP de GreenMail en 127.0.0.1:25), para usar y probar el programa en
 * esta máquina. Guarda en memoria los alumnos de stubs/alumnos.xml e imprime cada correo que le llega.
 * Uso, desde la raíz del proyecto: servidor.ServidorRepeat [puerto]   (8180 si no se da)
 */
package servidor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import project.EncriptarDesencriptar;

public class ServidorRepeat
{
    public static GreenMail correo;
    public static Vector<Properties> correosWeb = new Vector<Properties>();
    public static Document alumnos;
    static HttpServer servidor;

    public static void main(String[] args) throws Exception
    {
        arrancar(args.length > 0 ? Integer.parseInt(args[0]) : 8180);
        System.out.println("Servidor sustituto de Repeat en http://127.0.0.1:" + servidor.getAddress().getPort() + "/repeat/, SMTP en 127.0.0.1:25");
    }

    /** Carga (de nuevo) los alumnos y, la primera vez, arranca el servidor web y el SMTP. */
    public static synchronized void arrancar(int puerto) throws Exception
    {
        alumnos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/alumnos.xml"));
        if (servidor != null) return;
        correo = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
        correo.start();
        Thread impresor = new Thread() {
            public void run() {
                for (int vistos = 0; ; )
                {
                    MimeMessage[] recibidos = correo.getReceivedMessages();
                    if (recibidos.length < vistos) vistos = 0; // las pruebas los borran
                    for (; vistos < recibidos.length; vistos++) imprimir(recibidos[vistos]);
                    try
                    {
                        Thread.sleep(200);
                    }catch(InterruptedException e){return;}
                }
            }
        };
        impresor.setDaemon(true);
        impresor.start();
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/repeat/", ServidorRepeat::atender);
        servidor.start();
    }

    static void imprimir(MimeMessage mensaje)
    {
        try
        {
            System.out.println("Correo SMTP de " + mensaje.getFrom()[0] + " para " + mensaje.getAllRecipients()[0]
                    + "\nAsunto: " + mensaje.getSubject() + "\n" + mensaje.getContent() + "\n");
        }catch(Exception e){e.printStackTrace();}
    }

    static synchronized void atender(HttpExchange peticion) throws IOException
    {
        String ruta = peticion.getRequestURI().getPath();
        String respuesta = "<ok/>";
        try
        {
            if (ruta.endsWith("/mail.jsp"))
                recibirFormulario(peticion);
            else
            {
                // "Sí" llega mal codificado según el juego de caracteres del cliente: basta la S.
                boolean cifrado = String.valueOf(peticion.getRequestHeaders().getFirst("encriptar")).startsWith("S");
                Element alumno = buscarAlumno(cabecera(peticion, "password", cifrado));
                if (alumno == null)
                {
                    responder(peticion, 401, "");
                    return;
                }
                Element backup = (Element) alumno.getElementsByTagName("backup").item(0);
                Element history = (Element) alumno.getElementsByTagName("history").item(0);
                if (ruta.endsWith("/history.jsp")) respuesta = aTexto(history);
                else if (ruta.endsWith("/backup.jsp")) respuesta = aTexto(backup);
                else if (ruta.endsWith("/correctQuestion.jsp")) corregirPregunta(peticion, cifrado, backup, history);
                else
                {
                    responder(peticion, 404, "");
                    return;
                }
                if (cifrado) respuesta = Base64.getEncoder().encodeToString(cifrar(respuesta.getBytes(StandardCharsets.UTF_8)));
            }
            responder(peticion, 200, respuesta);
        }catch(Exception e)
        {
            e.printStackTrace();
            responder(peticion, 500, "");
        }
    }

    /** Guarda la respuesta nueva de la pregunta y las cifras nuevas del alumno. */
    static void corregirPregunta(HttpExchange peticion, boolean cifrado, Element backup, Element history) throws IOException
    {
        NamedNodeMap cifras = backup.getAttributes();
        for (int i = 0; i < cifras.getLength(); i++)
        {
            String valor = cabecera(peticion, cifras.item(i).getNodeName(), cifrado);
            if (valor != null) cifras.item(i).setNodeValue(valor);
        }
        String cod_preg = cabecera(peticion, "cod_preg", cifrado);
        NodeList preguntas = history.getElementsByTagName("question");
        Element pregunta = null;
        for (int i = 0; i < preguntas.getLength(); i++)
            if (((Element) preguntas.item(i)).getAttribute("id").compareTo(cod_preg) == 0) pregunta = (Element) preguntas.item(i);
        if (pregunta == null) pregunta = (Element) history.appendChild(history.getOwnerDocument().createElement("question"));
        pregunta.setAttribute("id", cod_preg);
        pregunta.setAttribute("datos", cabecera(peticion, "datos", cifrado));
        System.out.println("Pregunta " + cod_preg + " corregida: " + pregunta.getAttribute("datos"));
    }

    /** El formulario multipart de correo: guarda e imprime los campos gucmail-from, -to, -subject y -body. */
    static void recibirFormulario(HttpExchange peticion) throws IOException
    {
        String tipo = peticion.getRequestHeaders().getFirst("Content-Type");
        String limite = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
        Properties campos = new Properties();
        for (String parte : new String(peticion.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split(Pattern.quote(limite)))
        {
            int nombre = parte.indexOf("name=\"");
            if (nombre < 0) continue;
            String valor = parte.substring(parte.indexOf("\r\n\r\n") + 4);
            campos.setProperty(parte.substring(nombre + 6, parte.indexOf('"', nombre + 6)),
                    valor.endsWith("\r\n") ? valor.substring(0, valor.length() - 2) : valor);
        }
        correosWeb.add(campos);
        System.out.println("Correo del formulario de " + campos.getProperty("gucmail-from") + " para " + campos.getProperty("gucmail-to")
                + "\nAsunto: " + campos.getProperty("gucmail-subject") + "\n" + campos.getProperty("gucmail-body") + "\n");
    }

    static Element buscarAlumno(String password)
    {
        NodeList lista = alumnos.getElementsByTagName("alumno");
        for (int i = 0; i < lista.getLength(); i++)
            if (((Element) lista.item(i)).getAttribute("password").equals(password)) return (Element) lista.item(i);
        return null;
    }

    static String cabecera(HttpExchange peticion, String nombre, boolean cifrado) throws IOException
    {
        String valor = peticion.getRequestHeaders().getFirst(nombre);
        if (valor == null || !cifrado) return valor;
        return new String(cifrar(Base64.getDecoder().decode(valor)), StandardCharsets.UTF_8);
    }

    static byte[] cifrar(byte[] datos) throws IOException
    {
        return new EncriptarDesencriptar().decrypt(new ByteArrayInputStream(datos)).readAllBytes();
    }

    static String aTexto(Element elemento) throws Exception
    {
        StringWriter texto = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(elemento), new StreamResult(texto));
        return texto.toString();
    }

    static void responder(HttpExchange peticion, int codigo, String texto) throws IOException
    {
        byte[] datos = texto.getBytes(StandardCharsets.UTF_8);
        peticion.sendResponseHeaders(codigo, datos.length == 0 ? -1 : datos.length);
        peticion.getResponseBody().write(datos);
        peticion.close();
    }
}
