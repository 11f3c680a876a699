package repeat;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;

import org.xml.sax.InputSource;

import project.AccederADatos;
import project.MensajeDeError;

import traduccion.Traducir;

/**
 * Description:  Clase que envia un email de reclamacion a traves de un formulario web
 *               usando una peticion multipart.
 */
public class EnviarMailReclamacionViaWeb { 
   String from="";
   String to="";
   String body="";
   String subject="";
   boolean confirmacion;
   protected final static String BND = "---------------------------7d021a37605f0"; //boundary (separator). Should match the contents of the multipart HTTP header.

   // Sends the given properties to an html form using the multipart protocol.
   private URLConnection sendFntFile (String proxyAddress,
                                      Properties props)
      throws IOException {
      URL url = new URL(proxyAddress);
      URLConnection conn = url.openConnection();
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BND);

      // Write the request.
      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));

      // Here put all the attributes.
      // The input field name should match the one in the html form.
      putPropsIntoOutputStream(props,out);
      
      // The closing delimiter ends in an extra "--"; without it the server cannot tell that the
      // last part is complete.
      out.write("--" + BND + "--");
      out.flush();
      out.close();
     return conn;
   }

   
   // Writes all the attributes found in the props file into
   // the given output stream.
   protected void putPropsIntoOutputStream(Properties props, BufferedWriter out)
         throws IOException {
      // Properties is hash-based, so the fields go out in no fixed order.
      Enumeration enumeration = props.keys();
      while (enumeration.hasMoreElements()) {
         String nextKey = (String) enumeration.nextElement();
         String nextValue = props.getProperty(nextKey);
         out.write("--" + BND + "\r\n");
         out.write("Content-Disposition: form-data; ");
         // The input field name should match name from the html form.
         out.write("name=\"" + nextKey + "\"\r\n");
         // The blank line separates the part headers from the value; the value follows as it is,
         // ended by CRLF.
         out.write("\r\n");
         out.write(nextValue + "\r\n");
      }
      out.flush();
   }

    public void enviar(String to, String from, String body, String subject,boolean confirmacion){
      try {
        this.to=to;
        this.from=from;
        this.body=body;
        this.subject=subject;
        Properties props = new Properties();
        props.put ("gucmail-from", Conversor.replaceSpecialChar (from));
        props.put ("gucmail-to", Conversor.replaceSpecialChar (to));
        // The subject goes out as given, unlike the other three fields.
        props.put ("gucmail-subject", subject);
        props.put ("gucmail-body", Conversor.replaceSpecialChar (body));
        // The two configured values are joined with no separator, so the first must end where the
        // second begins.
        URLConnection connection = sendFntFile (AccederADatos.leer("h.proxyAddress")+AccederADatos.leer("h.direccionReclamacionRepeat"),props);
        
        this.confirmacion=confirmacion;
        // Read the response as a stream
        new InputSource(connection.getInputStream());
        
        // Close the connection
        connection.getInputStream().close();
        despuesDeEnviarElMensaje();
      }
      catch (Exception ex) { ex.printStackTrace();
          mensajesEnCasoDeError();
      }
   }

   private void despuesDeEnviarElMensaje(){
        if (confirmacion) new MensajeDeError().mensaje(false,Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarMailReclamacionViaWeb","200411161608",AccederADatos.idioma));
   }

   /**
    * Some message is always shown on failure; with confirmacion true a different text is used.
    */
   private void mensajesEnCasoDeError(){ 
        if (confirmacion) new MensajeDeError().mensaje(false,Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarMailReclamacionViaWeb","200411161609",AccederADatos.idioma));
        else new MensajeDeError().mensaje(false,Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarMailReclamacionViaWeb","200411161610",AccederADatos.idioma));
   }
}
