package pvcs.util;

import java.util.Vector;

/** A class that maps a String to a Vector or StringArrray.<p>
 *
 * This is a specializtion of DelimitedStringList that retains all
 * characters passed as input, with the exception of leading or
 * trailing white-space.<p>
 *
 * To include a comma inside data, place two together, as in
 * this example "1,,2" would be read as the single element "1,2".
 */

public class SmartCommaSeparatedStringList extends SmartDelimitedStringList {

      /** Constructor
       * @param aString the input data
       */

      public SmartCommaSeparatedStringList(String aString) {
             super(aString, ",");
      }

      /** Constructor
       * @param aVector the input data
       */

      public SmartCommaSeparatedStringList(Vector aVector) {
             super(aVector, ",");
      }

      /** Constructor
       * @param anArray the input data
       */

      public SmartCommaSeparatedStringList(StringArray anArray) {
             super(anArray, ",");
      }

}
