/*
 * Static string helpers: a blank test and left and right trims that treat any character at or
 * below 0x20 as blank, literal substring replacement, joining lines with a " ^^" marker and
 * splitting them back, file-name extraction, a small printf-style formatter, and a keyed
 * reversible character transform. The transform runs three passes of the private Sequencer, each
 * starting at a different point in the key, and its inverse must run the same passes in reverse
 * order.
 */
package pvcs.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

public class StringEx {

       /**
        * Returns true for null, for "" and for strings made only of spaces and control characters.
        */
       static public boolean isEmpty(String aString) {
              if (aString == null) return true;
              for (int i = 0, I = aString.length(); i < I; i++)
                     if (aString.charAt(i) > 0x20) return false;
              return true;
       }

       static public String replaceAll(String aString, String search, String replace) {
	   
              // Returns the input unchanged when either the text or the search string is blank, so
              // a search made only of spaces is never replaced.
              if (isEmpty(aString) || isEmpty(search)) return aString;

              return internalReplace(aString, aString, search, replace);
       }

       /**
        * Returns the same instance when the first character is not blank, and "" when every
        * character is blank.
        */
       static public String trimLeft(String aString) {

              int l = aString.length();

              if (l == 0 || aString.charAt(0) > 0x20) return aString;

              for (int i = 1; i < l; i++) {
                     if (aString.charAt(i) > 0x20) {
                            return aString.substring(i);
                     }
              }

              return "";

       }

       /**
        * Scans back from the second-to-last character, since the last one is already known to be
        * blank.
        */
       static public String trimRight(String aString) {
              int l = aString.length();
              if (l == 0 || aString.charAt(l - 1) > 0x20) return aString;

              for (int i = l - 2; i >= 0; i--) {
                     if (aString.charAt(i) > 0x20) {
                            return aString.substring(0, i + 1);
                     }
              }

              return "";

       }

       //===========================================================//

       static public String encodeEOLN(String aString) {

              // readLine splits on \n, \r or \r\n, and the lines are joined with " ^^"; e.g.
              // "a\r\nb" becomes "a ^^b". Because the marker is added only when the result is
              // non-empty, leading empty lines leave no trace.
              String result = "";

              BufferedReader l_reader = new BufferedReader(new StringReader(aString));
              boolean l_stop = false;

              while (! l_stop) {
                     try {
                            String l_line = l_reader.readLine();
                            if (l_line == null) {
                                   l_stop = true;
                                   continue;
                            } else {
                                   if (result.length() > 0) result += " ^^";
                                   result += l_line;
                            }
                     } catch (IOException e) {
                            System.err.println(e.toString());
                            l_stop = true;
                     }
              }

              return result;

       } // /encodeEOLN()

       static public String decodeEOLN(String aString, String anEOLN) {

              String result = "";

              // StringTokenizer treats '^' as a single delimiter character, so any run of carets
              // splits and empty tokens are dropped; trimRight removes the space before each
              // marker, so "a ^^b" becomes "a", the line separator, then "b".
              StringTokenizer st = new StringTokenizer(aString, "^^");

              while (st.hasMoreTokens()) {
                     if (result.length() > 0) result += anEOLN;
                     result += trimRight(st.nextToken());
              }

              return result;

       } // /decodeEOLN()

       static public String decodeEOLN(String aString) {
              return decodeEOLN(aString, System.getProperty("line.separator"));
       } // /decodeEOLN()

       static public String getFileName(String aString) {
              // Uses the platform's file separator, so "dir/a.txt" gives "a.txt" only where that
              // separator is "/"; with no separator the whole string is returned.
              int pos = aString.lastIndexOf(System.getProperty("file.separator"));
              if (pos == -1) return aString;
              return aString.substring(pos+1);
       } // /getFileName()

       static public String format(String aFormat, Object anArgs) {

           // Minimal formatter supporting %d, %f and %s; any other character after '%' is copied as is
           Object l_args[];

           // anArgs may be null (no arguments), an Object[] or a single object. Each %d, %f or %s
           // takes the next argument in order, and a lone trailing % is dropped; e.g. "%s is %d"
           // with {"x", 3} gives "x is 3". Too few arguments throw ArrayIndexOutOfBoundsException,
           // and %d or %f on a value that is not a Number throws ClassCastException.
           if (anArgs == null) l_args = new Object[0];
           else if (anArgs instanceof Object[]) l_args = (Object[])anArgs;
           else {
               l_args = new Object[1];
	       l_args[0] = anArgs;
	   }

           int l_paramIndex = 0;
           int l_formatStringLength = aFormat.length();
           StringBuffer l_buffer = new StringBuffer();
           int i = 0;

           while (i < l_formatStringLength) {
               char c = aFormat.charAt(i++);

               if (c == '%') {
		   if (i >= l_formatStringLength) break;
		   c = aFormat.charAt(i++);

                   switch (c) {
		   case 'd':
		       l_buffer.append(Long.toString(((Number)l_args[l_paramIndex++]).longValue()));
		       break;
                   case 'f':
		       l_buffer.append(Double.toString(((Number)l_args[l_paramIndex++]).doubleValue()));
		       break;
                   case 's':
		       l_buffer.append(l_args[l_paramIndex++].toString());
		       break;
		   default:
		       l_buffer.append(c);
		       break;
                   }

               } else {
		   l_buffer.append(c);
	       }

           }

           return l_buffer.toString();

       }

       static public String encodePassword(String aString, String aKey) {

              String result;

              Sequencer seq = new Sequencer(aKey);

              // Three passes start at key offsets 0, len/3 and 2*len/3 (0, 3 and 6 for a
              // nine-character key); decodePassword undoes them in the order 2, 1, 0, and any
              // other order fails to restore the text.
              seq.set(0, 3);
              result = seq.encode(aString);
              seq.set(1, 3);
              result = seq.encode(result);
              seq.set(2, 3);
              result = seq.encode(result);

              return result;
       } // /encodePassword()

       static public String decodePassword(String aString, String aKey) {
              String result;

              Sequencer seq = new Sequencer(aKey);

              seq.set(2, 3);
              result = seq.decode(aString);
              seq.set(1, 3);
              result = seq.decode(result);
              seq.set(0, 3);
              result = seq.decode(result);

              return result;
       } // /decodePassword()

       //===========================================================//

       private static class Sequencer {

              /**
               * m_pos cycles through the key and wraps to 0, and it persists across calls, so set
               * must run before every pass to align encoding and decoding.
               */
              int m_pos = 0;
              int m_len;
              String m_seq;

              Sequencer(String aString) {
                     m_len = aString.length();
                     m_seq = aString;
              }

              void set(int divider, int divisor) {
                     m_pos = (divider*m_len)/divisor;
              }

              char nextChar() {
                     char result = m_seq.charAt(m_pos++);
                     if (m_pos == m_len) m_pos = 0;
                     return result;
              }

              String encode(String aString) {

                     StringBuffer result = new StringBuffer();
                     char seq_a, b, l_prev_b = 0;
                     int l_len = aString.length();

                     for (int i = 0; i < l_len; i++) {

                            b = aString.charAt(i);

                            seq_a = nextChar();
                            // Each output character XORs the input with the next key character and
                            // the previous output character, chaining the output. While the result
                            // falls outside printable 33..126 or equals its key character, that
                            // key character is emitted as filler and the next one is XORed in;
                            // decode recognises filler because it equals its own next key
                            // character.
                            l_prev_b = (char)(b ^ seq_a ^ l_prev_b);

                            while (l_prev_b < 33 || l_prev_b > 126 || l_prev_b == seq_a) {
                                   result.append(seq_a);
                                   l_prev_b ^= (seq_a = nextChar());
                            }

                            result.append(l_prev_b);

                     }

                     // Reversed, so that decode, reading from the last index to the first, meets
                     // characters in encoding order and consumes key characters in the same
                     // sequence.
                     return result.reverse().toString();

              }


              String decode(String aString) {

                     StringBuffer result = new StringBuffer();
                     char b, seq_b, l_prev_b = 0;
                     int l_pos = aString.length() - 1;

                     for (int i = l_pos; i >= 0; i--) {

                            seq_b = nextChar();
                            b = aString.charAt(i);

                            // Filler characters are XORed into l_prev_b, so after the loop it
                            // holds the previous output XORed with every filler key character, and
                            // the final XOR with seq_b restores the input character.
                            while (seq_b == b) {
                                   l_prev_b ^= seq_b;
                                   seq_b = nextChar();
                                   if (--i >= 0) b = aString.charAt(i);
                            }

                            result.append((char)(b ^ l_prev_b ^ seq_b));
                            l_prev_b = b;

                     }

                     return result.toString();

              }

       }

       /**
        * Finds matches in whereToSearch but copies text from aString by the same positions, so the
        * two must line up; replaceAll passes the same string for both. Matches are taken left to
        * right without overlap, so replacing "aa" in "aaa" with "b" gives "ba", and a null replace
        * deletes each match.
        */
       static String internalReplace(String     aString,
                                     String     whereToSearch,
                                     String     search,
                                     String     replace) {

              int p1 = whereToSearch.indexOf(search);

              if (p1 < 0) return aString;

              int p2 = 0;
              int l2 = search.length();
              StringBuffer result = new StringBuffer();

              while (p1 >= 0) {

                     result.append(aString.substring(p2, p1));

                     if (replace != null)
                            result.append(replace);

                     p2 = p1+l2;
                     p1 = whereToSearch.indexOf(search, p2);

              }

              result.append(aString.substring(p2));
              return result.toString();
       }
}
