/*
 * Encodes a byte stream as printable text: bytes below 0x20 become ']' plus a letter, ']' becomes
 * "]0", and once more than 80 characters are on a line a newline and a tab are inserted.
 */
package pvcs.util;

import java.io.IOException;
import java.io.InputStream;

public class XmlStringMaker extends InputStream
{
	public final static int CHARS_PER_LINE = 80;

	private InputStream m_source;
	private int m_next = 0;
	private int m_ctr = 0;

	public XmlStringMaker(InputStream source)
	{
		m_source = source;
	}

	public int read() throws IOException
	{
		// Zero means no second character is pending, since every pending character is nonzero.
		if (m_next != 0)
		{
			m_ctr++;
			int retval = m_next;
			m_next = 0;
			return retval;
		}
		if (m_ctr > CHARS_PER_LINE)
		{
			m_ctr = 0;
			m_next = '\t';
			return '\n';
		}
		int c = m_source.read();
		if (c < 0)
			return c;
		if (c < 0x20)
		{
			if (c >= 0x10)
				m_next = 'a' + c - 0x10;
			else
				m_next = 'A' + c;
			c = ']';
		}
		else if (c == ']')
			m_next = '0';
		m_ctr++;
		return c;
	}
}
