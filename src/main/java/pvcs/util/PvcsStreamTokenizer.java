/*
 * Splits a character stream into words separated by unquoted whitespace and into line-end tokens,
 * using FixedStreamTokenizer's character table and counters. It keeps quoted text, whitespace
 * included, in one word, treats $( ... ) and $[ ... ] as nestable quotes, and joins lines ended by
 * a backslash. Quote characters stay in sval. A word ended by a line end or by end of input is
 * returned first, and the ending type waits in delayedEOF for the next call.
 */
package pvcs.util;

import java.io.IOException;
import java.io.Reader;

/**
 * This class is like java.io.StreamTokenizer, but treats `#' (pound)
 * as the start of a comment that lasts until the end of line.
 * A `#' within quotes or inside a word is kept as part of the token.
 */
public class PvcsStreamTokenizer extends FixedStreamTokenizer
{
    //***************************** Class-level variables ******************************

    private int lastCharRead = 0;
    /**
     * The character that closes the current quote, or 0 outside quotes; for $( and $[ it is ')' or
     * ']'.
     */
    private int quoteChar = 0;
    // -4 means that no token is waiting to be returned
    private int delayedEOF = -4;

    //***************************** Constructors ******************************

    public PvcsStreamTokenizer(Reader p_reader)
    {
        super(p_reader);
    }

    //***************************** Public methods ******************************


    /**
     * Parses the next token from the input stream.  An end of line or end
     * of stream that ends a word is returned on the following call.
     *
     * @return the value of <code>ttype</code>
     */
    public int nextToken() throws IOException
    {
        if (this.pushedBack)
        {
            this.pushedBack = false;
            return this.ttype;
        }
        if (delayedEOF != -4)
        {
            this.ttype = delayedEOF;
            delayedEOF = -4;
            return this.ttype;
        }

        int curChar = 0;
        int next_curChar = 0; // '#' while the rest of a comment line is skipped
        int old_curChar = 0; // a backslash waiting to be applied

        int lastThrowNext_curChar = 0; // line end read right after a backslash
        int parenDepth = 0;
        byte lastType = 0;

        boolean isParenQuote = false; // previous character was '$'

        StringBuffer tokenBuffer = new StringBuffer(40);
        while ((curChar = read()) >= 0)
        {
            // Inside a comment, every character is skipped until a line end, which is returned as
            // TT_EOL.
            if (next_curChar == '#')
            {
                if (curChar == '\r' || curChar == '\n')
                {
                    this.ttype = TT_EOL;
                    ++LINENO;
                    break;
                }
                else continue;
            }
            // character type bits: 1 whitespace, 4 alphabetic, 8 quote
            byte curType = curChar < 256 ? ctype[curChar] : (byte) 4;
            // Outside ' and " quotes, a single backslash is held as pending. A second one in a
            // row, or any backslash inside those quotes, goes straight into the word. A backslash
            // right after a joined line starts a fresh pending one.
            if (curChar == '\\')
            {
                if (lastThrowNext_curChar != 0)
                {
                    old_curChar = 0;
                }
                if ((old_curChar != curChar) && (quoteChar != '\"') && (quoteChar != '\''))
                {
                    old_curChar = curChar;
                }
                else
                {
                    tokenBuffer.append((char) curChar);
                }
                isParenQuote = false;
            }
            else if (curChar == '#' && quoteChar == 0 && tokenBuffer.length() == 0)
            {
                // '#' starts a comment only at the start of a token and outside quotes, so in a#b
                // it stays in the word.
                next_curChar = curChar;
                isParenQuote = false;
            }
            else
            {
                if ((curType & 8) != 0)
                {
                    if (quoteChar == 0)
                    {
                        switch (curChar)
                        {
                        case '(':
                            // "$(" starts a quote that ends at the matching ')'
                            if (isParenQuote)
                            {
                                quoteChar = ')';
                                ++parenDepth;
                            }
                            break;
                        case ')':
                        case ']':
                            break;
                        case '[':
                            // "$[" starts a quote that ends at the matching ']'
                            if (isParenQuote)
                            {
                                quoteChar = ']';
                                ++parenDepth;
                            }
                            break;
                        default:
                            // A quote character after a pending backslash opens no quote; the
                            // backslash and the character are both added to the word below.
                            if (old_curChar == 0)
                            {
                                quoteChar = curChar;
                            }
                            break;
                        }
                    }
                    else
                    switch (curChar)
                    {
                    case '(':
                        if (quoteChar == ')')
                        {
                            ++parenDepth;
                        }
                        break;
                    case ')':
                    case ']':
                        if (curChar == quoteChar)
                        {
                            // Leaving a bracket quote needs the depth back at zero. In $(a(b)c)
                            // the first ')' only lowers the depth from 2 to 1, and the last one
                            // ends the quote.
                            if (--parenDepth <= 0)
                            {
                                quoteChar = 0;
                                parenDepth = 0;
                            }
                        }
                        break;
                    case '[':
                        if (quoteChar == ']')
                        {
                            ++parenDepth;
                        }
                        break;
                    default:
                        if (curChar == quoteChar)
                        {
                            quoteChar = 0;
                        }
                        break;
                    }
                }
                else
                {
                    if (curChar == '\n' || curChar == '\r')
                    {
                        if ((quoteChar != '\"' && quoteChar != '\'') || eolIsSignificantP)
                        {
                            // a backslash before the line end continues the line
                            if (old_curChar != 0 && (tokenBuffer.length() == 0 || (lastType & 1) != 0) && ttype == TT_WORD)
                            {
                                if (lastThrowNext_curChar == 0)
                                {
                                    ++LINENO;
                                    lastThrowNext_curChar = curChar;
                                    continue;
                                }
                                // The same character again, as in \n\n, means an empty line
                                // follows, so TT_EOL is returned. A different one, such as the \n
                                // of \r\n, completes the pair and reading continues.
                                if (curChar == lastThrowNext_curChar)
                                {
                                    ++LINENO;
                                    this.ttype = TT_EOL;
                                    break;
                                }
                                lastThrowNext_curChar = 0;
                                old_curChar = 0;
                                continue;
                            }
                            // the second char of a line end pair right after an EOL token
                            if (tokenBuffer.length() == 0 && this.ttype == TT_EOL &&
                                lastCharRead != curChar)
                            {
                                this.ttype = -4;
                                continue;
                            }
                            ++LINENO;
                            this.ttype = TT_EOL;
                            break;
                        }
                        // line ends inside a quoted string are kept in the token
                        if (lastThrowNext_curChar != 0 && lastThrowNext_curChar != curChar)
                        {
                            lastThrowNext_curChar = 0;
                        }
                        else
                        {
                            ++LINENO;
                            lastThrowNext_curChar = curChar;
                        }
                        tokenBuffer.append((char) curChar);
                        continue;
                    }
                    // Unquoted whitespace is skipped before a word and ends it after. The
                    // whitespace character itself is consumed.
                    if (quoteChar == 0 && (curType & 1) != 0)
                    {
                        if (tokenBuffer.length() == 0)
                        {
                            continue;
                        }
                        this.ttype = TT_WORD;
                        break;
                    }
                }
                if (curChar == '$')
                    isParenQuote = true;
                else
                    isParenQuote = false;

                if (old_curChar != 0)
                {
                    // A pending backslash is written before the current character unless it was
                    // used to join lines.
                    if (lastThrowNext_curChar == 0)
                    {
                        tokenBuffer.append((char) old_curChar);
                    }
                    old_curChar = 0;
                }
                // Characters with none of the whitespace, alphabetic or quote bits are dropped
                // from the word.
                if ((curType & (1 | 4 | 8)) != 0)
                {
                    tokenBuffer.append((char) curChar);
                }
                lastType = curType;
            }
            lastThrowNext_curChar = 0;
        }
        // A backslash still pending when the token ends, such as one before whitespace or end of
        // input, is kept in the word.
        if (old_curChar != 0)
        {
            tokenBuffer.append('\\');
        }
        if (curChar < 0)
        {
            this.ttype = TT_EOF;
        }
        // Remembered so the next call can tell a \r\n pair from two separate line ends.
        lastCharRead = curChar;
        this.sval = tokenBuffer.toString();
        if ((this.ttype == TT_EOL || this.ttype == TT_EOF) && this.sval.length() > 0)
        {
            delayedEOF = this.ttype;
            this.ttype = TT_WORD;
        }

        return this.ttype;
    }
};
