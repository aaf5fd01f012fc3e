/*
 * Writes indented XML text line by line to a PrintWriter: declarations, DOCTYPE, comments, whole
 * elements, start and empty tags with attributes, and end tags. A stack of pending end tags is the
 * shared state: its size sets the indentation of every printed line, pushEndTag adds a tag name to
 * it, and printEndTag or flush pops and prints it. Start tags do not push anything themselves, so
 * a caller opens an element with printStartTag and then pushEndTag, and closes it with
 * printEndTag. Text content and attribute values pass through normalize, which escapes markup
 * characters and non-ASCII characters and drops other control characters.
 */
package pvcs.suite;

import java.io.PrintWriter;
import java.util.Stack;

class XmlDataWriter
{
	/**
	 * Closes every open element, innermost first, until the stack is empty.
	 */
	public
	void
	flush()
	{
		while ( !m_endTags.empty() )
		{
			this.printEndTag();
		}
	}

	public
	boolean
	hasMoreEndTags()
	{
		return ( !m_endTags.empty() );
	}

	/**
	 * Returns a copy of the top pending end tag; an empty stack makes peek throw
	 * EmptyStackException.
	 */
	public
	XmlDataPair
	getEndTag()
	{
		XmlDataPair endTag = (XmlDataPair)m_endTags.peek();

		return ( new XmlDataPair( (XmlDataPair)m_endTags.peek() ) );
	}

	/**
	 * The indent level is the number of pending end tags, so each pushEndTag deepens later lines
	 * by one step.
	 */
	public
	int
	getIndentLevel()
	{
		return ( m_endTags.size() );
	}

	private
	String
	getPrintIndent()
	{
		// One copy of m_indentString per open element; for example, depth 3 gives six spaces.
		int depth = m_endTags.size();

		StringBuffer printIndent = new StringBuffer( "" );

		for ( int iii = 0; iii < depth; iii++ )
		{
			printIndent.append( m_indentString );
		}

		return ( printIndent.toString() );
	}

	private
	String
	normalize(
		String s
	)
	{
		StringBuffer buffer = new StringBuffer();

		// A null string is treated as empty and gives "".
		int len = ( s != null ) ? s.length() : 0;

		for ( int iii = 0; iii < len; iii++ )
		{
			char ch = s.charAt( iii );
			switch ( ch )
			{
				case '<':
				{
					buffer.append( "&lt;" );
					break;
				}

				case '>':
				{
					buffer.append( "&gt;" );
					break;
				}

				case '&':
				{
					buffer.append( "&amp;" );
					break;
				}

				case '"':
				{
					buffer.append( "&quot;" );
					break;
				}

				default:
				{
					// A surrogate pair becomes one hex reference for its code point; any other
					// character above 127 becomes a four-digit hex reference; for example 'é'
					// (0xE9) becomes "&#x00e9;".
					if ( Character.isHighSurrogate( ch ) && iii + 1 < len &&
							 Character.isLowSurrogate( s.charAt( iii + 1 ) ) )
					{
						buffer.append( "&#x" );
						buffer.append( Integer.toHexString( Character.toCodePoint( ch, s.charAt( ++iii ) ) ) );
						buffer.append( ";" );
					}
					else if ( ( ch & 0xFF00 ) != 0 || ( ch > 127 ) )
					{
						char[] a =
						{
							'0', '1', '2', '3',
							'4', '5', '6', '7',
							'8', '9', 'a', 'b',
							'c', 'd', 'e', 'f'
						};

						buffer.append( "&#x" );
						buffer.append( a[( ch & 0xF000 ) >>> 12 ] );
						buffer.append( a[( ch & 0x0F00 ) >>> 8] );
						buffer.append( a[( ch & 0x00F0 ) >>> 4] );
						buffer.append( a[( ch & 0x000F )] );
						buffer.append( ";" );
					}
					else if ( ch < ' ' &&
										ch != '\n' &&
										ch != '\r' &&
										ch != '\t' )
					{
						// other control characters are dropped
					}
					else
					{
						buffer.append( ch );
					}
				}
			}
		}

		return ( buffer.toString() );
	}


	/**
	 * Every line is prefixed with the current indent and flushed at once, so output appears as
	 * soon as it is written.
	 */
	private
	void
	print(
		String str
	)
	{
		StringBuffer theString = new StringBuffer( this.getPrintIndent() );
		theString.append( str );

		m_output.println( theString.toString() );
		m_output.flush();
	}


	/**
	 * The text is escaped, so '<', '>', '&' and '"' inside a comment become entity references.
	 */
	public
	void
	printComment(
		String str
	)
	{
		StringBuffer comment = new StringBuffer();

		comment.append( "<!-- " );
		comment.append( this.normalize( str ) );
		comment.append( "-->" );

		this.print( comment.toString() );
	}

	public
	void
	printDeclaration( String encoding )
	{
		StringBuffer declaration = new StringBuffer( "<?xml version=\"1.0\"" );

		if ( encoding != null )
		{
			declaration.append( " encoding=\"" );
			declaration.append( encoding );
			declaration.append( "\"" );
		}

		declaration.append( "?>" );

		this.print( declaration.toString() );
	}

	/**
	 * A null title falls back to "DocTitle" and a null system id to an empty quoted string.
	 */
	public
	void
	printDtd( String title, String systemId )
	{
		StringBuffer dtd = new StringBuffer( "<!DOCTYPE " );

		dtd.append( ( title != null ) ? title : "DocTitle" );
		dtd.append( " SYSTEM \"" );
		dtd.append( ( systemId != null ) ? systemId : "" );
		dtd.append( "\">" );

		this.print( dtd.toString() );
	}

	/**
	 * The tag name is written as given, and only the content is escaped; null content gives an
	 * empty pair such as "<name></name>".
	 */
	public
	void
	printElement( String tagName, String content )
	{
		StringBuffer elementString = new StringBuffer();

		elementString.append( "<" );
		elementString.append( tagName );
		elementString.append( ">" );

		if ( content != null )
		{
			elementString.append( this.normalize( content ) );
		}

		elementString.append( "</" );
		elementString.append( tagName );
		elementString.append( ">" );

		this.print( elementString.toString() );
	}

	public
	void
	printEmptyElement( String tagName )
	{
    this.printTag( tagName, "/>" );
  }

	public
	void
	printEmptyElement( String tagName, String key, String value )
	{
    this.printTag(
    	tagName,
			new XmlDataPair( key, value ),
			"/>" );
  }

  /**
   * Zero attributes give a bare tag, one gives a single-line tag, and more go through the
   * multi-attribute layout; a null store or an element that is not an XmlDataPair prints an XML
   * comment instead of the tag.
   */
  public
  void
  printEmptyElement( String tagName, XmlDataStore attributes )
  {
    try
    {
      int nrAttributes = attributes.size();

      if ( nrAttributes == 0 )
      {
        this.printTag( tagName, "/>" );
      }
      else if ( nrAttributes == 1 )
      {
        XmlDataPair attribute = (XmlDataPair)attributes.getAt(0);

        this.printTag( tagName, attribute, "/>" );
      }
      else
      {
        this.printTag( tagName, attributes, "/>" );
      }
    }
    catch ( ClassCastException ex )
    {
      this.printComment( "printEmptyElement: XmlDataStore element is not an XmlDataPair" );
    }
    catch ( NullPointerException ex )
    {
      this.printComment( "printEmptyElement: XmlDataStore null pointer" );
    }
  }

	/**
	 * The stack is popped before print computes the indent, so when printStartTag came before
	 * pushEndTag, the end tag lines up with its start tag. On an empty stack nothing is printed.
	 */
	public
	void
	printEndTag()
	{
		if ( !m_endTags.empty() )
		{
			StringBuffer endTag = new StringBuffer( "</" );
			endTag.append( ( (XmlDataPair)m_endTags.pop() ).getKey() );
			endTag.append( ">" );

			this.print( endTag.toString() );
		}
	}

	public
	void
	printStartTag( String tagName )
	{
    this.printTag( tagName, ">" );
	}

	public
	void
	printStartTag(
		String tagName,
		XmlDataPair attribute )
	{
    this.printTag( tagName, attribute, ">" );
	}

  /**
   * Branches the same way as printEmptyElement, but closes the tag with ">" so the element stays
   * open.
   */
  public
  void
  printStartTag( String tagName, XmlDataStore attributes )
  {
    try
    {
      int nrAttributes = attributes.size();

      if ( nrAttributes == 0 )
      {
        this.printTag( tagName, ">" );
      }
      else if ( nrAttributes == 1 )
      {
        XmlDataPair attribute = (XmlDataPair)attributes.getAt(0);
        this.printTag( tagName, attribute, ">" );
      }
      else
      {
        this.printTag( tagName, attributes, ">" );
      }
    }
    catch ( ClassCastException ex )
    {
      this.printComment( "printStartTag: XmlDataStore element not XmlDataPair" );
    }
    catch ( NullPointerException ex )
    {
      this.printComment( "printStartTag: XmlDataStore null pointer" );
    }
  }

  private
  void
  printTag( String tagName, String end )
  {
    StringBuffer tag = new StringBuffer( "<" );

    tag.append( ( tagName != null ) ? tagName : "" );
    tag.append( end );

    this.print( tag.toString() );
  }

  /**
   * A null attribute makes toAttribute return "", giving "<name >" or "<name />".
   */
  private
  void
  printTag( String tagName, XmlDataPair attribute, String end )
  {
    StringBuffer tag = new StringBuffer( "<" );

    tag.append( tagName );
    tag.append( " " );
    tag.append( this.toAttribute( attribute ) );
    tag.append( end );

    this.print( tag.toString() );
  }

  private
  void
  printTag( String tagName, XmlDataStore attributes, String end )
  {
    // Continuation lines are indented by the current indent plus the tag name length plus two, so
    // each attribute lines up under the first. For example, at depth 1 with tag "item", the indent
    // is 2 + 6 = 8 spaces, matching the width of "  <item ".
    StringBuffer indent = new StringBuffer( m_multiLine ? this.getPrintIndent() : "" );

    int indentWidth = m_multiLine ? ( tagName.length() + 2 ) : 0;

    for ( int iii = 0; iii < indentWidth; iii++ )
    {
      indent.append( " " );
    }

    int index = 0;

    StringBuffer taggedAttributes = new StringBuffer();
    taggedAttributes.append( "<" );
    taggedAttributes.append( tagName );
    taggedAttributes.append( " " );

    try
    {
      // The first attribute goes on the tag line. Each later one starts a new line in multi-line
      // mode, or follows a single space otherwise, and the end marker follows the last.
      XmlDataPair attribute = (XmlDataPair)attributes.getAt( index++ );
      taggedAttributes.append( this.toAttribute( attribute ) );

      if ( m_multiLine )
      {
        taggedAttributes.append( m_lineSeparator );
      }

      int nrAttributes = attributes.size();

      while ( index < nrAttributes )
      {
        taggedAttributes.append( ( m_multiLine ) ?
          indent.toString() : " " );

        attribute = (XmlDataPair)attributes.getAt( index++ );
        taggedAttributes.append( this.toAttribute( attribute ) );

        if ( index == nrAttributes )
        {
          taggedAttributes.append( end );
        }
        else if ( m_multiLine )
        {
          taggedAttributes.append( m_lineSeparator );
        }
      }
    }
    catch ( ClassCastException ex )
    {
      // On a non-pair element the tag built so far is closed with the end marker. The error
      // comment is printed first, so it appears above the cut-short tag.
      if ( m_multiLine )
      {
        taggedAttributes.append( indent );
      }

      taggedAttributes.append( end );

      this.printComment( new StringBuffer()
          .append( "printTagAttributes: attribute[" )
          .append( index )
          .append( "] is not an XmlDataPair" )
          .toString() );
    }

    this.print( taggedAttributes.toString() );
  }

	/**
	 * The depth is stored as decimal text in the pair's value; printEndTag uses only the key as
	 * the tag name.
	 */
	public
	void
	pushEndTag(
		String str,
		int depth )
	{
		m_endTags.push(
			new XmlDataPair( str, Integer.toString( depth ) ) );
	}

  /**
   * A null pair throws on getKey and yields an empty string. A null value is escaped to an empty
   * string, giving key="".
   */
  private
  String
  toAttribute( XmlDataPair attribute )
  {
    try
    {
      StringBuffer tag = new StringBuffer();

      tag.append( attribute.getKey() );
      tag.append( "=\"" );
      tag.append( this.normalize( attribute.getValue() ) );
      tag.append( "\"" );

      return ( tag.toString() );
    }
    catch ( NullPointerException ex )
    {
      return ( new String( "" ) );
    }

  }

	/**
	 * Defaults to multi-line layout for tags with several attributes.
	 */
	public
	XmlDataWriter( PrintWriter output )
	{
    m_multiLine = true;
		m_output = output;
	}

	public
	XmlDataWriter( PrintWriter output, boolean multiLine )
	{
    m_multiLine = multiLine;
		m_output = output;
	}


	private Stack m_endTags = new Stack();
	private PrintWriter m_output;
  private String m_indentString = "  ";
  /**
   * Separates attribute lines in multi-line tags; other lines end through println.
   */
  private String m_lineSeparator = System.getProperty("line.separator");
  private boolean m_multiLine = true;
}
