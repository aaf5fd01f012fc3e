package pvcs.util;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.i18n.I18n;

/**
 * This class is used to represent a single HTML tag (element).  It will parse the element to obtain its
 * parameters and their values.  An HTMLTagSyntaxException will be thrown if the element is incorrectly formed.
 *
 * It is also used to parse XML file index tags into a format that is easier to obtain the desired information from.
 *
 */
public class HTMLTag
{
	public static final int STRICT_PARSE = 1;
	public static final int NOSTRICT_PARSE = 2;

    /** Initial size of the dictionary used to hold the names and values. */
    private final int DICT_SIZE = 5;
  	/** Value of the buffer's character at end of buffer. */
    private final int EOB = -1;

	/** The original element string. */
    private String m_tagString;

	/** The HTML element type. */
    private String m_type;
	/** A dictionary of <name, value> dictionary entries. */
    private Hashtable m_parameters;
	/** True only if the element has been successfully constructed. */
    private boolean m_constructed;
    /**
     * Set only when the constructor receives STRICT_PARSE; any other flag value means non-strict
     * parsing.
     */
    private boolean m_strict;

    /**
     * The parse cursor works over a copy of the tag text; m_pos indexes into it and m_length is
     * its size.
     */
    char[] m_buffer = null;
    int  m_pos     = -1;
    int  m_length  = -1;
   
/**
 * HTMLTag constructor.
 *
 * As long as a proper element string (tag details) was passed in with no syntax errors,
 * the initialization is successful and the resulting HTMLTag object
 * may be queried to obtain the type and values of the parsed element string (see parsed() method).
 *
 * @param tagString HTML elemement string that will be parsed.
 */
public HTMLTag( String tagString)
  throws HTMLTagSyntaxException
{
	// Defaults to non-strict parsing, where a bad name, a missing '=' or a missing value does not
	// throw.
	this( tagString, NOSTRICT_PARSE);
	return;
}	// method HTMLTag( String)
public HTMLTag( String tagString, int strictFlag)
  throws HTMLTagSyntaxException
{

	m_tagString = tagString;
	m_constructed = false;
	m_type = null;
	m_parameters = null;
	// Any flag other than STRICT_PARSE, including an unknown value, selects lenient parsing.
	m_strict = strictFlag == STRICT_PARSE;

	// A null tagString throws NullPointerException here, before the try block.
	m_buffer = new char[ tagString.length() ];
	tagString.getChars( 0, tagString.length(), m_buffer, 0 );
	m_length = m_buffer.length;
	m_pos = 0;

	try
	{
		int ch;
		// Skip any initial whitespace.
		skipwhite();

		// Tag must begin with '<'
		if ( peekch() != '<' )
		  throw new HTMLTagSyntaxException( I18n.getStr( this,"MISSING_BEGIN","Tag is missing beginning character.\n\tTag = " ) + m_tagString );
		nextch();
		// Skip internal whitespace between < and start of tag.
		skipwhite();

		// Name starts after any whitespace.
		m_type = getToken();
		// Name (tag type) must be a valid word.
		if ( m_strict && !isWord( m_type ))
		{
		  throw new HTMLTagSyntaxException( I18n.getStr( this,"INVALID_BEGIN","Tag does not begin with a valid word.\n\tTag = ") + m_tagString );
		}

		String name = "";
		String value = "";
		// New hash table for the parameters.
		m_parameters = new Hashtable( DICT_SIZE );
		// Start parsing the Tag parameters (if any) after any whitespace.
		// Parse the parameter name, equals sign, and value.
		// Repeat until '>' or end of buffer found.
        while ( (ch = peekch()) != '>' && ch != EOB )
		{
			// Skip any internal whitespace between end of tag and start of parameter name.
			skipwhite();
		    name =  getString();
		    // Name must be a valid word.
			if ( m_strict && !isWord( name ))
				throw new HTMLTagSyntaxException( I18n.getStr( this,"INCORRECTLY_FORMED_NAME","Incorrectly formed name.\n\tTag = ") + m_tagString );
			// Skip internal whitespace between name and equals sign.
			skipwhite();
			// Make sure equals sign found.
			ch = peekch();
			// In lenient mode a name without '=' is dropped and the loop resumes at the current
			// character, so a bare attribute such as "x-use-null-cells" is not stored.
			if ( ch != '=' )
			{
				if ( m_strict )
					throw new HTMLTagSyntaxException( I18n.getStr( HTMLTag.class,"MISSING_EQUALS","Missing =.\n\tTag = ") + m_tagString );
				else
					continue;
			}
			// Next, get the value.
			nextch();
			// Skip any internal whitespace between equals sign and value.
			skipwhite();
			// Read the value
			value = getString();
			// Value must be a valid word.
			if ( m_strict && !isWord( value ))
			    throw new HTMLTagSyntaxException( I18n.getStr( this,"MISSING_VALUE","Value not found after =.\n\tTag = ") + m_tagString );

			// Add the parameter name and value to the dictionary using the name as a key.
			m_parameters.put( name.toLowerCase(), value );
			// Set values for the next iteration to skip white space and see what's next.
			skipwhite();
		} // end while

		// If we got this far, then we must be at end of element string.
		m_constructed = true;

	}	// end try
	finally
	{
		// In the case that there is an exception thrown while parsing,
		// we assume the attempt to parse the string is unsuccessful.
		if ( !m_constructed )
		{
			// Leaves the object empty after a failed parse, so type, paramValue and parameters all
			// return null.
			m_type = null;
			m_parameters = null;
		}
	}
	return;
}	// method HTMLTag(String, int)

/**
 * Get the type of tag that we represent.
 *
 * @return html tag type, null if tag was not parsed correctly (e.g., malformed)
 */
public String type()
{
	if ( m_constructed)
		return m_type;
	else
		return null;
}	// method type()

/**
 * Returns true if the HTML element was parsed successfully.
 *
 * @return true if HTML element was parsed successfully, false otherwise.
 */
public boolean parsed()
{
	if ( m_constructed)
		return true;
	else
		return false;
}	// method parsed()

/**
 * Returns the value of the named HTML element parameter name/value pair.
 *
 * @param paramName name of the paramater-value pair attribute in this HTML element.
 * @return value of the named parameter, or null if the element was not parsed successfully or
 * the named parameter was not an attribute in the HTML element.
 */
public String paramValue( String paramName )
{
	if ( m_constructed )
		return ( String )m_parameters.get( paramName.toLowerCase() );
	else
		return null;
}	// method paramValue( String )

/**
 * Get an Enumeration of the parameter names.
 *
 * @return Enumeration object with the parameter names, null if we have not been successfully constructed.
 */
public Enumeration parameters()
{
	if ( m_constructed )
		return m_parameters.keys();
	else
		return null;
}	// method parameters()

/**
 * Convert the HTMLTag object to a String.
 *
 * @return the original tag string.
 */
public String toString()
{
	return m_tagString;
}	// method toString()

	/**
	 * Advances and returns the new current character. EOB is returned once the cursor reaches the
	 * last index, so the final buffer character is never returned.
	 */
	private int nextch()
	{
		int ch = -1;
		if ( m_pos < m_length - 1 )
			ch = m_buffer[++m_pos];
	    return ch;
	}
	private int peekch()
	{
		int ch = -1;
		// The last character of the buffer also reads as EOB, so a closing '>' at the very end is
		// seen as end of buffer rather than as '>'.
		if ( m_pos < m_length - 1 )
			ch = m_buffer[ m_pos ];
	    return ch;
	}

	private int skipwhite()
	{
		int ch = peekch();
		while ( ch != EOB && isWhite( (char)ch ) )
			ch = nextch();
		return ch;
	}
			// Read a word (token).
	private String getToken()
	{
		StringBuffer buffer = new StringBuffer();
		int ch = peekch();
		// A token stops at whitespace, '=' or '>'; a '<' or quote inside it is kept.
		while ( ch != EOB && !isWhite( (char)ch ) && ch != '=' && ch != '>' )
		{
			buffer.append( (char)ch );
		    ch = nextch();
		}
		return buffer.toString();
	}

			// Read a string.
	private String getString()
	{
		StringBuffer buffer = new StringBuffer();
		int first = peekch();
		// A quoted value keeps everything up to the matching quote, including whitespace, '=' and
		// '>'. An unterminated quote runs to end of buffer.
		if ( first == '\'' || first == '"' )
		{
		   	int last = first;
			int ch = nextch();
			// The value could be enclosed in quotes, so get all the characters between the quotes.
			while ( ch != EOB && ch != last )
			{
			    // Build up the quoted string.
				buffer.append( (char)( ch ));
				// Get the next character.
				ch = nextch();
			}
			if ( ch == last ) ch = nextch();
		}
		else
		   	return getToken();
		// Return the string we parsed.
		return buffer.toString();

	}
private boolean isWhite( char ch)
{
	return Character.isWhitespace( ch);
}	// method isWhite( char)

private boolean isWord( String param)
{
	char start;
	// Only the first character is checked; "a<b" counts as a word but "=a" does not.
	if ( param == null || param.length() == 0 || isWhite( start = param.charAt( 0) ) || start == '=' || start == '<' || start == '\'' || start == '"' )
	  return false;
	else
	  return true;
}	// method isWord( String)

/**
 * HTMLTag debugging interface.
 *
 * @param args command line arguments.
 */
public static void main( String[] args )
{
	// Each test prints the parsed attributes. A parse failure is printed with its stack trace.
	testTag( "<table cellspacing = \"2\" width=\"100%\">");
	testTag( "<table cellspacing\t=\n\"2\" width=\"100%\"");
	testTag( "<table cellspacing=\"2\" width=\"100%\" style=\"width: 100%; \nborder-spacing: 2px;\">");
	testTag( "<img src=\"..\\graphics\\project.gif\" style=\"width: 333px;\n\t\t\t\t\theight: 200px;\n\t\t\t\t\tborder-style: none;\n\t\t\t\t\tfloat: none;\" width=\"333\" height=\"200\">");
	testTag( "<table x-use-null-cells\n\tstyle=\"width: 100%; border-spacing: 2px;\"\n\tcellspacing=2\twidth=100%>");
	testTag( "<!doctype HTML public \"-//W3C//DTD HTML 4.0 Frameset//EN\">");
	testTag( "<=foo \"name=value\" \">");
	testTag( "<index parent=\"security\" label=\"changing the access control database associated with a project database\" anchor=\"chgacdbassocwpdb\" >");
}

/**
 * Assumes a successful parse, since parameters() returns null when parsing failed.
 */
static void testTag( String tagString)
{
    try
    {
    	HTMLTag tag = new HTMLTag( tagString);

    	System.out.println( "Testing " + tagString);
    	for ( Enumeration e = tag.parameters(); e.hasMoreElements(); )
    	{
    		String key = (String) e.nextElement();
    		System.out.println( key + " = " + tag.paramValue( key));
    	}

    } catch (Exception e )
    {
	    System.out.println( e);
	    e.printStackTrace();
    }
}

}	// class HTMLTag
