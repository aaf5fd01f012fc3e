package pvcs.util;

import java.util.Hashtable;

/**
 * Decodes HTML character references in a string, using a fixed table of numbered references for
 * codes 32 to 255 plus a few named entities.
 */
public class HTMLSpecialChars
{
  // Create a hash table with all the characters we can substitute for.
  private static Hashtable c_characters;

  static {
    c_characters = new Hashtable();

    // first, do the numbered character references
    for (int ascii = (char) 32; ascii <= (char) 255; ascii++)
    {
      // Keys are the full reference text, ampersand and semicolon included, e.g. 65 gives the key
      // "&#65;" mapped to 'A'.
      c_characters.put("&#" + (new Integer(ascii)).toString() + ";",
		       new Character((char)ascii));
    }

    // then, do some named entities
    //
    c_characters.put("&quot;", new Character('"'));
    c_characters.put("&gt;", new Character('>'));
    c_characters.put("&lt;", new Character('<'));
    c_characters.put("&amp;", new Character('&'));

    c_characters.put("&nbsp;", new Character(' '));  // non breaking space
    c_characters.put("&copy;", new Character('\u00A9'));  // copyright
    c_characters.put("&not;", new Character('\u00AC'));  // not - symbol
  }


  /**
   * Returns null for null input and the same instance when no '&' occurs. Text after an '&' with
   * no later ';' is appended unchanged.
   */
  public static String substituteSpecialChars( String source)
  {
    // iterate through the string and replace special character escape sequences if need be
    //
    // return the source if null
    if (source == null)
    {
      return source;
    }

    int start = source.indexOf('&');   // find first '&'
    if (start == -1)
    {
      return source;
    }
    
    int nextSemi;
    int startSearchingAt = 0;
    StringBuffer result = new StringBuffer();

    while ( start != -1)
    {
      // append all the chars from startSearching to start
      result.append( source.substring(startSearchingAt, start));

      // Now, determine what is between start and nextSemi (if anything)
      nextSemi = source.indexOf(';', start);
      
      if (nextSemi != -1)
      {
	// Everything from '&' through the first following ';' is treated as one entity, so "&amp
	// some;" is looked up as "&amp some;" and is not in the table.
	String entity = source.substring(start, nextSemi + 1);
	if (c_characters.containsKey(entity))
	{
	  result.append( getSpecialChar( entity));
	}
	else
	{
	  // not a known entity: keep the '&' and continue after it
	  result.append('&');
	  nextSemi = start;
	}
      }
      else
      {
	// Setting startSearchingAt to the '&' and leaving the loop makes the tail, '&' included,
	// be appended below.
	startSearchingAt = start;	// just append the rest of the string
	break;
      }
      
      // prepare for next iteration
      startSearchingAt = nextSemi + 1;
    
      start = source.indexOf('&', startSearchingAt); // find next '&'
    }

    // if i was at the end of a string, don't
    // do the substring thing
    if (startSearchingAt <= source.length())
    {
      // When startSearchingAt equals the length this appends an empty string.
      result.append( source.substring(startSearchingAt, source.length()));
    }

    return result.toString();
  }

  /**
   * Returns the special character of the encoded HTML entity.
   * The entity must be one of the known entities.
   * 
   * @param entity entity encoded with &...;
   * @return the character that these special chars represent.
   */
  
  public static char getSpecialChar( String entity)
  {
    // A key absent from the table returns null from get, and the charValue call then throws
    // NullPointerException.
    return ((Character) c_characters.get(entity)).charValue();
  }

  public static void main( String args[])
  {
    System.out.println("[" + substituteSpecialChars( null) + "]");
    System.out.println("[" + substituteSpecialChars( "This string has a no specials") + "]");
    System.out.println("[" + substituteSpecialChars( "This string has an &amp;") + "]");
    System.out.println("[" + substituteSpecialChars( "&amp;") + "]");
    System.out.println("[" + substituteSpecialChars( "&amp; string afterwards") + "]");
    System.out.println("[" + substituteSpecialChars( "some before &amp some after") + "]");
    System.out.println("[" + substituteSpecialChars( "some before &amp; some after") + "]");
    System.out.println("[" + substituteSpecialChars( "This string has a &not;&nbsp;&copy;") + "]");
  }
}
