/*
 * Converts between Vectors of strings and delimited strings, and compares Vectors element by
 * element. The plain methods join with a delimiter and split with StringTokenizer, with ':' as the
 * default. The smart tokenizer walks the string one character at a time, tracking quote, escape
 * and nesting flags to decide whether a delimiter ends a token.
 */
package pvcs.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class VectorUtils {

  public static String vectorToString( Vector vec )
  {
  	return vectorToString(vec, ":");
  }

  /**
   * Each element is cast to String, so a non-String element throws ClassCastException. An empty
   * Vector and a Vector holding only "" both give "".
   */
  public static String vectorToString( Vector vec, String delim )
  {
    if( vec == null )
      return null;

    String res = "";
    int cnt = vec.size();

    for ( int i=0; i<cnt; i++ ) {
      if( i > 0 )
        res += delim;

      res += (String) vec.elementAt(i);
    }

    return res;
  }

  public static Vector stringToVector( String str )
  {
		return stringToVector(str, ":");
  }

  /**
   * Each character of delim is a separator, and empty tokens are dropped: "a::b" gives [a, b] and
   * "" gives an empty Vector, while null gives null.
   */
  public static Vector stringToVector( String str, String delim )
  {
    if( str == null )
      return null;

    Vector res = new Vector();
     StringTokenizer t = new StringTokenizer(str, delim);

    while( t.hasMoreTokens() )
    {
      res.addElement(t.nextToken());
    }

     return res;
  }

  public static Vector stringToVectorSmart( String str )
  {
   // Splits on whitespace with nesting off and unclosed quotes closed.
   return stringToVectorSmart(str, " \t\n\r", false, true);
  }

  /**
   * The smart tokenization splits on any of the delimiter characters but keeps
   * single- or double-quoted text, quotes included, together as one token.
   * A backslash keeps a following quote from starting a quoted section.
   * If nesting is true, items like $name(...) or $name[...] are also kept
   * together as one token. If unclose is true, an unterminated quote in the
   * last token is closed.
   */

  public static Vector stringToVectorSmart( String str, String delim )
  {
   return stringToVectorSmart(str, delim, true, false);
  }

  /**
   * Unlike stringToVector, null gives an empty Vector, and "" gives a Vector holding one ""
   * element.
   */
  public static Vector stringToVectorSmart( String str, String delim, boolean nest, boolean unclose )
  {
    Vector res = new Vector();

    if( str == null )
      return res;

    if( str.length() == 0 )
      res.addElement(str);
    else
    {
      if ( delim==null || delim.length()==0 )
        res.addElement(str);
      else {
        boolean doubleQuoted      = false;
        boolean backslashEscaped  = false;
        boolean dollaredVariable  = false;
        boolean singleQuoted      = false;
        int nestingTerminus       = 0;    // closing bracket expected after $name( or $name[

        int start = 0;
        int tokenStart = 0;

        // Example with delim " ": the input a "b c" d yields a, "b c" and d, with the quotes kept
        // in the middle token.
        for ( start = 0; start<str.length(); ++start ) {
          char cChar = str.charAt(start);
          int delimiterPos = delim.indexOf(cChar);

          boolean isWhiteSpace;
          if ( delimiterPos>=0 )
            isWhiteSpace = true;
          else
            isWhiteSpace = false;

          if ( isWhiteSpace ) {
            // A delimiter inside quotes or a nesting stays part of the current token. Runs of
            // delimiters never produce empty tokens, because of the length check.
            if ( !(nestingTerminus!=0 || doubleQuoted || singleQuoted) ) {
              // Not inside quotes or a nesting.
              if ( start-tokenStart>0 )
                res.addElement(str.substring(tokenStart, start));
              tokenStart = start+1;
            }

            // A delimiter clears both flags, so a backslash or '$' followed by a delimiter affects
            // nothing after it.
            backslashEscaped = false;
            dollaredVariable = false;
          }
          else {
            switch ( cChar ) {
              case '"': // Double quotes group text into one token.
                // A closing quote is never escapable: a backslash inside quotes is not recorded
                // (see the '\\' case).
                if ( doubleQuoted ) {
                  doubleQuoted = false;
                }
                else {
                  // A double quote inside single quotes is literal, and the same holds the other
                  // way round in the '\'' case.
                  if ( !backslashEscaped && singleQuoted==false ) { // If not escaped elsewhere, we'll start our quoting.
                    doubleQuoted = true;
                  }
                }
                break;

              case '\'':
                if ( singleQuoted ) {
                  singleQuoted = false;
                }
                else {
                  if ( !backslashEscaped && doubleQuoted==false ) { // If not escaped elsewhere, we'll start our quoting.
                    singleQuoted = true;
                  }
                }
                break;

              case '\\':      // Escapes a following quote.
                if ( !doubleQuoted && !singleQuoted ) {
                  backslashEscaped = true;
                }
                break;

              case '$':                   // Possible populated variable, as in "i am $foo"
                // The next character other than '$' clears this flag, so nesting starts only when
                // '(' or '[' directly follows '$', as in $(a b).
                dollaredVariable = true;
                break;

              case '[':
                if ( nest ) {
                  if ( dollaredVariable && !singleQuoted && !doubleQuoted ) {
                    nestingTerminus = ']';
                  }
                }
                break;

              case '(':
                if ( nest ) {
                  if ( dollaredVariable && !singleQuoted && !doubleQuoted ) {
                    nestingTerminus = ')';
                  }
                }
                break;

              case ')':
              case ']':
                // No depth is counted, so the first matching bracket ends the nesting: "$(a (b)
                // c)" splits into "$(a (b)" and "c)".
                if ( cChar==nestingTerminus ) nestingTerminus = 0;
                break;

              default:
                break;
            }

            if ( !isWhiteSpace ) {
              if ( cChar!='$' )
                dollaredVariable = false;

              if ( cChar!='\\' )
                backslashEscaped = false;
            }
          }
        }

        // The last token has no delimiter after it, so it is added here. With unclose, the input
        // say "hi gives the tokens say and "hi".
        if ( start-tokenStart>0 ) {
          if ( unclose && singleQuoted )
            res.addElement(str.substring(tokenStart, start) + '\'');
          else
          if ( unclose && doubleQuoted )
            res.addElement(str.substring(tokenStart, start) + '"');
          else
            res.addElement(str.substring(tokenStart, start));
        }
      }
    }

    return res;
  }

  /**
   * Order matters, and elements are compared with equals on v1's element, so a null element in v1
   * throws NullPointerException.
   */
  public static boolean vectorEquals(Vector v1, Vector v2) {
    if( v1 == null && v2 == null )
      return true;
    if( v1 == null || v2 == null )
      return false;

    if( v1.size() != v2.size() )
      return false;

    for ( int i=0; i<v1.size(); ++i ) {
      if( ! v1.elementAt(i).equals( v2.elementAt(i) ) )
        return false;
    }
    
    return true;
  }

  //
  // Main Stub
  //

  static public void main(String[] args)
  {
    // Demonstration of joining and splitting for several lists, one element, an empty string and
    // null.
    Vector v = new Vector();

    v.addElement("One");
    v.addElement("Two");
    v.addElement("Three");
    v.addElement("Four");
    v.addElement("Five");

    System.out.println(vectorToString(v));
    System.out.println(vectorToString(v, ","));
    System.out.println(stringToVector("one:two:three:four:five"));
    System.out.println(stringToVector("one,two,three,four,five", ","));

    v = new Vector();
    v.addElement("One");

    System.out.println(vectorToString(v));
    System.out.println(vectorToString(v, ","));
    System.out.println(stringToVector("one"));
    System.out.println(stringToVector("one", ","));

    v = new Vector();
    v.addElement("");

    System.out.println(vectorToString(v));
    System.out.println(vectorToString(v, ","));
    System.out.println(stringToVector(""));
    System.out.println(stringToVector("", ","));

    System.out.println(vectorToString(null));
    System.out.println(vectorToString(null, ","));
    System.out.println(stringToVector(null));
    System.out.println(stringToVector(null, ","));
  }
}
