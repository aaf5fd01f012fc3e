/*
 * Reads a line-oriented text stream and turns it into name=value items: a line wrapped in
 * brackets, like [name=value], comes back as SECTION, and a bare name=value line comes back as
 * ATTRIBUTE. nextItem drives the private nextToken scanner. The two share the reader, a
 * one-character pushback, the last character read and a reused buffer through fields, so calls
 * must run in order against one reader. Lines starting with '#' are skipped, and a value runs to
 * the end of its line. splitValue breaks the latest value on ';' into four fields.
 */
package pvcs.vm.io.file53;

import java.io.IOException;
import java.io.Reader;

import pvcs.exception.PvcsIoException;

// This object is not thread safe and should only be invoked from
// one thread at a time.
//-----------------------------------------------------------------------------
class VmTokenizer
//-----------------------------------------------------------------------------
{
	static final int EOF    = -1;
	static final int CR     = 13;
	static final int NL     = 10;

	static final int COMMENT_CHAR = '#';
	
	static final int CTRL_Z	= 0x1a;

	static final int INIT = 0;    
	static final int SECTION   = INIT + 1;    
	static final int ATTRIBUTE = INIT + 2;    
	private static final int OP      = INIT + 3;    
	private static final int STR     = INIT + 4;
	private static final int COMMENT = INIT + 5;

	/**
	 * Characters in the operator set come back as one-character OP tokens. The terminator sets end
	 * a STR token; the limited set leaves out '[' and '=' so a value can contain them.
	 */
	private static char []
	c_opSet       =
													{'[', '=', ']'},
	c_termSet     = // = is a special term
                  // only used when extracting name=value.
													{'[', '=', ']', NL, CR},
	c_limitedTermSet = // = might be part of value.
													{']', NL, CR};
	private Reader				m_reader;
	private int					m_tokenType;
	private String				m_nameStr;
	private String				m_valueStr;

	/**
	 * While this is set, the next nextToken starts from m_char instead of reading, so the
	 * character that ended a string is not lost.
	 */
	private boolean				m_pushback;
	private char				m_char;
	private StringBuffer		m_strBuf;
	private String []			m_splitValue;

VmTokenizer(Reader reader)
{
	m_reader = reader;
	m_strBuf = new StringBuffer();
	// splitValue refills this one array on every call, so an array returned earlier changes too.
	m_splitValue = new String[4];
}

int tokenType()
{
	return m_tokenType;
}

String name()
{
	return m_nameStr;
}

String value()
{
	return m_valueStr;
}
/**
 * Needs a value from an earlier successful nextItem. For "a;;b" it returns "a", "", "b", "". Any
 * text after a fourth ';' is dropped.
 */
String []splitValue()
{
	int len = m_valueStr.length(),
		startAt = 0,
		ii = 0,
		iToken;

	for ( iToken = 0; iToken < len && ii < 4; iToken++ )
	{
		if ( m_valueStr.charAt(iToken) == ';' )
		{
			if ( iToken == startAt )
				m_splitValue[ii] = "";
			else
				m_splitValue[ii] = m_valueStr.substring(startAt, iToken);
			ii++;
			startAt = iToken+1;
			if ( ii > 3 ) break;
		}
	}
	// The text after the last ';' becomes the next field, unless four fields are already filled.
	if ( ii < 4 )
	{
		if ( iToken == startAt )
			m_splitValue[ii] = "";
		else
			m_splitValue[ii] = m_valueStr.substring(startAt, iToken);
		ii++;
	}
	for ( ; ii < 4; ii++ )
		m_splitValue[ii] = "";

	return m_splitValue;
}
int nextItem()
throws PvcsIoException
{

	if ( m_tokenType == EOF )
		return m_tokenType;

	try
	{
		m_tokenType = nextToken(c_opSet, c_termSet);

		if ( m_tokenType == EOF )
			return m_tokenType;

		if ( m_tokenType == COMMENT )
		{
			// skip the comment.

			do
			{
				m_tokenType = nextToken(c_opSet, c_termSet);
			}
			while ( m_tokenType == COMMENT );
		}

		if ( m_tokenType == EOF )
			return m_tokenType;

		String str = m_strBuf.toString();

		boolean bConditional = false;
		// A leading '[' marks a section; the matching ']' is checked only after the value.
		if ( m_tokenType == OP && str.equals("[") )
		{
			// found a conditional instruction
			bConditional = true;
			m_tokenType = nextToken(c_opSet, c_termSet);
			str = m_strBuf.toString();
		}

		if ( m_tokenType != STR )
			throw new VmMissingTokenException(VmMissingTokenException.NAME);

		m_nameStr = str;

		m_tokenType = nextToken(c_opSet, c_termSet);
		str = m_strBuf.toString();

		if ( m_tokenType != OP || !str.equals("=") )
			throw new VmMissingTokenException("=");

		// The value is scanned with no operators, so '=' and '[' stay in it; only ']', CR or NL
		// end it.
		m_tokenType = nextToken(new char [0], c_limitedTermSet);

		if ( m_tokenType != STR )
			throw new VmMissingTokenException(VmMissingTokenException.VALUE);

		m_valueStr = m_strBuf.toString();
		if ( bConditional )
		{
			m_tokenType = nextToken(c_opSet, c_termSet);
			str = m_strBuf.toString();

			if ( m_tokenType != OP || !str.equals("]") )
				throw new VmMissingTokenException("]");
		}
		if ( bConditional )
			m_tokenType = SECTION;
		else
			m_tokenType = ATTRIBUTE;

		return m_tokenType;
	}
	catch ( IOException ex )
	{
		throw new PvcsIoException(ex.getMessage());
	}
	finally
	{
		// If parsing stops on an OP or STR token, including through the missing-token exceptions,
		// the state becomes EOF and later calls return EOF at once.
		if ( m_tokenType == OP || m_tokenType == STR )
			m_tokenType = EOF;
	}

}
/**
 * Skips attribute items and returns the next SECTION or EOF.
 */
int nextSection()
throws PvcsIoException
{

	int tokenType = nextItem();
	while ( tokenType == ATTRIBUTE )
		tokenType = nextItem();

	return tokenType;
}
private int nextToken(char [] opSet, char [] termSet)
throws IOException
{


	int ii;
	boolean bJustHadEquals = false;

	m_strBuf.setLength(0);

	// When the previous token was '=', a line end right away means an empty value, so "name="
	// gives STR with an empty buffer.
	if ( m_char == '=' && m_tokenType == OP )
		bJustHadEquals = true;

	if ( m_pushback )
	{
		ii = m_char;
		m_pushback = false;
	}
	else 
	{
		ii  = m_reader.read();
		if ( ( ii == CR || ii == NL || ii == EOF ) && bJustHadEquals == true )
		{
			m_char = (char )ii;
			return STR;
		}
		else if ( ( ii == COMMENT_CHAR ) && m_char != '=' )
	 	{
			return processComment();
		}
	}

	// Skips spaces, tabs, line ends and CTRL-Z before the token.
	while ( ii >= 0 )
	{
		m_char = (char )ii;
		if ( m_char != ' ' &&
			m_char != '\t' &&
			m_char != NL &&
			m_char != CR &&
			m_char != '\032' )
		{
			break;
		}
		ii  = m_reader.read();
		if ( ii == COMMENT_CHAR  && m_char != '=' )
		{
			return processComment();
		}
		else if ( ( ii == NL ||
			ii == CR ||
			ii == EOF ) && bJustHadEquals == true )
		{
			return STR;
		}
	}

	if ( ii < 0 )
		return EOF;

	m_char = (char )ii;
	

	for ( int iOp = 0; iOp < opSet.length; iOp++ )
	{
		if ( m_char == opSet[iOp] )
		{
			m_strBuf.append(m_char);
			return OP;
		}
	}

	// A ']' reaches this point only while a value is being read. It yields an empty value, stays
	// pushed back for the closing check, and the rest of its line is discarded.
	if ( m_char  == ']' )
	{
		// this is a pretty special case.  
		// A ']' cannot appear in a value unless that value
		// is the last one on the line.

		m_pushback = true;
		skipToEOL();
		return STR;
	}

	m_strBuf.append(m_char);

	for ( ii = m_reader.read(); ii >= 0; ii = m_reader.read() )
	{

		// Found a character that isn't white space.
		// Keep packing m_strBuf until we find a term
		m_char = (char )ii;
		boolean bTerm = false;
		for ( int iTerm = 0; iTerm < termSet.length; iTerm++ )
		{
			if ( m_char == termSet[iTerm] )
			{
				m_pushback = true;
				if ( m_char == ']' )
					skipToEOL();
				bTerm = true;
				break;
			}
		}
		if ( bTerm )
			break;
		m_strBuf.append(m_char);
	}


	// remove trailing blanks.

	for ( int iChar = m_strBuf.length()-1; iChar >=0; iChar-- )
	{
		char ch = m_strBuf.charAt(iChar);
		if ( ch != ' ' && ch != '\t' )
		{
			m_strBuf.setLength(iChar+1);
			break;
		}
	}


	return STR;
}

/**
 * Consumes up to and including the first CR or NL; the NL of a CRLF pair is later skipped as
 * whitespace.
 */
private void skipToEOL()
throws IOException
{
	int ii;

	do
	{
		ii = m_reader.read();
	}
	while ( ii != NL && ii != CR && ii != EOF );
}
/**
 * Discards the rest of the line and returns COMMENT with an empty buffer.
 */
private int processComment()
throws IOException
{

	int ch;
	for ( ch = m_reader.read(); ch >= 0; ch = m_reader.read() )
	{
		m_char = (char )ch;
		if ( m_char == NL || m_char == CR )
			break;
				
	}

	return COMMENT;
}
}
