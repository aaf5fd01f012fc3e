package pvcs.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This routine is for parsing command lines.  It accepts "-" before options.
 * Options are accessed via the key (option) String.  For example, "-t10" would
 * have "t" as the key, and "10" as the value.  An option without a value
 * gets the value "1".  The public function getOpt lets you lookup an option.
 * <p>
 * The nonSwitch arguments (arguments without a "-" before them) are accessed using
 * getArg.  Arguments containing "*" are reported and skipped.<br>
 * 
 * Options and arguments can be displayed using debugPrint.
 * <p>
 * To access the number of arguments, call countArgs() or countOpts().
 * <p>
 * For example, for a command line like:
 * <pre>
 * main -w6 -x alpha beta
 * we get
 *    getOpt("w") returns "6"
 *    getOpt("x") returns "1" 
 *    countOpts() returns 2
 *    getArg(0) returns "alpha"
 *    getArg(1) returns "beta"
 *    countArgs() returns 2
 */
public class GetCmdLineOptions {
    /**
     * Options are recognised only by a leading hyphen.
     */
    private static int SWITCH_CHAR    = '-'; //option wanted chars
    private static int STRING_NOT_FOUND = -1;    //indexOf result when not found

    private String m_progName = "";
    private Hashtable m_options =null;
    private Vector m_arguments = null;
    /**
     * Parse the given command line into options and arguments
     */
    public GetCmdLineOptions(String [] argumentStrings) {
        m_options = new Hashtable();
        m_arguments = new Vector();
        for (int i=0; i<argumentStrings.length; i++) {
            // An empty argument throws StringIndexOutOfBoundsException on charAt(0).
            if (argumentStrings[i].charAt(0) == SWITCH_CHAR) {    //an option character ..
                // Only the character after the hyphen is the key; a lone "-" throws here. "-abc"
                // gives key "a" with value "bc".
                String keyName = new String(argumentStrings[i].charAt(1)+"");
                if (argumentStrings[i].length()>2) {
                  String valueString = new String(argumentStrings[i].substring(2)) ;
                  // A repeated key overwrites the earlier value, so the last one wins and
                  // countOpts counts it once.
                  m_options.put(keyName,valueString);
                } else { //add it as true
                    m_options.put(keyName,"1") ;
                }
            } else if (argumentStrings[i].indexOf("*") != STRING_NOT_FOUND) { //we don't handle wildcards
                // The argument is reported and dropped, so arguments after it shift to lower
                // indexes.
                System.err.println("Error:  Wildcards not handled from within the JRE");
            } else {  //it's a file argument
                m_arguments.addElement(argumentStrings[i]);
            }
        }
    } ;


     /**
      * if the option key is found, then it returns the String for that key,
      * else it returns null.
      * @param key The key to try find
      * @return the object data value
      */
     public String getOpt(String key) { return (String) m_options.get(key) ; };
     /**
      * Return the number of options on command line
      * @return the number of command line options entered
      */
     public int countOpts() {return m_options.size();};

     /**
      * Get a argument (ie nonswitch String) by the arg count
      * @param argCount index of the argument
      * @return the argument, or null if there is no such argument
      */
     public String getArg(int argCount) {
         try {
             // Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad index, which is
             // turned into null here.
             return (String) m_arguments.elementAt(argCount);
         } catch (ArrayIndexOutOfBoundsException e){ return null;}
     }
     /**
      * Return number of arguments 
      * @return the arguments we found on the command line
      */
     public int countArgs() { return m_arguments.size(); };

     /**
      * Prints out options and arguments
 */
 public void debugPrint() {
     System.out.println("Options");
     // Hashtable key order is not defined, so options may print in any order.
     for (Enumeration e = m_options.keys(); e.hasMoreElements() ;) {
         String key = (String) e.nextElement() ;
         System.out.println(" " + key + " " +getOpt(key));
     }

     System.out.println("Arguments");
     for (int i=0; i<m_arguments.size(); i++) {
         System.out.println(" " + m_arguments.elementAt(i));
     }
 };

}
