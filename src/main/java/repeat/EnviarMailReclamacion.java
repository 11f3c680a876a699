/*
 * Sends one HTML email through the SMTP host named by the h.servidorCorreo setting and reports the
 * outcome as a boolean and through a dialog.
 */
package repeat;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JComponent;

import project.AccederADatos;
import project.MensajeDeError;

import traduccion.Traducir;

/**
 * Description:  Clase que envia por SMTP un email de reclamacion en formato HTML.
 */
public class EnviarMailReclamacion extends JComponent { 
    /**
     * Overwritten by each call to enviar, including the default recipient.
     */
    String from="";
    String to="certifications@empresa.example";
    String body="";
    String subject="";
    boolean confirmacion;

    public boolean enviar(String to, String from, String body, String subject, boolean confirmacion){
      try { // send message
           
          this.to= to;
          this.from= from;
          this.body= body;
          this.subject=subject;
          this.confirmacion=confirmacion;
          Properties props = new Properties();
          props.put("mail.smtp.host", AccederADatos.leer("h.servidorCorreo"));

          // No authenticator is passed, so no SMTP login is attempted.
          Session s = Session.getInstance(props, null);
          MimeMessage message = new MimeMessage(s);

          // A malformed address throws here and ends in the catch block, which returns false.
          InternetAddress fromAddress = new InternetAddress(from);
          message.setFrom(fromAddress);

          InternetAddress toAddress = new InternetAddress(to);
          message.addRecipient(Message.RecipientType.TO, toAddress);

          message.setSubject(subject);
          // The body is sent as HTML with a UTF-8 charset.
          message.setContent(body, "text/html; charset=UTF-8");

          Transport.send(message);
          // The success dialog appears only when confirmacion is true.
          if (confirmacion) new MensajeDeError().mensaje(false,Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarMailReclamacion","200411161529",AccederADatos.idioma));
          return true;
      }
      catch (Exception e) { e.printStackTrace();
      // Failure always shows a dialog: 200411161603 when confirmation was requested, 200411161605
      // otherwise.
      if (confirmacion) new MensajeDeError().mensaje(false,Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarMailReclamacion","200411161603",AccederADatos.idioma));
      else new MensajeDeError().mensaje(false,Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarMailReclamacion","200411161605",AccederADatos.idioma));
      }
      // Reached only after an exception; success returns true above.
      return false;
    }
}
