package pvcs.cpcli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PipedReader;

import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;

/**
 * <p>Title: CpcliBufferedReader</p>
 * <p>Description: This object is what command get(s) for user input.</p>
 */
public class CpcliBufferedReader
    extends BufferedReader {

  //store the result from native calls in our string. we will get chars from
  //this until there are no more to read
  protected String m_string;
  /**
   * Index of the last character handed out from m_string; -1 means nothing has been consumed yet.
   */
  protected int m_lastchar;

  CpcliBufferedReader() {
    /* super class requires a Reader which we will never use. pass a PipedReader
       to keep from throwing us an exception. */
    super(new PipedReader());
    /* Reader's protected lock field is used to synchronize; use this object
       as the lock. */
    lock = this;
    m_string = null;
    m_lastchar = -1;
  }

  /* close() is a no-op */
  public void close() {
    return;
  }

  /* we do not support mark()/reset() functionality, we are just for input
     as if coming into the command from the keyboard (not a file). */
  public boolean markSupported() {
    return false;
  }

  public void mark(int readAheadLimit) throws IOException {
    IOException e = new
        IOException("CpcliBufferedReader does not support mark().");
    throw e;
  }

  /* the native callback always happens on read, so we always report ready */
  public boolean ready() {
    return true;
  }

  public void reset() throws IOException {
    IOException e = new IOException("CpcliRader does not support mark().");
    throw e;
  }

  public int read() throws IOException {
    return getChar();
  }

  public int read(char[] cbuf) throws IOException {
    int i;
    for (i = 0; i < cbuf.length; i++) {
      cbuf[i] = getChar();
    }
    // Fills the whole array and never reports end of stream. Each missing character blocks on a
    // native callback.
    return i;
  }

  public int read(char[] cbuf, int off, int len) throws IOException {
    // The end is clipped to the array length, so an off+len past the end reads fewer characters
    // instead of throwing. An int overflow of off+len also lands in the clipped branch.
    int len2 = (cbuf.length > (off + len) ? (off + len) : cbuf.length);
    int i;

    for (i = off; i < len2; i++) {
      cbuf[i] = getChar();
    }
    return i - off;
  }

  public long skip(long n) throws IOException {
    long i;
    for (i = 0; i < n; i++) {
      getChar();
    }
    return i;
  }

  public String readLine() throws IOException {
    StringBuffer line = new StringBuffer();
    char c;
    for (; ; ) {
      c = getChar();
      if (c == '\n' || c == '\r') {
        break;
      }
      else {
        line.append(c);
      }
    }
    /* eat the '\r' characters to be compatable with BufferedReader */
    eatEOL();
    return line.toString();
  }

  protected void eatEOL() {
    if (m_string != null) {
      for (; ; ) {
        /* don't read past the end of the string */
        if (m_lastchar >= m_string.length() - 1) {
          return;
        }
        char c = m_string.charAt(++m_lastchar);
        /* break on non-eol */
        if (c != '\n' && c != '\r') {
          m_lastchar--;
          return;
        }
      }
    }
  }

  protected char getChar() throws IOException {
    /* if we have more chars in our previous string, get the next char */
    if (m_string != null && m_lastchar != m_string.length() - 1) {
      return m_string.charAt(++m_lastchar);
    }

    /* else we need to callback to C or fire off to the command handler for the
       Next string of data to read. This is a blocking call. it will not return
       until we get more data. */
    do {
      inString();
    } while (m_string != null && m_string.length() == 0);

    if (m_string == null) {
      throw new IOException("CpcliBufferedReader: Error reading from native callback.");
    }

    // Empty strings from the callback are skipped, so m_string has at least one character here.
    return m_string.charAt(++m_lastchar);
  }

  protected void inString() {
    Cpcli cpcli = Cpcli.getCpcli();
    PvcsSystem psystem = PvcsSystem.getSystem();
    PvcsSession session = psystem.getSession();

    int handle = cpcli.getHandleFromSession(session);

    m_lastchar = -1;
    // Without a native handle for the current session, m_string becomes null and getChar throws an
    // IOException.
    if (handle >= 0) {
      m_string = inStringCallback(handle);
    }
    else {
      m_string = null;
    }
  }

  private native String
      inStringCallback(int nativeSessionHandle);
}
