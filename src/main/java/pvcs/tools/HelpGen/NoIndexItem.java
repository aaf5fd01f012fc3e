package pvcs.tools.HelpGen;

/**
 * An entry that is to be left out of the index,
 * identified by its label, anchor and file.
 *
 * @see		HelpIndex
 * @see		IndexGraph
 */
class NoIndexItem
{
	String m_label= null;
	String m_file= null;
	String m_anchor= null;

	public NoIndexItem(String label, String anchor, String file)
	{
		if( label != null )
			m_label = label.replace('\r', ' ').replace('\n', ' ');

		if( anchor != null )
			m_anchor = anchor.replace('\r', ' ').replace('\n', ' ');

		if( file != null )
			m_file = file.replace('\r', ' ').replace('\n', ' ');
	}


	public String label() 
	{
		return m_label;
	}

	public void label(String data) 
	{
		m_label = data;
	}

	public String anchor() 
	{
		return m_anchor;
	}

	public String file() 
	{
		return m_file;
	}

	public String debugPrint()
	{
		String outstr = new String();

		outstr += "NoIndex: ";

		if( m_label != null )
			outstr += m_label;

		if( m_anchor != null )
			outstr += ("#" + m_anchor);
		

		// m_file is appended without a null check, so a missing file shows as "null".
		outstr += m_file;

		return outstr;
	}
}
