package pvcs.util;

import java.util.Vector;

import pvcs.exception.PvcsRuntimeException;

/** A class that maps a String to a Vector or StringArrray.<p>
 *
 * This is a specializtion of DelimitedStringList that retains all
 * characters passed as input, with the exception of leading or
 * trailing white-space.<p>
 *
 * To include the delimiter inside data, place it twice in succession.
 */

public class SmartDelimitedStringList extends DelimitedStringList {

       private char m_delimiterChar;

       private boolean m_conservative = false;

       /** Constructor
        * @param aString the input data <br>
        * @param aDelimiter the delimiter - ensure there is only one char!
        */

       public SmartDelimitedStringList(String aString, String aDelimiter) {
              super(aString, aDelimiter);

              if (aDelimiter.length() != 1)
		  throw new PvcsRuntimeException("Incorrect usage of SmartDelimitedStringList");

              m_delimiterChar = aDelimiter.charAt(0);
       }


       /** Constructor
        * @param aVector the input data
        */

       public SmartDelimitedStringList(Vector aVector, String aDelimiter) {
              super(aVector, aDelimiter);

              if (aDelimiter.length() != 1)
		  throw new PvcsRuntimeException("Incorrect usage of SmartDelimitedStringList");

              m_delimiterChar = aDelimiter.charAt(0);
       }

       /** Constructor
        * @param anArray the input data
        */

       public SmartDelimitedStringList(StringArray anArray, String aDelimiter) {
              super(anArray, aDelimiter);

              if (aDelimiter.length() != 1)
		  throw new PvcsRuntimeException("Incorrect usage of SmartDelimitedStringList");

              m_delimiterChar = aDelimiter.charAt(0);
       }

       /** Converts the list of strings to one string.
        * @return a string with each element in the list separated by the delimiter and a space.
        */

       protected String convertToString() {
              StringBuffer l_buffer = new StringBuffer();
              if (m_stringList != null && m_stringList.size() > 0) {
                     appendSmart(l_buffer, (String) m_stringList.elementAt(0));
                     for (int i = 1; i < m_stringList.size(); i++) {
                            l_buffer.append(m_delimiter);
                            l_buffer.append(" ");
                            appendSmart(l_buffer, (String) m_stringList.elementAt(i));
                     }
              }

              return l_buffer.toString();
       }

       private void appendSmart(StringBuffer aBuffer, String aString) {
              if (aString == null || aString.length() == 0) aString = " ";

              for (int i = 0; i < aString.length(); i++) {
                     char l_char = aString.charAt(i);
                     aBuffer.append(l_char);
                     if (l_char == m_delimiterChar)
                            aBuffer.append(l_char);
              }

       }

       /** Converts the string representing the delimited list to a list of strings.
        * @return the list of strings as a Vector.
        */

       protected Vector convertToStringVector() {

              Vector l_stringList = new Vector();
              StringBuffer l_buffer = new StringBuffer();
              boolean l_foundDelim = false;

              if (m_string != null) {

                     for (int i = 0; i < m_string.length(); i++) {

                            char c = m_string.charAt(i);

                            if (c == m_delimiterChar) {

                                   // A single delimiter ends the element; a doubled one is a literal.
                                   if (l_foundDelim == false) {
                                          l_foundDelim = true;
                                   } else {
                                          l_buffer.append(c);
                                          l_foundDelim = false;
                                   }

                            } else {

                                   if (l_foundDelim == true) {
                                          l_stringList.addElement(l_buffer.toString().trim());
                                          l_buffer.setLength(0);
                                          l_foundDelim = false;
                                   }

                                   l_buffer.append(c);

                            }

                     }

                     l_stringList.addElement(l_buffer.toString().trim());

              }

              return l_stringList;
       }

       /** Converts the string representing the delimited list to a array of strings.
        * @return the array of strings as a StringArray.
        */

       protected StringArray convertToStringArray() {

              StringArray l_stringList = new StringArray();
              StringBuffer l_buffer = new StringBuffer();
              boolean l_foundDelim = false;

              if (m_string != null) {

                     int j = 0;

                     for (int i = 0; i < m_string.length(); i++) {

                            char c = m_string.charAt(i);

                            if (c == m_delimiterChar) {

                                   // A single delimiter ends the element; a doubled one is a literal.
                                   if (l_foundDelim == false) {
                                          l_foundDelim = true;
                                   } else {
                                          l_buffer.append(c);
                                          l_foundDelim = false;
                                   }

                            } else {

                                   if (l_foundDelim == true) {
                                          l_stringList.setString(j++, l_buffer.toString().trim());
                                          l_buffer.setLength(0);
                                          l_foundDelim = false;
                                   }

                                   l_buffer.append(c);

                            }

                     }

                     l_stringList.setString(j++, l_buffer.toString().trim());

              }

              return l_stringList;
       }


}
