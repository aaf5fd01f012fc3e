/*
 * Supplies command input from a caller's callback instead of a stream. Whenever the current string
 * is used up, it fetches the next one through the JpcliRunContext that Jpcli.Run stores on the
 * current session, skipping empty strings. It throws IOException if the context cannot be found or
 * the callback fails. Mark and reset throw, close does nothing and ready always reports true.
 * readLine collects characters up to a CR or LF, then consumes the line-end characters that follow
 * in the current string.
 */
package pvcs.jpcli;

import java.io.BufferedReader;
import java.io.IOException;

import pvcs.i18n.I18n;
import pvcs.system.PvcsSystem;

public class JpcliBufferedReader extends BufferedReader
{
  /**
   * The current callback string; m_lastchar is the index of the last character handed out, or -1
   * before the first.
   */
  protected String m_string;
  protected int m_lastchar;

  public JpcliBufferedReader()
  {
    // The underlying reader is an empty one (a null reader makes the constructor throw); every
    // read goes to the input callback, and lock is set to this.
    super(java.io.Reader.nullReader());
    lock = this;
    m_string=null;
    m_lastchar=-1;
  }


  public void close() { return; }
  
  public boolean markSupported() { return false; }

  public void mark(int readAheadLimit) throws IOException
  {
    throw new IOException(I18n.getStr(jpcliBufferedReaderClass != null ? jpcliBufferedReaderClass : (jpcliBufferedReaderClass = classForName("pvcs.jpcli.JpcliBufferedReader")),
      "MARK_NOT_SUPPORTED", "JpcliBufferedReader does not support mark()."));
  }

  public boolean ready() { return true; }

  public void reset () throws IOException
  {
    throw new IOException(I18n.getStr(jpcliBufferedReaderClass != null ? jpcliBufferedReaderClass : (jpcliBufferedReaderClass = classForName("pvcs.jpcli.JpcliBufferedReader")),
      "MARK_NOT_SUPPORTED", "JpcliBufferedReader does not support mark()."));
  }
      
  public int read() throws IOException
  {
    return getChar();
  }

  /**
   * Fills the whole array, calling the callback as needed, and never reports end of stream with
   * -1.
   */
  public int read(char[] chars) throws IOException
  {
    int i;

    for (i = 0; i < chars.length; i++)
      {
	chars[i] = getChar();
      }
    return i;
  }
  
  /**
   * Example: an 8-char array with offset 2 and length 10 gives end 8, so 6 chars are read and 6 is
   * returned.
   */
  public int read(char[] chars, int offset, int length) throws IOException
  {
    int end;
    int i;

    // clamp the end index to the buffer size
    end = chars.length >= offset + length ? offset + length : chars.length;

    for (i = offset; i < end; i++)
      {
	chars[i] = getChar();
      }

    return i - offset;
  }

  /**
   * Skipped characters are really consumed and may trigger callback calls.
   */
  public long skip(long n) throws IOException
  {
    long i;

    for (i = 0; i < n; i++)
      {
	getChar();
      }
    return i;
  }

  public String readLine() throws IOException
  {
    StringBuffer sb = new StringBuffer ();

    // The terminating CR or LF ends the loop and is not appended.
    for (char cur = getChar();cur!='\n' && cur!='\r';cur=getChar())
    {
      sb.append(cur);	
    }

    eatEOL();

    return sb.toString();
  }

  /**
   * Example: with "ab\r\ncd", readLine stops at '\r' (index 2). This method then eats '\n' at
   * index 3, sees 'c' and steps back to 3, so 'c' is read next. Line ends are never carried over
   * into the next callback string.
   */
  protected void eatEOL()
  {
    if (m_string != null)
    {
      char cur;

      while(true)
      {
        if (m_lastchar >= m_string.length()-1)
          break;
        cur = m_string.charAt(++m_lastchar);
        if (cur != '\n' && cur != '\r')
        {
          --m_lastchar;
          break;
        }
      }
    }
  }
  
  protected char getChar() throws IOException {

   // Still inside the current string, so return its next character without calling back.
   if (m_string != null && m_lastchar != m_string.length()-1)
     return m_string.charAt(++m_lastchar);

   // Repeats the callback until it yields a non-empty string or fails with null.
   do
     inString();
   while (m_string != null && m_string.length() == 0);

   if (m_string == null)
     throw new IOException(I18n.getStr(jpcliBufferedReaderClass != null ? jpcliBufferedReaderClass : (jpcliBufferedReaderClass = classForName("pvcs.jpcli.JpcliBufferedReader")),
       "CALLBACK_IO_ERROR", "JpcliBufferedReader: Error reading from native callback."));

   // Empty strings from the callback are skipped, so m_string has at least one character here.
   return m_string.charAt(++m_lastchar);

  }


  protected void inString() 
  {
    JpcliRunContext context = null;
    try {
      context = (JpcliRunContext)PvcsSystem
        .getSystem().getSession().getValue("pvcs.jpcli.JpcliRunContext");
    } catch (Exception e) {
      m_string = null;
      return;
    }

    // Reset so the next getChar returns index 0 of the new string.
    m_lastchar=-1;

    Object userContext = context.getUserContext();

    try {
      m_string = context.getInput().Input(userContext);
    } catch (JpcliCallbackException e) {
      m_string=null;
    }
  }

  /**
   * Cached class for message lookups, loaded on first use.
   */
  static Class jpcliBufferedReaderClass;
  static Class classForName (String className)
  {
    try { return Class.forName(className); }
    catch (ClassNotFoundException e)
    {
      /* should never happen */
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
