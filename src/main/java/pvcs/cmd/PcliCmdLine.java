/*
 * Records one tokenized PCLI command line with its source file and line number. toString starts
 * with the localized file and line text, then appends each token after a single space.
 */
package pvcs.cmd;

import pvcs.i18n.I18n;

public class PcliCmdLine 
{
	public String[] m_cmdline;
	public String	m_file;
	public int		m_lineno;

	public PcliCmdLine(String[] i_line, int i_lineno, String i_file)
	{
		m_cmdline	= i_line;
		m_lineno	= i_lineno;
		m_file		= i_file;
	}

	/**
	 * So we can print a line with possible error, or other info.
	 */
	public String toString()
	{
		String chunks = I18n.getStr(this, "CMD_LINE", "{0}(Line {1}):",
																	new Object[] {
																	m_file,
																	Integer.toString(m_lineno)
																	});
		for(int i = 0; i < m_cmdline.length; i++)
			chunks += " " + m_cmdline[i];

		return chunks;
		
	}
}
