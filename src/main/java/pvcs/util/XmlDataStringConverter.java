/*
 * Turns text produced by XmlStringMaker back into the original bytes: read() walks a StringBuffer,
 * skips every character below 0x20 (the inserted newlines and tabs) and expands each ']' escape
 * pair into a single byte.
 */
package pvcs.util;

import java.io.IOException;
import java.io.InputStream;

public class XmlDataStringConverter extends InputStream
{
    public final static char LO = 0x20;
    public final static char LEAD = '\u005D';    // ']'
    public final static int BASE_00 = 'A';
    public final static int BASE_10 = 'a';

    private StringBuffer m_stringBuffer;
    private int m_index;


    public static InputStream toStringInputStream(InputStream inStream) throws IOException
    {
        return new XmlStringMaker(inStream);
    }

    public static InputStream toInputStream(String str)
    {
        if (str == null)
            return null;
        return new XmlDataStringConverter(str);
    }


    //
    // InputStream overrides
    //
    public int read()
    {
        char c;

        while (true)
        {
            // Returns -1 once all characters have been consumed, and keeps doing so on later
            // calls.
            if (m_index >= m_stringBuffer.length())
                return -1;

            c = m_stringBuffer.charAt( m_index++ );
            if (c < LO)
                continue;
            else if (c == LEAD)
            {
                // get the next character
                c = m_stringBuffer.charAt( m_index++ );
                // After ']', a lowercase letter gives 0x10 plus its offset from 'a' ("]c" gives
                // 0x12), '0' gives ']' itself, and any other letter gives its offset from 'A'
                // ("]F" gives 5).
                if (c >= BASE_10)
                    return c - BASE_10 + 0x10;
                else
                {
                    if (c == '0')
                        return 0x005D;
                    return c - 65;
                }
            }
            else
                return (int)c;
        }
    }

    //
    // private support
    //
    private XmlDataStringConverter(String str)
    {
        m_stringBuffer = new StringBuffer(str);
        m_index = 0;
    }
}
