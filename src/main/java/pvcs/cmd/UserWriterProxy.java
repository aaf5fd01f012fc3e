/*
 * Sends everything printed through this PrintWriter to a PvcsUserWriter, and passes along the
 * integer id given at construction with each call. System.out goes to the superclass, but the
 * overridden write, print, println, flush, close and checkError methods forward to the user writer
 * instead of to that stream. Primitive arguments are boxed before they are forwarded.
 */
package pvcs.cmd;

import java.io.PrintWriter;

public class UserWriterProxy extends PrintWriter
{
    /**
     * Identifier passed with each forwarded call; it stays -1 only until the constructor replaces
     * it.
     */
    private Integer m_id = new Integer(-1);
    /**
     * Receiver of all forwarded output; the constructor does not check it, so a null here makes
     * each overridden method throw NullPointerException.
     */
    private PvcsUserWriter m_userWriter = null;

    public UserWriterProxy(Integer id, PvcsUserWriter userWriter)
    {
        // System.out gives PrintWriter an underlying stream, but the overridden methods below do
        // not write to it.
        super(System.out);
        m_id = id;
        m_userWriter = userWriter;
    }
    
    public void flush()
    {
        // Flushing and closing are left to the user writer for this id.
        m_userWriter.flush(m_id);
    }

    public void close()
    {
        m_userWriter.close(m_id);
    }

    public boolean checkError()
    {
        // The error state comes from the user writer for this id, not from the superclass stream.
        return m_userWriter.checkError(m_id);
    }

    public void write(int c)
    {
        // The character is boxed as an Integer, so the receiver gets the int code rather than a
        // Character.
        m_userWriter.write(new Integer(c), m_id);
    }

    public void write(char buf[], int off, int len)
    {
        m_userWriter.write(buf, new Integer(off), new Integer(len), m_id);
    }

    public void write(char buf[])
    {
        m_userWriter.write(buf, m_id);
    }

    public void write(String s, int off, int len)
    {
        m_userWriter.write(s, new Integer(off), new Integer(len), m_id);
    }

    public void write(String s)
    {
        m_userWriter.write(s, m_id);
    }

    public void print(boolean b)
    {
        m_userWriter.print(new Boolean(b), m_id);
    }

    public void print(char c)
    {
        m_userWriter.print(new Character(c), m_id);
    }

    public void print(int i)
    {
        m_userWriter.print(new Integer(i), m_id);
    }

    public void print(long l)
    {
        m_userWriter.print(new Long(l), m_id);
    }

    public void print(float f)
    {
        m_userWriter.print(new Float(f), m_id);
    }

    public void print(double d)
    {
        m_userWriter.print(new Double(d), m_id);
    }

    public void print(char s[])
    {
        m_userWriter.print(s, m_id);
    }

    public void print(String s)
    {
        m_userWriter.print(s, m_id);
    }

    public void print(Object obj)
    {
        // A null obj prints "null" the way PrintWriter would.
        m_userWriter.print(String.valueOf(obj), m_id);
    }

    public void println()
    {
        m_userWriter.println(m_id);
    }

    public void println(boolean x)
    {
        m_userWriter.println(new Boolean(x), m_id);
    }

    public void println(char x)
    {
        m_userWriter.println(new Character(x), m_id);
    }

    public void println(int x)
    {
        m_userWriter.println(new Integer(x), m_id);
    }

    public void println(long x)
    {
        m_userWriter.println(new Long(x), m_id);
    }

    public void println(float x)
    {
        m_userWriter.println(new Float(x), m_id);
    }

    public void println(double x)
    {
        m_userWriter.println(new Double(x), m_id);
    }

    public void println(char x[])
    {
        m_userWriter.println(x, m_id);
    }

    public void println(String x)
    {
        m_userWriter.println(x, m_id);
    }

    public void println(Object x)
    {
        // A null x prints "null", like PrintWriter.println(Object).
        m_userWriter.println(String.valueOf(x), m_id);
    }
}
