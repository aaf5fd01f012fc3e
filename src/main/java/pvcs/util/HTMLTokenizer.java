package pvcs.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import pvcs.i18n.I18n;

/**
 * A HTML-specific tokenizer. This class parses an input source
 * into HTML tag, string, comment and control tokens.
 * 
 * @see java.io.StreamTokenizer
 * 
 */

public class HTMLTokenizer
{
/** String token. */
public static final int STRING = -3;
/** Tag token. */
public static final int TAG = -2;
/** Comment token. */
public static final int COMMENT = -4;
/** Control process token. */
public static final int ISLV_CONTROL = -5;
/** End-Of-File token. */
public static final int EOF = -1;

/**
 * Argument prefix that makes main open the input as a URL rather than as a local file.
 */
private static final String HTTP_PROTOCOL = "http:";

/** Initial state. Always state number 0. */
private static final int INITIAL_STATE = 0;
/** Outside a tag or a comment. */
private static final int OUTSIDE_TAG = 1;
/** Inside a tag, but not a comment. */
private static final int INSIDE_TAG = 2;
/** '!' found after '<'. */
private static final int COMMENT_START1 = 3;
/** First '-' found after "<!". */
private static final int COMMENT_START2 = 4;
/** First '-' found inside a comment. */
private static final int COMMENT_END1 = 5;
/** Second '-' found inside a comment. */
private static final int COMMENT_END2 = 6;
/** Inside a comment. */
private static final int IN_COMMENT = 7;
/** '<' found while in a comment. */
private static final int TAG_IN_COMMENT = 8;

/**
 * Must equal the number of state constants, 0 through 8.
 */
private static final int STATE_TABLE_SIZE = 9;
/** Because our state machines are character based, there are only 256 possible inputs. */ 
private static final int MAX_INPUT_STATES = 0x100;

private static final String MALFORMED_URL = "Error: unable to understand URL";
private static final String FILE_NOT_FOUND = "Error: unable to open file";
private static final String IO_ERROR = "Error: can't read from file or URL";
private static final String HTML_ERROR = "Error: HTML exception";

/** URL path/filename. */
private String m_location;

/** HTMLTokenizer input source. */
private Reader m_htmlStream;
/** HTMLTokenizer has a one-character pushback buffer (one-character look-ahead). */
private boolean m_pushedback;
/** Character that was pushed back (in the case of a one-character look-ahead). */
private int m_pushedCh;
/** Type of the current token. */
private int m_tokentype;
/** String that contains all characters in the current token. */
public StringBuffer m_token;
/** Line number in the input source. */
private int m_line;
/** Position in line of input source. */
private int m_offset;
/** Position of end of last line in input source saved for pushback. */
private int m_lastLineOffset;

/** State machine that creates token boundaries. */
private OneInputStateMachine m_stateTable;

/**
 * HTMLTokenizer constructor.
 */

public HTMLTokenizer( )
{
	initHTMLTokenizer();
    return;
}	// method HTMLTokenizer()

/**
 * HTMLTokenizer constructor.
 * @param htmlStream the input source.
 */ 
public HTMLTokenizer( Reader htmlStream )
{
	this();
	m_htmlStream = htmlStream;
	return;
}	// method HTMLTokenizer( Reader )
/** 
 * Initialize the HTMLTokenizer for parsing.  Create state transition table
 * and associate source and target states that create
 * token boundaries.  Set various other initial values used in parsing.
 * Tags found inside a comment are returned as control process tokens;
 * an HTMLTag object representing the tag (and listing its parameters and
 * their values) will be returned for them.
 */
private void initHTMLTokenizer()
{
	// Create an OneInputStateMachine object to be used in parsing.
	m_stateTable = new OneInputStateMachine( STATE_TABLE_SIZE, MAX_INPUT_STATES );
	// Set various transitions including the state transition.  If a transition is
	// indicated, then a token boundary will be created.
	// If a transition is indicated within !--, there is either a trailing -- or
	// it's just some normal text -- in either case, it belongs to the comment.
	m_stateTable.addTransition( INITIAL_STATE, OUTSIDE_TAG );
	// These default transitions keep each state unchanged for any character that has no explicit
	// transition.
	m_stateTable.addTransition( OUTSIDE_TAG, OUTSIDE_TAG );
	m_stateTable.addTransition( INSIDE_TAG,INSIDE_TAG );
	m_stateTable.addTransition( IN_COMMENT, IN_COMMENT );
	// A "<!" or "<!-" not followed by '-' falls back into an ordinary tag, so a doctype is
	// returned as a TAG.
	m_stateTable.addTransition( COMMENT_START1, INSIDE_TAG );
	m_stateTable.addTransition( COMMENT_START2, INSIDE_TAG );
	m_stateTable.addTransition( COMMENT_END1, IN_COMMENT );
	m_stateTable.addTransition( COMMENT_END2, IN_COMMENT );

	// valid transitions
	m_stateTable.addTransition( INITIAL_STATE, '<', INSIDE_TAG );
	m_stateTable.addTransition( INSIDE_TAG, '!', COMMENT_START1 );
	m_stateTable.addTransition( COMMENT_START1, '-', COMMENT_START2 );
	m_stateTable.addTransition( COMMENT_START2, '-', IN_COMMENT );
	m_stateTable.addTransition( IN_COMMENT, '-', COMMENT_END1 );
	m_stateTable.addTransition( COMMENT_END1, '-', COMMENT_END2 );
	// end a comment
	m_stateTable.addTransition( COMMENT_END2, '>', OUTSIDE_TAG );

	// Inside a tag within a comment, only '>' leaves; its text is later parsed as a tag.
	m_stateTable.addTransition( TAG_IN_COMMENT, TAG_IN_COMMENT );
	m_stateTable.addTransition( IN_COMMENT, '<', TAG_IN_COMMENT );
	m_stateTable.addTransition( TAG_IN_COMMENT, '>', IN_COMMENT );

	// tag boundaries
	m_stateTable.addTransition( OUTSIDE_TAG, '<', INSIDE_TAG );
	m_stateTable.addTransition( INSIDE_TAG, '>', OUTSIDE_TAG );

	// Initialize the position counters
	m_line = 1;	// Yes, line numbers start at 1
	m_offset = 0;
	m_lastLineOffset = 0;
}	// method initHTMLTokenizer()

/**
 * Maintains the line and column counters used in error messages. A read failure is treated as end
 * of input.
 */
private int nextCh()
{
	int ch;

	// Are we looking at a pushed back character?
	if ( m_pushedback )
	{
	    ch = m_pushedCh;
	    m_pushedback = false;
	}
	else
	{
		// Nope, read the next character.
	    try
		{
			ch = m_htmlStream.read();
		}
		catch ( IOException e )
		{
			// Treat a read error as end of input.
			ch = EOF;
		}
	}
	// Counts the character in the column. A newline starts a new line and saves the old column so
	// that pushback can restore it.
	m_offset++;
	if ( ch == '\n' )		// Are we at the end of a line (EOL)?
	{
		m_line++;			// Remember the line count for error handling.
		m_lastLineOffset = m_offset;
		m_offset = 0;
	}
    return ch;
}	// method nextCh()

private void pushbackCh( int ch)
{
	// Pushing back also retracts the state machine by one step, so the character is run through
	// again from the earlier state.
	m_stateTable.pushbackState();
	// Remember which character we have.
	m_pushedCh = ch;
	// Indicate that we are looking at a pushed back character.
	m_pushedback = true;
	// Undoes the position advance made by nextCh, including a line change for '\n'.
	m_offset--;
	if ( ch == '\n' )
	{
		m_line--;
		m_offset = m_lastLineOffset;
	}
    return;
}	// method pushbackCh( int)

/** 
 * Get the next token; return the token type.
 * Feeds characters through the state machine until a token boundary
 * is reached.
 * 
 * @return the token type which will be one of these:
 * <ul>
 * <li>EOF end of the file.
 * <li>TAG HTML tag.
 * <li>STRING HTML string.
 * <li>COMMENT comment.
 * <li>ISLV_CONTROL tag inside a comment.
 * </ul>
 * @throws HTMLTagSyntaxException if a character outside the 0-255 range is read.
 */
public int nextToken() throws HTMLTagSyntaxException
{
	int ch, oldState, state;

	// Reaching end of input without finding a boundary leaves the type as EOF, unless text was
	// collected; that text (after the last tag, or an unclosed tag or comment) is a STRING.
	m_tokentype = EOF;
	m_token = new StringBuffer();

	// Start in the initial state on each call.
	oldState = INITIAL_STATE;

	// A character of 256 or more throws, since the state table has only 256 inputs.
	while ( ( ch = nextCh() ) != EOF )
	{
	    // don't process any characters >= 256
	    if (ch >= 256)
	    {
  		 throw new HTMLTagSyntaxException( I18n.getStr( HTMLTag.class, "INVALID_CHARACTER1", "Invalid HTML character at line {0}, ", new Integer(m_line).toString()) + 
		 					 I18n.getStr( HTMLTag.class, "INVALID_CHARACTER2", "character {0}, in input file" , new Integer(m_offset).toString()));
	    }
	    
	    // as long as we are not at end of file get next state char * oldState --> newState. 
		state = m_stateTable.nextState( ch );

		if ( state == OUTSIDE_TAG)
		{
			// The closing '>' is appended after the loop, so the TAG text holds the whole "<...>".
			if ( oldState == INSIDE_TAG )
			{
				m_tokentype = TAG;
			    break;
			}
			else if ( oldState == COMMENT_END2 )
			{
				m_tokentype = COMMENT;
			    break;
			}
		}
		else if ( state == INSIDE_TAG)
		{
			// Check for a brand new tag.
			if ( oldState == OUTSIDE_TAG ) 
			{
				// Give back the '<' and exit (retracting the state machine).
			    pushbackCh( ch);
				// The '<' is pushed back so that the next call starts the tag with it. The text
				// before it is the STRING token.
				m_tokentype = STRING;
				return m_tokentype;
			}
		}
		else if ( state == IN_COMMENT)
		{
			if ( oldState == TAG_IN_COMMENT )
			{
				m_tokentype = ISLV_CONTROL;
				break;
			}
		}
		else if ( state == TAG_IN_COMMENT )
		{
			if ( oldState == IN_COMMENT )
			{
				// Ends the comment text before a nested '<', which is replayed in the next call to
				// produce an ISLV_CONTROL token.
				pushbackCh( ch);
				m_tokentype = COMMENT;
				return m_tokentype;
			}
	    }

		// add character to cummulative token before looping through state machine again
		m_token.append( (char) ch );

		oldState = state;
	}

	// if the loop ended on a token boundary rather than EOF,
	// the last character isn't in the token yet.

	if ( ch != EOF)
	{
	   m_token.append( (char) ch );
	}
	else if ( m_token.length() > 0 )
	{
		m_tokentype = STRING;
	}

	return m_tokentype;
}	// method nextToken()

/**
 * Return an Object containing the token which will be one of the following:
 * <ul>
 * <li>String -- the last-read string token when token type is STRING.
 * <li>new HTMLTag -- the last-read tag token when token type is TAG.
 * <li>String -- the last-read token when token type is COMMENT.
 * <li>new HTMLTag -- the last read control process tag token
 * when token type is ISLV_CONTROL.
 * </ul>
 * Throws an exception if the token type is none of the above or if the HTML tag is
 * malformed.
 * 
 * @return the current token.
 * @see #nextToken()
 */
public Object token () throws HTMLTagSyntaxException
{
	// Any parse failure is rethrown with only the line and column, and the original message is
	// lost.
	Object aToken = new Object();
	try
	{
	    switch ( m_tokentype )
	    {
		case STRING:
			aToken = m_token.toString();
			break;
		case TAG:
			// Ordinary tags use lenient parsing. Control tags use the one-argument constructor,
			// which is also lenient.
			aToken = new HTMLTag( m_token.toString(),HTMLTag.NOSTRICT_PARSE);
			break;
		case COMMENT:
			aToken = m_token.toString();
			break;
		case ISLV_CONTROL:
			aToken = new HTMLTag( m_token.toString());
			break;
		default:
			throw new HTMLTagSyntaxException( I18n.getStr( HTMLTag.class,"NONEXIST_TAGTYPE", "Tag Type doesn't exist") );
	    }
	    return aToken;
	}
	catch (HTMLTagSyntaxException e)
	{
		throw new HTMLTagSyntaxException( I18n.getStr( HTMLTag.class,"INVALID_TAG1","Invalid HTML tag at line {0}, " , new Integer(m_line).toString() ) + 
					 I18n.getStr( HTMLTag.class,"INVALID_TAG2","character {0}, in input file" , new Integer(m_offset).toString() ) );	   
	}
}	// method token()

/**
 * HTMLTokenizer debugging interface.  Reads each token, tag, string,
 * comment and control, and prints it with its token type.
 * To test this program, run
 * pvcs.util.HTMLTokenizer <URL or file> on the command line. The program prints
 * the tokens until the input source is exhausted.
 * 
 * @param args command line arguments.
 */
public static void main( String[] args )
{
	String filename = args[0];

    try
    {
	    Reader in;
	    // Read from either a URL or a local file.
	    if ( filename.startsWith( HTTP_PROTOCOL))
	    {
	    	URL tempURL = new URL ( filename );
			in = new BufferedReader( new InputStreamReader ( tempURL.openStream()) );
	    }
	    else
	    {
	    	in = new BufferedReader( new FileReader( filename ) );
	    }
	    BufferedWriter out = new BufferedWriter( new OutputStreamWriter( System.out ));

		StopWatch stopwatch = new StopWatch();
		stopwatch.start();

	    // Create a tokenization object to read the file.
	    HTMLTokenizer htok = new HTMLTokenizer( in );
	    int ttype;
	    // Read out a bunch of tokens
	    while ( ( ttype = htok.nextToken() ) != EOF )
		{
		    if ( ttype == STRING )
		    {
		    	System.out.println( "Str: " + htok.token());
		    }
		    else if ( ttype == TAG )
		    {
		    	System.out.println( "Tag: " + htok.token());
		    }
		    else if ( ttype == COMMENT )
		    {
		    	System.out.println( "Com: " + htok.token());
		    }
		    else if ( ttype == ISLV_CONTROL )
		    {
				// token() builds a new HTMLTag on each call, so this parses the tag twice.
				HTMLTag ctl = ( HTMLTag )htok.token();
		    	System.out.println( "Ctl: " + htok.token());
		    }
		}
		stopwatch.stop();
		System.err.println( stopwatch);

	}
	catch (HTMLTagSyntaxException e) 
	{
		System.out.println( HTML_ERROR );
	}	
    // MalformedURLException and FileNotFoundException are subclasses of
    // IOException, so they must be caught before it.
	catch ( MalformedURLException e )
	{
		System.out.println( MALFORMED_URL);
	}
	catch ( FileNotFoundException e )
	{
		System.out.println( FILE_NOT_FOUND);
	}
    catch ( IOException e )
	{
		System.out.println( IO_ERROR);
	}

    return;
}

}	// class HTMLTokenizer
