/*
 * Sends a string as a "ComplexString" element broken into runs: printable text as segment
 * elements, runs of tabs and of newlines as counted elements, and each other control character as
 * a char element with its code. read accepts these elements in any order and returns a plain
 * String. The writer keeps its pending runs and buffer in instance fields, so one write must
 * finish before another starts on the same handler.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class StringWithWhiteSpaceCommHandler implements CommClassHandler
{
  public static final String TAG = "ComplexString";
  public static final String TAG_TAB = "tab";
  public static final String TAG_NEWLINE = "newline";
  public static final String TAG_SEGMENT = "segment";
  public static final String TAG_OTHER = "char";
  public static final String FLD_VAL = "value";
  public static final String FLD_CT = "ct";
  public static final String FLD_APPROX = "approximateSize";

  /**
   * Pending tab and newline runs; each is written and reset when a different character arrives or
   * at the final flush.
   */
  private boolean m_doingTab = false;
  private boolean m_doingNewline = false;
  private int m_tabCt = 0;
  private int m_newlineCt = 0;
  private char m_prevChar;

  CommOutputStreamWriter m_outstream = null;
  private StringBuffer m_buffer;

  public String getTag ()
  {
    return TAG;
  }

  public Object read (CommInputStreamReader is) throws IOException
  {
    is.startElement (TAG);

    int approx = is.readIntField (FLD_APPROX);

    // The approximate size only sets the starting capacity, capped at 4096.
    m_buffer = new StringBuffer (Math.min (approx, SendFileRequest.BUFFER_SIZE));

    boolean foundsomething = true;
    // Each pass tries all four kinds once; the loop ends on the first pass that finds none, which
    // must be at the closing tag.
    while (foundsomething)
    {
      foundsomething = false;

      if (is.startOptionalElement (TAG_SEGMENT))
      {
        foundsomething = true;
        m_buffer.append (is.readStringField (FLD_VAL));
        is.endElement (TAG_SEGMENT);
      }
      if (is.startOptionalElement (TAG_TAB))
      {
        foundsomething = true;
        int ct = is.readIntField (FLD_CT);
        for (int i = 0; i < ct; i++)
        {
          m_buffer.append ('\t');
        }
        is.endElement (TAG_TAB);
      }
      if (is.startOptionalElement (TAG_NEWLINE))
      {
        foundsomething = true;
        int ct = is.readIntField (FLD_CT);
        for (int i = 0; i < ct; i++)
        {
          m_buffer.append ('\n');
        }
        is.endElement (TAG_NEWLINE);
      }
      if (is.startOptionalElement (TAG_OTHER))
      {
        foundsomething = true;
        m_buffer.append ( (char) is.readIntField (FLD_VAL));
        is.endElement (TAG_OTHER);
      }
    }

    is.endElement (TAG);
    return m_buffer.toString ();
  }

  public void write (Object obj, CommOutputStreamWriter os) throws IOException
  {
    String str = obj.toString ();
    // A null toString result writes nothing, not even the enclosing element.
    if (str == null)
    {
      return;
    }

    m_outstream = os;

    m_outstream.startElement (TAG);
    m_outstream.writeField (FLD_APPROX, str.length ());
    m_buffer = new StringBuffer (str.length ());

    // For each character any pending tab run and then newline run is written first, then the text
    // segment, then the control character itself, keeping output in string order. Example:
    // "ab\t\nc" gives segment ab, tab 1, newline 1, segment c.
    for (int i = 0; i < str.length (); i++)
    {
      char thischar = str.charAt (i);
      outputTab (thischar);
      outputNewline (thischar);
      outputBuffer (thischar);
      outputOther (thischar);
    }

    // flush whatever is still pending at the end of the string
    outputTab ('a');
    // 'a' is neither tab nor newline, so these calls close any open run; the '\t' passed next is
    // below a space and so writes the last segment.
    outputNewline ('a');
    outputBuffer ('\t');

    m_outstream.endElement (TAG);
  }

  /**
   * Characters from space upward are buffered; any lower one ends the segment, and an empty buffer
   * writes nothing.
   */
  private void outputBuffer (char c) throws IOException
  {
    if (c >= ' ')
    {
      m_buffer.append (c);
    }
    else
    {
      if (m_buffer.length () == 0)
      {
        return;
      }
      m_outstream.startElement (TAG_SEGMENT);
      m_outstream.writeField (FLD_VAL, m_buffer.toString ());
      m_outstream.endElement (TAG_SEGMENT);
      m_buffer.setLength (0);
    }
  }

  private void outputTab (char c) throws IOException
  {
    if (c == '\t')
    {
      m_tabCt++;
      m_doingTab = true;
    }
    else
    {
      if ( !m_doingTab)
      {
        return;
      }

      m_outstream.startElement (TAG_TAB);
      m_outstream.writeField (FLD_CT, m_tabCt);
      m_outstream.endElement (TAG_TAB);
      m_tabCt = 0;
      m_doingTab = false;
    }
  }

  /**
   * Only control characters other than tab and newline are written here; read casts the integer
   * back to a char.
   */
  private void outputOther (char c) throws IOException
  {
    if (c < ' ' &&
        c != '\t' &&
        c != '\n')
    {
      m_outstream.startElement (TAG_OTHER);
      m_outstream.writeField (FLD_VAL, c);
      m_outstream.endElement (TAG_OTHER);
    }
  }

  private void outputNewline (char c) throws IOException
  {
    if (c == '\n')
    {
      m_newlineCt++;
      m_doingNewline = true;
    }
    else
    {
      if ( !m_doingNewline)
      {
        return;
      }

      m_outstream.startElement (TAG_NEWLINE);
      m_outstream.writeField (FLD_CT, m_newlineCt);
      m_outstream.endElement (TAG_NEWLINE);
      m_newlineCt = 0;
      m_doingNewline = false;
    }
  }
}
