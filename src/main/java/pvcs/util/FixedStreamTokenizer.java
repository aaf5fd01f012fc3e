package pvcs.util;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Breaks a character stream into words, numbers, quoted strings and single characters, like
 * java.io.StreamTokenizer, with the same token types and syntax calls. It differs in that
 * <ul>
 * <li>each syntax call gives the characters exactly the one type it names, so wordChars(0, 255)
 * makes spaces and digits part of words (StreamTokenizer would keep spaces as whitespace);
 * <li>"\r\n" counts as one line end;
 * <li>ignoreBackslash(true) keeps backslashes in quoted strings literally;
 * <li>its state (ctype, LINENO, eolIsSignificantP, pushedBack, read()) is open to subclasses
 * that parse for themselves, such as PvcsStreamTokenizer.
 * </ul>
 */
public class FixedStreamTokenizer
{
	public static final int TT_EOF = -1;
	public static final int TT_EOL = '\n';
	public static final int TT_NUMBER = -2;
	public static final int TT_WORD = -3;
	/** ttype before the first token. */
	private static final int TT_NOTHING = -4;

	protected static final byte CT_WHITESPACE = 1;
	protected static final byte CT_DIGIT = 2;
	protected static final byte CT_ALPHA = 4;
	protected static final byte CT_QUOTE = 8;
	protected static final byte CT_COMMENT = 16;

	/** No character is held back. */
	private static final int NO_CHAR = -2;

	/** Type of the last token: TT_WORD, TT_NUMBER, TT_EOL, TT_EOF, or the character itself. */
	public int ttype = TT_NOTHING;
	/** Text of a word, or the contents of a quoted string (ttype is then the quote character). */
	public String sval;
	/** Value of a number token. */
	public double nval;

	/** Character type bits for the characters 0 to 255; others count as word characters. */
	protected byte[] ctype = new byte[256];
	protected int LINENO = 1;
	protected boolean eolIsSignificantP = false;
	protected boolean pushedBack = false;
	protected boolean forceLower = false;
	protected boolean slashSlashCommentsP = false;
	protected boolean slashStarCommentsP = false;
	protected boolean ignoreBackslashP = false;

	private Reader m_reader;
	private int m_peek = NO_CHAR;

	private FixedStreamTokenizer()
	{
		wordChars('a', 'z');
		wordChars('A', 'Z');
		wordChars(128 + 32, 255);
		whitespaceChars(0, ' ');
		commentChar('/');
		quoteChar('"');
		quoteChar('\'');
		parseNumbers();
	}

	/**
	 * Reads from the reader with the default syntax: letters and the characters 160 to 255 make
	 * words, control characters and space are whitespace, '/' starts a comment, '"' and '\''
	 * quote, and numbers are parsed.
	 */
	public FixedStreamTokenizer(Reader reader)
	{
		this();
		if (reader == null)
			throw new NullPointerException();
		m_reader = reader;
	}

	/** Reads the next character straight from the source; -1 at its end. */
	protected int read() throws IOException
	{
		return m_reader.read();
	}

	private int nextChar() throws IOException
	{
		if (m_peek != NO_CHAR)
		{
			int c = m_peek;
			m_peek = NO_CHAR;
			return c;
		}
		return read();
	}

	private void unread(int c)
	{
		m_peek = c;
	}

	private void setType(int low, int high, byte type)
	{
		if (low < 0)
			low = 0;
		if (high >= ctype.length)
			high = ctype.length - 1;
		while (low <= high)
			ctype[low++] = type;
	}

	/** Makes every character ordinary. */
	public void resetSyntax()
	{
		setType(0, ctype.length - 1, (byte) 0);
	}

	public void wordChars(int low, int high)
	{
		setType(low, high, CT_ALPHA);
	}

	public void whitespaceChars(int low, int high)
	{
		setType(low, high, CT_WHITESPACE);
	}

	public void ordinaryChar(int ch)
	{
		setType(ch, ch, (byte) 0);
	}

	public void commentChar(int ch)
	{
		setType(ch, ch, CT_COMMENT);
	}

	public void quoteChar(int ch)
	{
		setType(ch, ch, CT_QUOTE);
	}

	/** Makes the digits, '.' and '-' start numbers (they stay word characters where they were). */
	public void parseNumbers()
	{
		for (int c = '0'; c <= '9'; c++)
			ctype[c] |= CT_DIGIT;
		ctype['.'] |= CT_DIGIT;
		ctype['-'] |= CT_DIGIT;
	}

	public void eolIsSignificant(boolean flag)
	{
		eolIsSignificantP = flag;
	}

	public void slashStarComments(boolean flag)
	{
		slashStarCommentsP = flag;
	}

	public void slashSlashComments(boolean flag)
	{
		slashSlashCommentsP = flag;
	}

	public void lowerCaseMode(boolean flag)
	{
		forceLower = flag;
	}

	/** With true a backslash in a quoted string is an ordinary character, not an escape. */
	public void ignoreBackslash(boolean flag)
	{
		ignoreBackslashP = flag;
	}

	/** Makes the next nextToken() return the current token again. */
	public void pushBack()
	{
		if (ttype != TT_NOTHING)
			pushedBack = true;
	}

	public int lineno()
	{
		return LINENO;
	}

	private int typeOf(int c)
	{
		return (c < ctype.length) ? ctype[c] : CT_ALPHA;
	}

	/** Reads the next token and returns its type, which is also left in ttype. */
	public int nextToken() throws IOException
	{
		if (pushedBack)
		{
			pushedBack = false;
			return ttype;
		}
		sval = null;

		int c = nextChar();
		while (true)
		{
			if (c < 0)
				return ttype = TT_EOF;
			int ct = typeOf(c);

			if ((ct & CT_WHITESPACE) != 0)
			{
				if (c == '\r' || c == '\n')
				{
					LINENO++;
					if (c == '\r')
					{
						int next = nextChar();
						if (next != '\n')
							unread(next);
					}
					if (eolIsSignificantP)
						return ttype = TT_EOL;
				}
				c = nextChar();
				continue;
			}

			if ((ct & CT_DIGIT) != 0)
				return readNumber(c);

			if ((ct & CT_ALPHA) != 0)
			{
				StringBuffer buf = new StringBuffer();
				do
				{
					buf.append((char) c);
					c = nextChar();
				}
				while (c >= 0 && (typeOf(c) & (CT_ALPHA | CT_DIGIT)) != 0);
				unread(c);
				sval = buf.toString();
				if (forceLower)
					sval = sval.toLowerCase();
				return ttype = TT_WORD;
			}

			if ((ct & CT_QUOTE) != 0)
				return readQuoted(c);

			if (c == '/' && (slashSlashCommentsP || slashStarCommentsP))
			{
				int next = nextChar();
				if (next == '*' && slashStarCommentsP)
				{
					c = skipStarComment();
					continue;
				}
				if (next == '/' && slashSlashCommentsP)
				{
					c = skipToLineEnd();
					continue;
				}
				unread(next);
			}

			if ((ct & CT_COMMENT) != 0)
			{
				c = skipToLineEnd();
				continue;
			}

			return ttype = c;
		}
	}

	/** Skips to the end of the line and returns the line end character (or -1). */
	private int skipToLineEnd() throws IOException
	{
		int c;
		while ((c = nextChar()) >= 0 && c != '\n' && c != '\r')
			;
		return c;
	}

	/** Skips past the closing star-slash, counting lines, and returns the character after it. */
	private int skipStarComment() throws IOException
	{
		int prev = 0;
		int c;
		while ((c = nextChar()) >= 0)
		{
			if (prev == '*' && c == '/')
				return nextChar();
			if (c == '\n' && prev != '\r' || c == '\r')
				LINENO++;
			prev = c;
		}
		return c;
	}

	private int readNumber(int c) throws IOException
	{
		boolean negative = false;
		if (c == '-')
		{
			c = nextChar();
			if (c != '.' && (c < '0' || c > '9'))
			{
				unread(c);
				return ttype = '-';
			}
			negative = true;
		}
		double value = 0;
		int decimals = 0;
		boolean seenDot = false;
		while (true)
		{
			if (c == '.' && !seenDot)
				seenDot = true;
			else if (c >= '0' && c <= '9')
			{
				value = value * 10 + (c - '0');
				if (seenDot)
					decimals++;
			}
			else
				break;
			c = nextChar();
		}
		unread(c);
		if (decimals > 0)
			value = value / Math.pow(10, decimals);
		nval = negative ? -value : value;
		return ttype = TT_NUMBER;
	}

	/**
	 * Reads a string up to the closing quote; a line end or the end of input also ends it and is
	 * left for the next token. Unless backslashes are ignored, \n, \t, \r, \b, \f, \a, \v and octal
	 * escapes are replaced, and a backslash before any other character keeps that character.
	 */
	private int readQuoted(int quote) throws IOException
	{
		StringBuffer buf = new StringBuffer();
		int c = nextChar();
		while (c >= 0 && c != quote && c != '\n' && c != '\r')
		{
			if (c == '\\' && !ignoreBackslashP)
			{
				c = nextChar();
				if (c < 0)
					break;
				if (c >= '0' && c <= '7')
				{
					int value = c - '0';
					int maxDigits = (c <= '3') ? 3 : 2;
					int digits = 1;
					c = nextChar();
					while (digits < maxDigits && c >= '0' && c <= '7')
					{
						value = value * 8 + (c - '0');
						digits++;
						c = nextChar();
					}
					buf.append((char) value);
					continue;
				}
				switch (c)
				{
					case 'a': c = 7; break;
					case 'b': c = '\b'; break;
					case 'f': c = '\f'; break;
					case 'n': c = '\n'; break;
					case 'r': c = '\r'; break;
					case 't': c = '\t'; break;
					case 'v': c = 11; break;
					default: break;
				}
			}
			buf.append((char) c);
			c = nextChar();
		}
		if (c != quote)
			unread(c);
		sval = buf.toString();
		return ttype = quote;
	}

	/**
	 * Splits a command line into its parts at blanks; a part in double quotes keeps its blanks and
	 * loses the quotes, so "\"C:\\Program Files\\ed.exe\" -n" gives the program and "-n".
	 * Backslashes are kept as they are.
	 */
	public static Vector parseFilePaths(String commandLine)
	{
		Vector parts = new Vector();
		StringBuffer part = new StringBuffer();
		boolean inQuotes = false;
		boolean havePart = false;
		for (int i = 0; i < commandLine.length(); i++)
		{
			char c = commandLine.charAt(i);
			if (c == '"')
			{
				inQuotes = !inQuotes;
				havePart = true;
			}
			else if (!inQuotes && Character.isWhitespace(c))
			{
				if (havePart)
					parts.addElement(part.toString());
				part.setLength(0);
				havePart = false;
			}
			else
			{
				part.append(c);
				havePart = true;
			}
		}
		if (havePart)
			parts.addElement(part.toString());
		return parts;
	}

	public String toString()
	{
		String token;
		switch (ttype)
		{
			case TT_EOF: token = "EOF"; break;
			case TT_EOL: token = "EOL"; break;
			case TT_WORD: token = sval; break;
			case TT_NUMBER: token = "n=" + nval; break;
			case TT_NOTHING: token = "NOTHING"; break;
			default: token = "'" + (char) ttype + "'"; break;
		}
		return "Token[" + token + "], line " + LINENO;
	}
}
