/*
 * Replaces accented letters and certain symbols in a string with plain letters or spaces, one
 * character at a time.
 */
package repeat;

public class Conversor {

 private final static String BAD_SYMBOLS = "ýÝáàãâäÁÀÃÂÄéêèëÉÊÈËíìïîÍÌÏÎóõôòöÓÔÕÒÖúüùûÚÜÙÛçÇñÑ'\\º"+((char)170)+"^`´"+((char)168);
 private final static String GOOD_SYMBOLS = "yYaaaaaAAAAAeeeeEEEEiiiiIIIIoooooOOOOOuuuuUUUUcCnN        ";
   
  public static String replaceSpecialChar(String s) {
    String r=s;
    // Each position in the first table pairs with its replacement at the same position in the
    // second; a null input throws.
    for (int i=BAD_SYMBOLS.length()-1;i>-1;i--)
    if (r.indexOf(BAD_SYMBOLS.charAt(i)) > -1)
    r=r.replace(BAD_SYMBOLS.charAt(i),GOOD_SYMBOLS.charAt(i));
    return r;
  }
  
  public static void main (String[] args){
  }
  
}
