/*
 * Submits a user's correction to a question to a remote service and then mails reports about it.
 * The constructor stores the question's statistics and data and opens an authentication prompt,
 * handing it this object. envialo checks that the typed user name matches the logged-in one, sends
 * the values as encrypted HTTP request headers, and on success calls mensajeCertificado. That
 * method may mail a level certification notice, then always mails a question review notice, each
 * time filling the shared to, from, body and subject fields just before sending. A failed check or
 * request shows a translated error and restores the backup through fallo.
 */
package repeat;

import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.InputSource;

import project.AccederADatos;
import project.EncriptarDesencriptar;
import project.LeerBackup;
import project.MensajeDeAutentificacion;
import project.MensajeDeError;

import traduccion.Traducir;

public class EnviarCambiosPregunta {
/**
 * Backup whose level fields decide whether a certification mail is sent, and whose restaurar
 * undoes local changes when submission fails.
 */
public LeerBackup leerBackup;
    /**
     * to, from, body and subject are overwritten by each body generator and read by the send that
     * follows, so generation must come right before sending.
     */
    String to = "";
    String from = "";
    String body = "";
    String subject = "";
    String password, correctas,incorrectas, acwin,fawin,acwor,fawor,acpow,fapow,acexc,faexc,acacc,faacc;
    String aciex, faiex, acout, faout, hechas1, hechas2, hechas3;
    String orden1, orden2, orden3, cod_preg, datos, datosviejos,cod_nivel,porcentajecorrectas,porcentajeincorrectas;
    String acg1, acg2, acg3, modulo;
    /**
     * Kept as a field so the catch block in envialo can read the HTTP status; it stays null if the
     * failure happens before the connection is opened.
     */
    HttpURLConnection connection;
    /**
     * Authentication prompt whose usuario text field is compared with the logged-in user name in
     * envialo.
     */
    MensajeDeAutentificacion mensajeAutentif;
    /**
     * Two senders, direct SMTP or a web address, chosen per send by the
     * h.direccionReclamacionRepeat setting.
     */
    EnviarMailReclamacion enviarMailReclamacion=new EnviarMailReclamacion();
    EnviarMailReclamacionViaWeb enviarMailReclamacionViaWeb=new EnviarMailReclamacionViaWeb();

    public EnviarCambiosPregunta(LeerBackup leerBackup,String password, String correctas,String incorrectas, String acwin,String fawin,
                        String acwor,String fawor,String acpow,String fapow,String acexc,
                        String faexc,String acacc,String faacc, String aciex, String faiex,
                        String acout, String faout, String hechas1, String hechas2 , String hechas3,
                        String orden1, String orden2, String orden3, String cod_preg,
                        String datos, String datosviejos, String cod_nivel,String porcentajecorrectas,
                        String porcentajeincorrectas, String acg1, String acg2, String acg3, String modulo){
        this.leerBackup=leerBackup;
        this.password= password;
        this.correctas= correctas;
        this.incorrectas= incorrectas;
        this.acwin= acwin;
        this.fawin= fawin;
        this.acwor= acwor;
        this.fawor= fawor;
        this.acpow= acpow;
        this.fapow= fapow;
        this.acexc= acexc;
        this.faexc= faexc;
        this.acacc= acacc;
        this.faacc= faacc;
        this.aciex= aciex;
        this.faiex= faiex;
        this.acout= acout;
        this.faout= faout;
        this.hechas1= hechas1;
        this.hechas2= hechas2;
        this.hechas3= hechas3;
        this.orden1= orden1;
        this.orden2= orden2;
        this.orden3= orden3;
        this.cod_preg= cod_preg;
        this.datos= datos;
        this.datosviejos= datosviejos;
        this.cod_nivel= cod_nivel;
        this.porcentajecorrectas= porcentajecorrectas;
        this.porcentajeincorrectas= porcentajeincorrectas;
        this.acg1= acg1;
        this.acg2= acg2;
        this.acg3= acg3;
        this.modulo= modulo;
        // Every field is assigned before the prompt receives this object.
        mensajeAutentif=new MensajeDeAutentificacion();
        mensajeAutentif.mensaje(false,this);

    }

    public void envialo(){
        try {

            // Trimmed, case-insensitive comparison, e.g. " ABC " matches "abc"; a mismatch shows
            // the same message as an HTTP 401 and restores the backup without contacting the
            // server.
            if (mensajeAutentif.usuario.getText().trim().compareToIgnoreCase(AccederADatos.username)!=0){
                new MensajeDeError().mensaje(false, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161447",AccederADatos.idioma));
                fallo();
            } else {

                // The endpoint is the configured base address with correctQuestion.jsp appended
                // directly, so the setting must end with a separator.
                URL proxyurl = new URL(AccederADatos.leer("h.repeatAddress")+"correctQuestion.jsp");
                connection = (HttpURLConnection) proxyurl.openConnection();

                // All data travel as request headers, each value encrypted by
                // EncriptarDesencriptar except the encriptar header, which carries the raw
                // configured value.
                connection.setRequestProperty("encriptar",AccederADatos.leer("h.encriptar"));
                // The password sent comes from AccederADatos.cambiarElPassword and is encrypted
                // like the other values.
                connection.setRequestProperty("password", EncriptarDesencriptar.encriptar(AccederADatos.cambiarElPassword()));

                // Counts and percentages of correct and incorrect answers, then the ac/fa pairs,
                // acg values, hechas and orden values, each under a header of its own field name.
                connection.setRequestProperty("correctas",EncriptarDesencriptar.encriptar(correctas));
                connection.setRequestProperty("incorrectas",EncriptarDesencriptar.encriptar(incorrectas));
                connection.setRequestProperty("porcentajecorrectas",EncriptarDesencriptar.encriptar(porcentajecorrectas));
                connection.setRequestProperty("porcentajeincorrectas",EncriptarDesencriptar.encriptar(porcentajeincorrectas));
                connection.setRequestProperty("acwin",EncriptarDesencriptar.encriptar(acwin));
                connection.setRequestProperty("fawin",EncriptarDesencriptar.encriptar(fawin));
                connection.setRequestProperty("acwor",EncriptarDesencriptar.encriptar(acwor));
                connection.setRequestProperty("fawor",EncriptarDesencriptar.encriptar(fawor));
                connection.setRequestProperty("acpow",EncriptarDesencriptar.encriptar(acpow));
                connection.setRequestProperty("fapow",EncriptarDesencriptar.encriptar(fapow));
                connection.setRequestProperty("acexc",EncriptarDesencriptar.encriptar(acexc));
                connection.setRequestProperty("faexc",EncriptarDesencriptar.encriptar(faexc));
                connection.setRequestProperty("acacc",EncriptarDesencriptar.encriptar(acacc));
                connection.setRequestProperty("faacc",EncriptarDesencriptar.encriptar(faacc));
                connection.setRequestProperty("aciex",EncriptarDesencriptar.encriptar(aciex));
                connection.setRequestProperty("faiex",EncriptarDesencriptar.encriptar(faiex));
                connection.setRequestProperty("acout",EncriptarDesencriptar.encriptar(acout));
                connection.setRequestProperty("faout",EncriptarDesencriptar.encriptar(faout));
                connection.setRequestProperty("acg1",EncriptarDesencriptar.encriptar(acg1));
                connection.setRequestProperty("acg2",EncriptarDesencriptar.encriptar(acg2));
                connection.setRequestProperty("acg3",EncriptarDesencriptar.encriptar(acg3));
                connection.setRequestProperty("hechas1", EncriptarDesencriptar.encriptar(hechas1));
                connection.setRequestProperty("hechas2", EncriptarDesencriptar.encriptar(hechas2));
                connection.setRequestProperty("hechas3", EncriptarDesencriptar.encriptar(hechas3));
                connection.setRequestProperty("orden1", EncriptarDesencriptar.encriptar(orden1));
                connection.setRequestProperty("orden2", EncriptarDesencriptar.encriptar(orden2));
                connection.setRequestProperty("orden3", EncriptarDesencriptar.encriptar(orden3));

                // cod_preg sent here is also named in the review mail built after a successful
                // submission.
                connection.setRequestProperty("cod_preg", EncriptarDesencriptar.encriptar(cod_preg));
                connection.setRequestProperty("datos", EncriptarDesencriptar.encriptar(datos));
                connection.setRequestProperty("datosviejos", EncriptarDesencriptar.encriptar(datosviejos));
                connection.setRequestProperty("cod_nivel", EncriptarDesencriptar.encriptar(cod_nivel));

                // The client version is read from settings and encrypted like the other headers.
                connection.setRequestProperty("version",  EncriptarDesencriptar.encriptar(AccederADatos.leer("h.version")));

                // Make the connection
                connection.connect();
                // Read the response as a stream
                new InputSource(connection.getInputStream());

                // Close the connection
                connection.getInputStream().close();
                // Reached only if opening the response stream succeeded;
                // HttpURLConnection.getInputStream throws for error statuses such as 401, which
                // sends control to the catch block instead.
                mensajeCertificado();

            }

        } catch (Exception e) {

            e.printStackTrace();
            // Stays 0 when no status can be read, e.g. when connection is still null after a bad
            // URL, so the generic error is shown.
            int numero=0;
            try{
             numero=connection.getResponseCode();
             }catch(Exception ex){ex.printStackTrace();}
            // A 401 status gets the same message as a local user-name mismatch; any other status,
            // including 0, gets message 200411161450.
            if (numero==401) {
                new MensajeDeError().mensaje(false, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161447",AccederADatos.idioma));
            }else new MensajeDeError().mensaje(false, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161450",AccederADatos.idioma));
            // The backup is restored on every failure path, both here and after a name mismatch.
            fallo();

        }
    }

    /**
     * Runs only after the request completed without an exception.
     */
    private void mensajeCertificado(){

        // The certification notice is shown and mailed only when nivelAlcanzado exceeds
        // vnivelAlcanzado, e.g. 3 against 2; equal levels skip it.
        if (leerBackup.nivelAlcanzado>leerBackup.vnivelAlcanzado){
             new MensajeDeError().mensaje(false, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161501",AccederADatos.idioma)+"("+
                                                 AccederADatos.nombreUsuario+" "+AccederADatos.apellido1Usuario+" "+
                                                 AccederADatos.apellido2Usuario +")"+Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161502",AccederADatos.idioma)+"("+leerBackup.nivelAlcanzado +
                                                 Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161503",AccederADatos.idioma)+"("+AccederADatos.nombreModulo+ Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161504",AccederADatos.idioma)+"("+AccederADatos.sfecha+").\n"+
                                                 Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161505",AccederADatos.idioma));
              // Must fill the shared fields before the send below reads them.
              generarCuerpoEmail();
              // An empty h.direccionReclamacionRepeat setting selects direct SMTP; any other value
              // selects the web sender; with SMTP the false flag suppresses the success dialog.
              if (AccederADatos.leer("h.direccionReclamacionRepeat").compareToIgnoreCase("")==0)
              enviarMailReclamacion.enviar(to,from,body,subject,false);
              else enviarMailReclamacionViaWeb.enviar(to,from,body,subject,false);
        }

        // The review mail is sent on every successful submission, after the optional certification
        // mail, and overwrites the fields that mail used.
        generarCuerpoRevisionPregunta();
        if (AccederADatos.leer("h.direccionReclamacionRepeat").compareToIgnoreCase("")==0)
            enviarMailReclamacion.enviar(to,from,body,subject,false);
            else enviarMailReclamacionViaWeb.enviar(to,from,body,subject,false);
    }

    /**
     * Builds an HTML certification notice from translated fragments with the user's full name,
     * level, module name and date in parentheses.
     */
    private void generarCuerpoEmail(){

        // Sender and recipient are the same configured address.
        from=AccederADatos.leer("h.toReclamacionRepeat");
        to=AccederADatos.leer("h.toReclamacionRepeat");
        // The background attribute is itself a translated string, and lines break with <br> where
        // the on-screen notice uses a newline.
        body="<BODY bgColor=white background="+Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411231035",AccederADatos.idioma)+">"+
            Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161501",AccederADatos.idioma)+"("+
                                                 AccederADatos.nombreUsuario+" "+AccederADatos.apellido1Usuario+" "+
                                                 AccederADatos.apellido2Usuario +")"+Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161502",AccederADatos.idioma)+"("+leerBackup.nivelAlcanzado +")"+
                                                Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161503",AccederADatos.idioma)+"("+AccederADatos.nombreModulo+ ")"+Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161504",AccederADatos.idioma)+"("+AccederADatos.sfecha+").<br>"+
                                                Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161505",AccederADatos.idioma)+"</BODY>";
        // Subject text is a translated string looked up under key 200411161509.
        subject=Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161509",AccederADatos.idioma);
    }

    /**
     * Builds the HTML review notice naming the question code and module given to the constructor,
     * with the same sender, recipient and background as the certification mail.
     */
    private void generarCuerpoRevisionPregunta(){
    from=AccederADatos.leer("h.toReclamacionRepeat");
        to=AccederADatos.leer("h.toReclamacionRepeat");
        body="<BODY bgColor=white background="+Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411231035",AccederADatos.idioma)+">"+
            Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161506",AccederADatos.idioma)+"("+ cod_preg + ")"+
                                    Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161507",AccederADatos.idioma)+"(" + modulo + ")"+
                                    Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161508",AccederADatos.idioma)+"</BODY>";
        subject=Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EnviarCambiosPregunta","200411161510",AccederADatos.idioma);
 }

    /**
     * Restores the backup; errors are printed and swallowed, so a failed restore does not
     * propagate out of envialo.
     */
    private void fallo(){
      try{
        leerBackup.restaurar();
      }catch (Exception e){e.printStackTrace();}
    }


}
