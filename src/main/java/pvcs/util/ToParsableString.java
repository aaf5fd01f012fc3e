package pvcs.util;

import com.objectspace.jgl.adapters.ByteArray;
import com.objectspace.jgl.adapters.CharArray;
import com.objectspace.jgl.adapters.DoubleArray;
import com.objectspace.jgl.adapters.FloatArray;
import com.objectspace.jgl.adapters.IntArray;
import com.objectspace.jgl.adapters.LongArray;
import com.objectspace.jgl.adapters.ObjectArray;
import com.objectspace.jgl.adapters.ShortArray;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * Transform the given object into a String which can be read using
 * the ParsableString class.
 * <br>
 * Strings, dates, arrays, Vectors and Hashtables get their own encoding;
 * collections are written as their size followed by each element's line
 * count and encoded text.
 * <br>
 * Implementing the Parsable interface results in that interface's
 * toParsableString method being used to transform that object.
 */

public class ToParsableString {

private ToParsableString() {}

/**
 * Cached result of looking up pvcs.util.Parsable, filled in the first time tps is handed null and
 * then reused for the message lookup.
 */
static Class parsableClass;

//
// API
//
/**
Return a PVCS "parsable string" for the given object.  See documentation above
and on pvcs.util.ParsableString.
*/
public static String toParsableString(final Object value) {
  // The whole object is encoded into one buffer, and the line count tps returns is dropped here.
  StringBuffer sb = new StringBuffer();
  tps(sb, value);
  return sb.toString();
}

//
// Internals
//

private static int tps(StringBuffer sb, final Object value) {
  // Null has no encoding, and that includes null elements inside arrays, Vectors and Hashtables,
  // so any of them aborts the whole call.
  if ( value==null )
    throw new NullPointerException(
      I18n.getStr(parsableClass=(parsableClass!=null)?parsableClass :classForName("pvcs.util.Parsable"),
        "PARSABLE_NULL", "toParsableString method was passed null."));

  else if ( value instanceof String )             return tpsString(sb, (String)value);
  else if ( value instanceof Date )               return tpsDate(sb, (Date)value);
  else if ( value instanceof boolean[] )          return tpsEnumeration(sb,
                                                    new com.objectspace.jgl.adapters.BooleanArray((boolean[])value).elements(),
                                                    ((boolean[])value).length);
  else if ( value instanceof char[] )             return tpsEnumeration(sb, new CharArray((char[])value).elements(),
                                                    ((char[])value).length);
  else if ( value instanceof byte[] )             return tpsEnumeration(sb, new ByteArray((byte[])value).elements(),
                                                    ((byte[])value).length);
  else if ( value instanceof short[] )            return tpsEnumeration(sb, new ShortArray((short[])value).elements(),
                                                    ((short[])value).length);
  else if ( value instanceof int[] )              return tpsEnumeration(sb, new IntArray((int[])value).elements(),
                                                    ((int[])value).length);
  else if ( value instanceof long[] )             return tpsEnumeration(sb, new LongArray((long[])value).elements(),
                                                    ((long[])value).length);
  else if ( value instanceof float[] )            return tpsEnumeration(sb, new FloatArray((float[])value).elements(),
                                                    ((float[])value).length);
  else if ( value instanceof double[] )           return tpsEnumeration(sb, new DoubleArray((double[])value).elements(),
                                                    ((double[])value).length);
  else if ( value instanceof Object[] )           return tpsEnumeration(sb, new ObjectArray((Object[])value).elements(),
                                                    ((Object[])value).length);
  else if ( value instanceof Vector )             return tpsEnumeration(sb, ((Vector)value).elements(), ((Vector)value).size());
  else if ( value instanceof Hashtable )          return tpsHashtable(sb, (Hashtable)value);
  else if ( value instanceof Parsable )           return tpsString(sb, ((Parsable)value).toParsableString());
  else                                            return tpsString(sb, value.toString());
}

/**
 Append the string, writing each line break as a CR followed by '='.
 Return the number of lines written.
 */
private static int tpsString(final StringBuffer sb, final String str) {
  try {
    // LineNumberReader treats "\r", "\n" and "\r\n" all as one line break, so each kind is written
    // out as the same CR plus '='.
    LineNumberReader reader = new LineNumberReader(new StringReader(str));

    int lines = 0;

    for ( String line = null; (line = reader.readLine())!=null; ) {
      // After readLine the line number equals the count of lines read so far, so a value greater
      // than 1 means this is not the first line.
      int carriageReturn = reader.getLineNumber();

      if ( carriageReturn>1 )
        // Add a CR before the next line, unless it's the first line.
        sb.append(S.CR + '=');

      sb.append(line); ++lines;
    }

    // Handle an empty string or a string that ends with CR
    // or LF.
    //
    if ( str.length()==0 )
      // Add a line for "".
      ++lines;
    else {
      // readLine gives no sign of a final line terminator. Without this check "a\n" and "a" would
      // encode identically. With it, "a\n" becomes "a", CR, "=" and counts as 2 lines.
      char lastChar = str.charAt(str.length()-1);

      if ( lastChar=='\r' || lastChar=='\n' ) {
        // Add another CR for a trailing newline.
        sb.append(S.CR + '=');
        ++lines;
      }
    }
    return lines;
  }
  catch ( IOException ex ) {
    // StringReader does no real I/O, so this exception is not expected in practice.
    throw new PvcsWrappedRuntimeException(ex);
  }
}

private static int tpsDate(final StringBuffer sb, final Date d) {
  // A date is written as its milliseconds since the epoch, which always fits on one line.
  sb.append(d.getTime()); return 1; }

/**
 * Layout is the size, then for each element its line count and then its text, all separated by CR.
 * For example ["x","y"] gives 2,1,x,1,y, which is 5 lines. The size must match the number of
 * elements the enumeration yields.
 */
private static int tpsEnumeration(final StringBuffer sb, final Enumeration e, final int size) {
  StringBuffer valueString = new StringBuffer(); int totalCarriageReturns = 0;

  sb.append(size); ++totalCarriageReturns;

  for ( int i=0; i<size; i++ ) {
    Object o = e.nextElement();

    // Each element is encoded into a scratch buffer first, because its line count has to be
    // written before its text.
    int countCarriageReturns = tps(valueString, o);
    sb.append(S.CR + countCarriageReturns); ++totalCarriageReturns;
    sb.append(S.CR + valueString); totalCarriageReturns += countCarriageReturns;

    // The scratch buffer is cleared so the next element does not carry over this one's text.
    valueString.setLength(0);
  }

  return totalCarriageReturns;
}

/**
 * Layout is the size, then alternating key and value entries, each written as a line count
 * followed by its text. Entry order follows h.keys().
 */
private static int tpsHashtable(final StringBuffer sb, final Hashtable h) {
  StringBuffer valueString = new StringBuffer(); int totalLen = 0;

  sb.append(h.size()); ++totalLen;

  // Two-digit-year parsing and nested Hashtables are handled through the recursive tps call, so a
  // value may itself be a collection.
  for ( Enumeration e=h.keys(); e.hasMoreElements(); ) {
    Object key = e.nextElement(); Object value = h.get(key);
    int len;

    len = tps(valueString, key);
    sb.append(S.CR + len); ++totalLen;
    sb.append(S.CR + valueString); totalLen += len;
    valueString.setLength(0);

    len = tps(valueString, value);
    sb.append(S.CR + len); ++totalLen;
    sb.append(S.CR + valueString); totalLen += len;

    valueString.setLength(0);
  }

  return totalLen;
}

/**
 * A missing class is rethrown as an Error so that callers do not have to catch a checked
 * exception.
 */
static Class classForName(final String className) {
  try { return Class.forName(className); }
  catch ( ClassNotFoundException ex ) { throw new NoClassDefFoundError(ex.getMessage()); }
}

} /* ToParsableString */
